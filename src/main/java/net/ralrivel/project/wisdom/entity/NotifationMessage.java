/*
 * A serializable holder for a notification's id, type, unread message count and display name, with
 * no base class and no derived values.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class NotifationMessage implements Serializable{
    /**
     * The two capitalised fields differ in case from the lowercase setter parameters. The
     * parameters therefore do not shadow the fields, and those setters assign without this.
     */
    private int NotifationId;
    private int NotifationType;
    private int unReadMessageNum;
    private String showName;

    public int getNotifationId() {
        return NotifationId;
    }

    public void setNotifationId(int notifationId) {
        NotifationId = notifationId;
    }

    public int getNotifationType() {
        return NotifationType;
    }

    public void setNotifationType(int notifationType) {
        NotifationType = notifationType;
    }

    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(int unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
