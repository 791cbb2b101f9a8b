/*
 * One study-group member: identity fields such as id, user name, real name, nick, avatar and state
 * are read-only, while showType, sortKey and the teamLeader flag have setters so the display side
 * can fill them after loading.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 小组成员
 */
public class StudyGroupDetailUserEntity implements Serializable {
    private String userId;
    private String userName;
    private String realName;
    private String nick;
    private String avatar;
    private int state;
    private int showType;
    /**
     * Has no default, so it stays null until setSortKey is called; any sort on it sees null before
     * then.
     */
    private String sortKey;
    private boolean teamLeader;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getState() {
        return state;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        this.teamLeader = teamLeader;
    }
}
