/*
 * Mutable person choice with user id, real name, avatar and an int checked state, each with a
 * getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 可选人员
 */
public class NoticeReceiverUsersEntity implements Serializable {
    private String userId;
    private String realName;
    private String avatar;
    /**
     * An int rather than a boolean, 0 by default. With no equals override, two entries with the
     * same userId stay distinct in list and set lookups.
     */
    private int isChecked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
