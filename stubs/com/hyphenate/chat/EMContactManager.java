// Stand-in for the outside IM SDK (Hyphenate): contact manager; friendships and requests live on the IMServer stand-in.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMContactManager {
    private final List<String> blackList = Collections.synchronizedList(new ArrayList<String>());
    private volatile EMContactListener contactListener;

    EMContactManager() {
    }

    private String checkLogin(String username) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("invalid user name");
        }
        return username.toLowerCase();
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** 服务器留给对方一条好友申请，对方登录后收到 */
    public void addContact(String username, String reason) throws HyphenateException {
        String name = checkLogin(username);
        String me = EMClient.getInstance().getCurrentUser();
        if (name.equals(me)) {
            throw new HyphenateException("can't add yourself");
        }
        if (!IMServer.hasUser(name)) {
            throw new HyphenateException("user not found: " + name);
        }
        if (IMServer.getFriends(me).contains(name)) {
            throw new HyphenateException("already friends: " + name);
        }
        IMServer.post("invited", me, name, reason == null ? "" : reason, null);
    }

    public void deleteContact(String username) throws HyphenateException {
        IMServer.removeFriends(EMClient.getInstance().getCurrentUser(), checkLogin(username));
    }

    /** 同意后双方成为好友，申请人收到同意；本端像服务器一样通知 onContactAdded */
    public void acceptInvitation(String username) throws HyphenateException {
        final String name = checkLogin(username);
        String me = EMClient.getInstance().getCurrentUser();
        IMServer.addFriends(me, name);
        IMServer.post("agreed", me, name, null, null);
        final EMContactListener listener = contactListener;
        if (listener != null) {
            EMClient.runInBackground(new Runnable() {
                public void run() {
                    listener.onContactAdded(name);
                }
            });
        }
    }

    public void declineInvitation(String username) throws HyphenateException {
        IMServer.post("refused", EMClient.getInstance().getCurrentUser(), checkLogin(username), null, null);
    }

    /** 好友用户名列表 */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        return IMServer.getFriends(checkLogin(EMClient.getInstance().getCurrentUser()));
    }

    void receive(IMServer.Event event) {
        EMContactListener listener = contactListener;
        if (listener == null) {
            return;
        }
        if ("invited".equals(event.type)) {
            listener.onContactInvited(event.from, event.reason);
        } else if ("agreed".equals(event.type)) {
            listener.onContactAgreed(event.from);
        } else if ("refused".equals(event.type)) {
            listener.onContactRefused(event.from);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (blackList) {
            return new ArrayList<String>(blackList);
        }
    }

    public void saveBlackList(List<String> usernames) throws HyphenateException {
        synchronized (blackList) {
            blackList.clear();
            if (usernames != null) {
                blackList.addAll(usernames);
            }
        }
    }
}
