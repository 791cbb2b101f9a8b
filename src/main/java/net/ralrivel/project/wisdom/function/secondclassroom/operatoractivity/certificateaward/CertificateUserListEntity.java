/*
 * Serializable row data for a certificate's candidates or award winners. A row built with the
 * boolean constructor set to true stands for the add button at the end of the list rather than a
 * person.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import java.io.Serializable;

/**
 * 证书候选/获奖人员，isAddBtn 为列表末尾的添加按钮
 */
public class CertificateUserListEntity implements Serializable {
    private String userId;
    private String realName;
    private String studentNo;
    private String imageUrl;
    /**
     * Selection state; it is the only field with a setter, so it is the only one changed after
     * construction through this class.
     */
    private boolean checked;
    private boolean isAddBtn;

    public String getUserId() {
        return userId;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public CertificateUserListEntity() {
    }

    public CertificateUserListEntity(boolean isAddBtn) {
        this.isAddBtn = isAddBtn;
    }
}
