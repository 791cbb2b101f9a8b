/*
 * Read-only summary row for a message category: an icon resource id, a type label, a user name and
 * an unread count, each exposed by a getter only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 消息汇总
 */
public class MessageSumEntity implements Serializable {
    private int iconResId;
    private String messageType;
    private String username;
    private int unReadNum;

    public int getIconResId() {
        return iconResId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUsername() {
        return username;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
