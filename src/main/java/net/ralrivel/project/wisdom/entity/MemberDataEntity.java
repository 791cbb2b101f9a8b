/*
 * Read-only profile of an activity member, extending CommonEntity: user id, real name, image,
 * role, student number, organization and class names, signature and email.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 活动成员
 */
public class MemberDataEntity extends CommonEntity {
    private String userId;
    private String realName;
    private String imageUrl;
    /**
     * roleType is an int code kept next to the roleTypeLabel text; they are separate fields and
     * nothing here derives one from the other.
     */
    private int roleType;
    private String roleTypeLabel;
    private String studentNo;
    private String orgName;
    private String klassName;
    private String signature;
    private String email;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoleTypeLabel() {
        return roleTypeLabel;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getKlassName() {
        return klassName;
    }

    public String getSignature() {
        return signature;
    }

    public String getEmail() {
        return email;
    }
}
