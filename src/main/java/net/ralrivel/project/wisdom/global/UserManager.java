/*
 * Keeps one process-wide holder for the logged-in user and turns users, invitation messages and
 * '#'-joined name strings into display names. setCurrentUser stores the user and also writes it to
 * preferences. The getShowName overloads read the current user's role code: Teacher, Admin and
 * SchoolTeacher roles get real names, and every other role gets a nickname or a fallback.
 */
package net.ralrivel.project.wisdom.global;

import android.util.Log;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;

public class UserManager {
	private static UserManager instance;
	private User currentUser;
	
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		
		return instance;
	}
	
	private UserManager() {
		
	}

	
	public User getCurrentUser() {
		synchronized (this) {
			return currentUser;
		}
	}
	
	/**
	 * Writes the preference key last_login_user together with the field, under the same lock as
	 * getCurrentUser: an empty string when user is null, otherwise the User object itself.
	 */
	public void setCurrentUser(User user) {
		synchronized (this) {
			currentUser = user;
			
			if (user == null) {
				AppContext.getInstance().getPreference().save("last_login_user", "");
			} else {
				AppContext.getInstance().getPreference().save("last_login_user", user);
			}
		}
	}
	
	public String getShowName(User user) {
		String username = null;
		
		if (user == null) {
			username = null;
		} else if (currentUser.getRoleCode() == RoleTypeEnum.Teacher.getValue()
				|| currentUser.getRoleCode() == RoleTypeEnum.Admin.getValue()
				|| currentUser.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
			username = user.getRealName();
		} else {
			// Fallback order for other roles is nick, then real name, then username, so an empty
			// nick and an empty real name give the username.
			if (StringUtil.isEmpty(user.getNick())) {
				username = StringUtil.isEmpty(user.getRealName()) ? user.getUsername() : user.getRealName();
			} else {
				Log.e("ACE", "getNick===" + user.getNick());
				username = user.getNick();
			}
		}
		
		return username;
	}
	
	public String getShowName(String username) {
		username = StringUtil.isEmpty(username) ? null : username;
		
		if (!StringUtil.isEmpty(username)) {
			// Only the first '#' splits the string: for "ab#cd#ef" the three staff roles get "ab"
			// and other roles get "cd#ef". A string without '#' comes back unchanged, and an empty
			// string becomes null.
			if (username.contains("#")) {
				if (currentUser.getRoleCode() == RoleTypeEnum.Teacher.getValue()
						|| currentUser.getRoleCode() == RoleTypeEnum.Admin.getValue()
						|| currentUser.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
					int index = username.indexOf('#');
					username = username.substring(0, index);
				} else {
					int index = username.indexOf('#');
					username = username.substring(index + 1, username.length());
				}
			}
		}
		
		return username;
	}
	
	public String getShowName(InviteMessage msg) {
		String username = "";
		
		// A null message yields an empty string, whereas the User overload returns null for a null
		// user.
		if (msg == null) {
			username = "";
		} else if (currentUser.getRoleCode() == RoleTypeEnum.Teacher.getValue()
				|| currentUser.getRoleCode() == RoleTypeEnum.Admin.getValue()
				|| currentUser.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
			username = msg.getRealName();
		} else {
			username = StringUtil.isEmpty(msg.getNick()) ? msg.getRealName() : msg.getNick();
		}
		
		return username;
	}
	
	
}
