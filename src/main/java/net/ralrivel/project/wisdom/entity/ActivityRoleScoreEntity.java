/*
 * A serializable score entry per role: an integer role type, the role name and a double score,
 * with getters only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 角色分值
 */
public class ActivityRoleScoreEntity implements Serializable {
    private int roleType;
    private String roleName;
    private double score;

    public int getRoleType() {
        return roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public double getScore() {
        return score;
    }
}
