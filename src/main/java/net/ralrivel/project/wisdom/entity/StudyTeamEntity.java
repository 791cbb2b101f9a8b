/*
 * Groups a user's classes, organizations and classmates for a contact list, each held as a list
 * that is set and returned as is.
 */
package net.ralrivel.project.wisdom.entity;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 描述:通讯录班级
 */
public class StudyTeamEntity extends CommonEntity{

    private List<AppTeamEntity> teamList;   //学生或教师所在班级 一般只有一个
    private List<AppOrganizationEntity> orgaList;   // 学区集合
    /**
     * Lists are stored by reference, so changes made through a getter's result show up in this
     * object; because the list includes the user, showing only others means filtering that entry
     * out.
     */
    private List<User> userList;    // 同班同学  包括自己

    public List<AppTeamEntity> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<AppTeamEntity> teamList) {
        this.teamList = teamList;
    }

    public List<AppOrganizationEntity> getOrgaList() {
        return orgaList;
    }

    public void setOrgaList(List<AppOrganizationEntity> orgaList) {
        this.orgaList = orgaList;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
