/*
 * Groups notice receivers into three lists of NoticeReceiverUsersEntity, NoticeReceiverOrgsEntity
 * and NoticeReceiverTeamsEntity on top of CommonEntity. Setting one list leaves the others
 * untouched, and each stays null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverDataEntity extends CommonEntity {

    private List<NoticeReceiverUsersEntity> userList;
    private List<NoticeReceiverOrgsEntity> orgaList;
    private List<NoticeReceiverTeamsEntity> teamList;

    public List<NoticeReceiverUsersEntity> getUserList() {
        return userList;
    }

    /**
     * Keeps the passed reference, so later edits to the caller's list are visible here; the other
     * two setters behave the same way.
     */
    public void setUserList(List<NoticeReceiverUsersEntity> userList) {
        this.userList = userList;
    }

    public List<NoticeReceiverOrgsEntity> getOrgaList() {
        return orgaList;
    }

    public void setOrgaList(List<NoticeReceiverOrgsEntity> orgaList) {
        this.orgaList = orgaList;
    }

    public List<NoticeReceiverTeamsEntity> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<NoticeReceiverTeamsEntity> teamList) {
        this.teamList = teamList;
    }
}
