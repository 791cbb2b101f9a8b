// Stand-in for the outside chat demo (Easemob app-lib): the helper that syncs groups and contacts with the in-memory IM stand-in.
package com.easemob.applib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import net.ralrivel.project.wisdom.global.NotifationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HXSDKHelper {
    /** 环信错误码：未登录 */
    private static final int USER_NOT_LOGIN = 201;

    public interface HXSyncListener {
        void onSyncSucess(boolean success);
    }

    protected Context appContext;
    private final HXSDKModel model = new HXSDKModel();
    private final List<HXSyncListener> syncGroupsListeners = new CopyOnWriteArrayList<HXSyncListener>();
    private volatile boolean groupsSynced;
    private volatile boolean contactsSynced;

    protected HXSDKHelper() {
    }

    /** 与 DemoHXSDKHelper.getInstance(Context) 是同一个对象 */
    public static HXSDKHelper getInstance() {
        return DemoHXSDKHelper.getInstance(null);
    }

    public Context getAppContext() {
        return appContext;
    }

    public HXSDKModel getModel() {
        return model;
    }

    /** 提示音和震动交给应用自己的通知管理器 */
    public NotifationManager getNotifier() {
        return NotifationManager.getInstance();
    }

    public void addSyncGroupListener(HXSyncListener listener) {
        syncGroupsListeners.add(listener);
    }

    public void removeSyncGroupListener(HXSyncListener listener) {
        syncGroupsListeners.remove(listener);
    }

    public void noitifyGroupSyncListeners(boolean success) {
        groupsSynced = success;
        for (HXSyncListener listener : syncGroupsListeners) {
            listener.onSyncSucess(success);
        }
    }

    public boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public boolean isContactsSyncedWithServer() {
        return contactsSynced;
    }

    public void notifyContactsSyncListener(boolean success) {
        contactsSynced = success;
    }

    /** 黑名单没有同步监听 */
    public void notifyBlackListSyncListener(boolean success) {
    }

    /** 好友和群已同步：放行服务器为当前用户留下的事件和消息 */
    public void notifyForRecevingEvents() {
        EMClient.getInstance().releaseEvents();
    }

    /** 群在内存里，登录后即为已同步；回调投递到主线程 */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (EMClient.getInstance().getCurrentUser() == null) {
                    callback.onError(USER_NOT_LOGIN, "not logged in");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /** 回调在后台线程：应用在 onSuccess 里发同步请求 */
    public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
        new Thread(new Runnable() {
            public void run() {
                List<String> usernames;
                try {
                    usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                    callback.onError(USER_NOT_LOGIN, e.getMessage());
                    return;
                }
                callback.onSuccess(usernames);
            }
        }).start();
    }

    public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        new Thread(new Runnable() {
            public void run() {
                callback.onSuccess(EMClient.getInstance().contactManager().getBlackListUsernames());
            }
        }).start();
    }

    /** 退出后需重新同步 */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        groupsSynced = false;
        contactsSynced = false;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
