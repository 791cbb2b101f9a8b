/*
 * Carries two lists of the same element type, one held as leaderList and one as memberList, on top
 * of CommitEntity; the setters store the list references they are given.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class DiscussionGroupMembersEntity extends CommitEntity {
	
	private List<DiscussionGroupMembersListEntity> leaderList;
	private List<DiscussionGroupMembersListEntity> memberList;
	
	public List<DiscussionGroupMembersListEntity> getMemberList() {
		return memberList;
	}
	public void setMemberList(List<DiscussionGroupMembersListEntity> memberList) {
		this.memberList = memberList;
	}
	/**
	 * Neither list is created by default, so both getters return null until a setter has run.
	 */
	public List<DiscussionGroupMembersListEntity> getLeaderList() {
		return leaderList;
	}
	public void setLeaderList(List<DiscussionGroupMembersListEntity> leaderList) {
		this.leaderList = leaderList;
	}
}
