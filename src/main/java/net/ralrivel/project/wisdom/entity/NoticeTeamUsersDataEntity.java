/*
 * Wraps one list under teamUserList that reuses the NoticeReceiverUsersEntity element type, on top
 * of CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeTeamUsersDataEntity extends CommonEntity {
    /**
     * Null until the setter runs.
     */
    private List<NoticeReceiverUsersEntity> teamUserList;

    public List<NoticeReceiverUsersEntity> getTeamUserList() {
        return teamUserList;
    }

    public void setTeamUserList(List<NoticeReceiverUsersEntity> teamUserList) {
        this.teamUserList = teamUserList;
    }
}
