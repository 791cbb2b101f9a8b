/*
 * Pushed notice message that extends NotifationMessage with a command type, a notice summary,
 * counters, send time, sender avatar, and text or voice content. Only cmdType has a setter; every
 * other field has a getter only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;

/**
 * 通知推送消息
 */
public class NoticeCmdEntity extends NotifationMessage {
    /**
     * The only field here with a setter; its int values are not checked.
     */
    private int cmdType;
    private String resId;
    private String title;
    private String sendUserRealName;
    private int sendNum;
    private int readNum;
    private int signNum;
    private int needSign;
    private int attachCount;
    /**
     * getSendTime hands out this Date object itself, so any change a caller makes to it shows in
     * this message.
     */
    private Date sendTime;
    private int sequence;
    private String avatar;
    private int contentType;
    private String content;
    /**
     * voiceLength and voiceUrl sit beside content; nothing here requires either one to be set for
     * any contentType.
     */
    private int voiceLength;
    private String voiceUrl;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public String getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getSendUserRealName() {
        return sendUserRealName;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getNeedSign() {
        return needSign;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
