/*
 * Holds three lists of PeopleEntity, OrgEntity and TeamEntity on top of CommonEntity. The list
 * names match NoticeReceiverDataEntity's, but the element types differ.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OrgsDataEntity extends CommonEntity{

    /**
     * Each list is null until set and is stored by reference.
     */
    private List<PeopleEntity> userList;
    private List<OrgEntity> orgaList;
    private List<TeamEntity> teamList;

    public List<PeopleEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<PeopleEntity> userList) {
        this.userList = userList;
    }

    public List<OrgEntity> getOrgaList() {
        return orgaList;
    }

    public void setOrgaList(List<OrgEntity> orgaList) {
        this.orgaList = orgaList;
    }

    public List<TeamEntity> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<TeamEntity> teamList) {
        this.teamList = teamList;
    }

}
