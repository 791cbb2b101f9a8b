// Stand-in for the outside IM SDK (Hyphenate): group manager; the groups live on the IMServer stand-in.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    private static String me() throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        return me;
    }

    /** 服务器上没有的群抛异常 */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        me();
        EMGroup group = IMServer.getGroup(groupId);
        if (group == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        return group;
    }

    /** 建群，当前用户与 allMembers 为成员 */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason) throws HyphenateException {
        List<String> members = new ArrayList<String>();
        members.add(me());
        members.addAll(Arrays.asList(allMembers));
        return IMServer.addGroup(UUID.randomUUID().toString(), groupName, members);
    }

    /** 本地缓存：已加入的群，否则 null */
    public EMGroup getGroup(String groupId) {
        EMGroup group = IMServer.getGroup(groupId);
        return group != null && group.members.contains(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    /** 当前用户已加入的群 */
    public List<EMGroup> getAllGroups() {
        return IMServer.groupsOf(EMClient.getInstance().getCurrentUser());
    }

    /** 群本就在服务器替身里 */
    public void loadAllGroups() {
    }

    public void acceptApplication(String applicant, String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (applicant == null || applicant.isEmpty()) {
            throw new HyphenateException("invalid user name");
        }
        if (!group.members.contains(applicant.toLowerCase())) {
            group.members.add(applicant.toLowerCase());
        }
    }

    /**
     * Joins the group without telling the inviter, whereas the SDK reports the acceptance to the
     * inviter through onInvitationAccepted.
     */
    public EMGroup acceptInvitation(String groupId, String inviter) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.members.contains(me())) {
            group.members.add(me());
        }
        return group;
    }

    /** 拒绝入群申请：申请人不入群 */
    public void declineApplication(String applicant, String groupId, String reason) throws HyphenateException {
        getGroupFromServer(groupId);
        if (applicant == null || applicant.isEmpty()) {
            throw new HyphenateException("invalid user name");
        }
    }

    /** 拒绝入群邀请：当前用户不入群 */
    public void declineInvitation(String groupId, String inviter, String reason) throws HyphenateException {
        getGroupFromServer(groupId);
    }

    void receive(IMServer.Event event) {
        EMGroup group = IMServer.getGroup(event.groupId);
        String name = group == null ? "" : group.getGroupName();
        for (EMGroupChangeListener listener : groupChangeListeners) {
            if ("groupInvite".equals(event.type)) {
                listener.onInvitationReceived(event.groupId, name, event.from, event.reason);
            } else {
                listener.onApplicationReceived(event.groupId, name, event.from, event.reason);
            }
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }

    void clearListeners() {
        groupChangeListeners.clear();
    }
}
