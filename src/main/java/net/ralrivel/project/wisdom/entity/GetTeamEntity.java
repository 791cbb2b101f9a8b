/*
 * Pairs one TeamDetailEntity with one MemberDetailEntity on top of CommitEntity; both references
 * are null until their setters are called.
 */
package net.ralrivel.project.wisdom.entity;

public class GetTeamEntity extends CommitEntity {
	
	private TeamDetailEntity team;
	private MemberDetailEntity member;
	public TeamDetailEntity getTeam() {
		return team;
	}
	public void setTeam(TeamDetailEntity team) {
		this.team = team;
	}
	public MemberDetailEntity getMember() {
		return member;
	}
	public void setMember(MemberDetailEntity member) {
		this.member = member;
	}
}
