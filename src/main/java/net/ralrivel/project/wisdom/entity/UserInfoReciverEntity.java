/*
 * Pairs one user's profile with the list of teams that user is in, both held by reference as set.
 */
package net.ralrivel.project.wisdom.entity;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserInfoReciverEntity extends CommonEntity {
	
	private User userInfo;
	private List<AppTeamEntity> teamList;

	public List<AppTeamEntity> getTeamList() {
		return teamList;
	}
	public void setTeamList(List<AppTeamEntity> teamList) {
		this.teamList = teamList;
	}
	public User getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

}
