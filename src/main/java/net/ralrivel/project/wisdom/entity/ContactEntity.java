/*
 * Mutable record matching a phone-book number to an app user: the number, a status code, a
 * same-group marker, and the user's id and username, each with a plain getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 通讯录联系人状态
 */
public class ContactEntity implements Serializable {
    private String phoneNumber;
    /**
     * status and sameGroup are bare int codes defaulting to 0; the setters accept any int, so the
     * allowed values are fixed only by whoever fills them.
     */
    private int status;
    private int sameGroup;
    private String userId;
    private String username;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSameGroup() {
        return sameGroup;
    }

    public void setSameGroup(int sameGroup) {
        this.sameGroup = sameGroup;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
