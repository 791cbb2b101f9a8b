// Stand-in for the outside IM SDK (Hyphenate): in-memory chat client; sign-in accepts the user the app's own server accepted.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    /** 环信错误码：用户名无效 */
    static final int INVALID_USER_NAME = 101;
    /** 环信错误码：未登录 */
    static final int USER_NOT_LOGIN = 201;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;
    private String currentUserNick;

    public static EMClient getInstance() {
        return instance;
    }

    /** 回调一律异步：投递到主线程 */
    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** 监听器里有同步网络请求的回调放到后台线程 */
    static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** 用户名统一小写；成功后通知已注册的连接监听 onConnected */
    public void login(String username, String password, final EMCallBack callback) {
        if (username == null || username.trim().isEmpty()) {
            runOnMain(new Runnable() {
                public void run() {
                    callback.onError(INVALID_USER_NAME, "invalid user name");
                }
            });
            return;
        }
        currentUser = username.trim().toLowerCase();
        final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        runOnMain(new Runnable() {
            public void run() {
                callback.onSuccess();
                for (EMConnectionListener listener : listeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /** 退出后不再收本用户的事件，监听待下次登录重新注册 */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        connectionListeners.clear();
        contactManager.setContactListener(null);
        groupManager.clearListeners();
        if (callback != null) {
            runOnMain(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** 当前登录的用户名，未登录为 null */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Only stores the nick and returns true; the SDK sends it to its server and returns whether
     * that succeeded.
     */
    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    /** 应用初始化完成（好友和群已同步）后，在后台线程依次送出服务器为当前用户留下的事件和消息 */
    public void releaseEvents() {
        final String me = currentUser;
        if (me == null) {
            return;
        }
        runInBackground(new Runnable() {
            public void run() {
                for (IMServer.Event event : IMServer.take(me)) {
                    if ("message".equals(event.type)) {
                        chatManager.receive(event.message);
                    } else if (event.type.startsWith("group")) {
                        groupManager.receive(event);
                    } else {
                        contactManager.receive(event);
                    }
                }
            }
        });
    }

    /** 已登录时新注册的监听也会收到 onConnected */
    public void addConnectionListener(final EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentUser != null) {
            runOnMain(new Runnable() {
                public void run() {
                    listener.onConnected();
                }
            });
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
