/*
 * A serializable per-role quota: the role type's name and the maximum member count for that role,
 * read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动角色名额
 */
public class ActiveChildMemberEntity implements Serializable {
    private String roleTypeName;
    private int maxRoleMemberNum;

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public int getMaxRoleMemberNum() {
        return maxRoleMemberNum;
    }
}
