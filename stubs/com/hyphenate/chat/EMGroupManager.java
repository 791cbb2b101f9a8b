// Stand-in for the outside IM SDK (Hyphenate): group manager keeping the groups in memory.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    /** 替身服务器上的群：群由应用自己的服务器建立，按群id首次查询时登记 */
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (groupId == null || groupId.trim().isEmpty()) {
            throw new HyphenateException("group not found: " + groupId);
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    /** 建群，当前用户与 allMembers 为成员 */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        EMGroup group = new EMGroup(java.util.UUID.randomUUID().toString(), groupName);
        group.members.add(me);
        for (String member : allMembers) {
            group.members.add(member.toLowerCase());
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    /** 本地缓存：查询过或加入过的群，否则 null */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** 当前用户已加入的群 */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<EMGroup>();
        String me = EMClient.getInstance().getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(me)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** 群本就在内存里 */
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

    public EMGroup acceptInvitation(String groupId, String inviter) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        String me = EMClient.getInstance().getCurrentUser();
        if (!group.members.contains(me)) {
            group.members.add(me);
        }
        return group;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }
}
