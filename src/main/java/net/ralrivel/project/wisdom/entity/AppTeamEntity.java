/*
 * Read-only summary of a study team: its id and name, member count, the id of its chat group, an
 * open-state code and a flag for a closed group chat.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 学习小组
 */
public class AppTeamEntity implements Serializable {
    private String id;
    private String name;
    private int memberCount;
    private String groupId;
    private int openState;
    private boolean closeGroupChat;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getOpenState() {
        return openState;
    }

    /**
     * The flag defaults to false when never filled in, and its getter uses the is-prefix.
     */
    public boolean isCloseGroupChat() {
        return closeGroupChat;
    }
}
