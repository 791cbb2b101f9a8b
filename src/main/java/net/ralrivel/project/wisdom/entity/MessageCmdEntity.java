/*
 * Chat notification payload that adds sender, chat kind, message type and text to the
 * NotifationMessage base, with a getter and setter for each.
 */
package net.ralrivel.project.wisdom.entity;

import com.hyphenate.chat.EMMessage;

/**
 * 聊天消息通知（chatType：1 单聊，2 群聊）
 */
public class MessageCmdEntity extends NotifationMessage {
    private String username;
    /**
     * A plain int; nothing here rejects values outside the two documented ones, and it is 0 until
     * set.
     */
    private int chatType;
    /**
     * Uses the Hyphenate EMMessage.Type enum, so this class depends on that chat SDK.
     */
    private EMMessage.Type type;
    private String txtContent;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public EMMessage.Type getType() {
        return type;
    }

    public void setType(EMMessage.Type type) {
        this.type = type;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
