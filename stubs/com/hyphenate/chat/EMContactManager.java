// Stand-in for the outside IM SDK (Hyphenate): contact manager keeping friends and black list in memory.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private final Set<String> friends = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> sentRequests = Collections.synchronizedSet(new LinkedHashSet<String>());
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

    /** 记下好友申请；本替身没有对方来应答 */
    public void addContact(String username, String reason) throws HyphenateException {
        String name = checkLogin(username);
        if (name.equals(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException("can't add yourself");
        }
        sentRequests.add(name);
    }

    public void deleteContact(String username) throws HyphenateException {
        friends.remove(checkLogin(username));
    }

    /** 同意后成为好友，并像服务器一样通知 onContactAdded */
    public void acceptInvitation(String username) throws HyphenateException {
        final String name = checkLogin(username);
        friends.add(name);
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
        checkLogin(username);
    }

    /** 好友用户名列表（拷贝） */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        checkLogin(EMClient.getInstance().getCurrentUser());
        synchronized (friends) {
            return new ArrayList<String>(friends);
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
