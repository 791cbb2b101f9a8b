/*
 * Read-only row naming a person by username, real name and avatar, with getters and no setters or
 * equality override.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 通知签收/阅读人员
 */
public class NoticeSignReadEntity implements Serializable {
    private String username;
    private String realName;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }
}
