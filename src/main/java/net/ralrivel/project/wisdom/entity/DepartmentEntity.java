/*
 * Read-only record of a department member: user id, username, real name, nickname, avatar and an
 * int state, none with setters, so choosing which name to show is left to the caller.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 部门成员
 */
public class DepartmentEntity implements Serializable {
    private String userId;
    private String username;
    private String realName;
    private String nick;
    private String avatar;
    private int state;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getState() {
        return state;
    }
}
