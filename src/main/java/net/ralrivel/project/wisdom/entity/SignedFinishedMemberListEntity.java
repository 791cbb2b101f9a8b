/*
 * Read-only record of one person in a sign-in result: user id, real name, student number, image
 * URL and the isRollcall code.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 签到结果人员（isRollcall：1 已签，2 未签）
 */
public class SignedFinishedMemberListEntity implements Serializable {
    private String userId;
    private String realName;
    private String studentNo;
    private String imageUrl;
    private int isRollcall;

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

    /**
     * Returns the raw int unchanged; no mapping to a boolean is done here, so values other than 1
     * or 2 pass straight through.
     */
    public int getIsRollcall() {
        return isRollcall;
    }
}
