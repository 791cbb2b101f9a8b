/*
 * Mutable pairing of a study team with its chat group: the team's id, name, member count, group id
 * and open state, plus the EMGroup object itself. Unlike most entities in this package it does not
 * implement Serializable.
 */
package net.ralrivel.project.wisdom.entity;

import com.hyphenate.chat.EMGroup;

/**
 * 学习小组及其群组
 */
public class GroupDataEntity {
    private String teamId;
    private String teamName;
    private int memberCount;
    private String groupId;
    private int openState;
    /**
     * Kept apart from groupId; setting one does not update the other, so a caller filling both
     * must keep them matching.
     */
    private EMGroup group;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public EMGroup getGroup() {
        return group;
    }

    public void setGroup(EMGroup group) {
        this.group = group;
    }
}
