// Stand-in for the IM service's server side (Hyphenate): accounts, friendships, groups, and the events and messages
// held for each user until that user signs in. The app's backend provisions it (see wisdomprovider.TeamMethods).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMServer {
    /** 留给用户的事件：invited/agreed/refused 好友，groupInvite/groupApply 群，message 消息 */
    static class Event {
        String type;
        String from;
        String reason;
        String groupId;
        EMMessage message;
    }

    private static final Set<String> users = new LinkedHashSet<String>();
    private static final Map<String, Set<String>> friends = new LinkedHashMap<String, Set<String>>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private static final Map<String, List<Event>> inboxes = new LinkedHashMap<String, List<Event>>();

    public static synchronized void reset() {
        users.clear();
        friends.clear();
        groups.clear();
        inboxes.clear();
    }

    public static synchronized void addUser(String username) {
        users.add(username.toLowerCase());
    }

    static synchronized boolean hasUser(String username) {
        return users.contains(username);
    }

    public static synchronized void addFriends(String a, String b) {
        friendsOf(a.toLowerCase()).add(b.toLowerCase());
        friendsOf(b.toLowerCase()).add(a.toLowerCase());
    }

    static synchronized void removeFriends(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    static synchronized List<String> getFriends(String user) {
        return new ArrayList<String>(friendsOf(user));
    }

    private static Set<String> friendsOf(String user) {
        Set<String> set = friends.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            friends.put(user, set);
        }
        return set;
    }

    public static synchronized EMGroup addGroup(String groupId, String name, List<String> members) {
        EMGroup group = new EMGroup(groupId, name);
        for (String member : members) {
            group.members.add(member.toLowerCase());
        }
        groups.put(groupId, group);
        return group;
    }

    static synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    static synchronized List<EMGroup> groupsOf(String user) {
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** 好友申请、同意、拒绝；群邀请（from 为邀请人）、入群申请（from 为申请人，发给群主即第一个成员） */
    public static synchronized void post(String type, String from, String to, String reason, String groupId) {
        Event event = new Event();
        event.type = type;
        event.from = from.toLowerCase();
        event.reason = reason;
        event.groupId = groupId;
        List<Event> inbox = inbox(to.toLowerCase());
        // 同一人的同类申请只留最新一条
        for (Iterator<Event> it = inbox.iterator(); it.hasNext(); ) {
            Event old = it.next();
            if (old.type.equals(type) && old.from.equals(event.from) && String.valueOf(old.groupId).equals(String.valueOf(groupId))) {
                it.remove();
            }
        }
        inbox.add(event);
    }

    /** 消息投给单聊对方，或群里除发送人外的每个成员 */
    public static synchronized void send(EMMessage message) {
        List<String> receivers = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = groups.get(message.getTo());
            if (group != null) {
                receivers.addAll(group.members);
            }
        } else {
            receivers.add(message.getTo().toLowerCase());
        }
        receivers.remove(message.getFrom());
        for (String receiver : receivers) {
            Event event = new Event();
            event.type = "message";
            event.from = message.getFrom();
            event.message = message.receivedCopy();
            inbox(receiver).add(event);
        }
    }

    /** 取走并清空该用户的待收事件 */
    static synchronized List<Event> take(String user) {
        List<Event> events = new ArrayList<Event>(inbox(user));
        inbox(user).clear();
        return events;
    }

    private static List<Event> inbox(String user) {
        List<Event> inbox = inboxes.get(user);
        if (inbox == null) {
            inbox = new ArrayList<Event>();
            inboxes.put(user, inbox);
        }
        return inbox;
    }
}
