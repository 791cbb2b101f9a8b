/*
 * Lists one student for a certificate by user id, real name, image URL and student number, with a
 * selection flag.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 描述: 证书  学生名字列表
 */
public class UsercerTificateUserEntity extends CommonEntity{

    private String userId;

    private String realName;

    private String imageUrl;

    private String studentNo;

    /**
     * Public, so it can be read or written directly as well as through setChecked and isChecked.
     * The field and the method share the name isChecked, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isChecked;

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStudentNo() {
        return studentNo;
    }

}
