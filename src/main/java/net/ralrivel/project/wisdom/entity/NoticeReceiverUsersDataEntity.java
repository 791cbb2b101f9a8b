/*
 * Wraps a single list of NoticeReceiverUsersEntity values on top of CommonEntity. This is the same
 * element type that NoticeReceiverDataEntity uses for its userList.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverUsersDataEntity extends CommonEntity {

    /**
     * Null until setUserList is called.
     */
    private List<NoticeReceiverUsersEntity> userList;

    public List<NoticeReceiverUsersEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<NoticeReceiverUsersEntity> userList) {
        this.userList = userList;
    }

}
