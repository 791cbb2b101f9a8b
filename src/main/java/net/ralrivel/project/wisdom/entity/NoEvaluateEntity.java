/*
 * Holds a person's real name, student number and image URL as strings on top of CommonEntity. The
 * setters and getters store and return each value unchanged.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoEvaluateEntity extends CommonEntity {

    /**
     * All three fields start null and are never validated, so null or empty values pass straight
     * through.
     */
    private String realName;
    private String studentNo;
    private String imageUrl;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
