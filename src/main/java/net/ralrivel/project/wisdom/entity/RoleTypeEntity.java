/*
 * Carries one activity role that is read through getters, with only the checked flag settable, so
 * a list can mark a role selected without touching its ids or label.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动角色
 */
public class RoleTypeEntity implements Serializable {
    private String activityRoleId;
    private String roleId;
    private String roleLabel;
    private boolean checked;

    public String getActivityRoleId() {
        return activityRoleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLabel() {
        return roleLabel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
