// Stand-in for the outside chat demo (Easemob): the demo's helper holding the chat id and the in-memory contact list.
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.global.UserManager;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
    private static DemoHXSDKHelper instance;

    private Map<String, User> contactList;
    private String hxId;
    private String password;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    /** 用户资料：昵称同步到聊天客户端 */
    public static class UserProfileManager {
        public boolean updateParseNickName(String nickName) {
            return EMClient.getInstance().updateCurrentUserNick(nickName);
        }

        /** 替身没有单独的资料服务器，当前用户资料来自应用自己的登录 */
        public void asyncGetCurrentUserInfo() {
        }
    }

    public static synchronized DemoHXSDKHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemoHXSDKHelper();
        }
        if (context != null && instance.appContext == null) {
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    /** 内存好友表，首次从本地库加载，不为 null */
    public synchronized Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = DemoDBManager.getInstance().getContactList();
        }
        return contactList;
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /** 聊天id，未设置时用当前用户名，不为 null */
    public String getUserName() {
        if (hxId != null) {
            return hxId;
        }
        User user = UserManager.getInstance().getCurrentUser();
        return user != null && user.getUsername() != null ? user.getUsername() : "";
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** 替身没有通话界面要清理 */
    public void clearActivity() {
    }

    @Override
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            contactList = null;
        }
        hxId = null;
        password = null;
        DemoDBManager.getInstance().closeDB();
        super.logout(unbindDeviceToken, callback);
    }
}
