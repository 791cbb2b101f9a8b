/*
 * Holds a hasTeam flag, a team id and a list of team entries on top of CommitEntity. The three
 * fields are set independently, so the id and the list are not checked against the flag.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class HasClassRoomTeamEntity extends CommitEntity {
	
	private boolean hasTeam;
	private String teamId;
	private List<HasClassRoomTeamListEntity> teamList;
	
	/**
	 * The getter is named isHasTeam, which follows the boolean getter pattern applied to the field
	 * name hasTeam.
	 */
	public boolean isHasTeam() {
		return hasTeam;
	}
	public void setHasTeam(boolean hasTeam) {
		this.hasTeam = hasTeam;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public List<HasClassRoomTeamListEntity> getTeamList() {
		return teamList;
	}
	public void setTeamList(List<HasClassRoomTeamListEntity> teamList) {
		this.teamList = teamList;
	}
}
