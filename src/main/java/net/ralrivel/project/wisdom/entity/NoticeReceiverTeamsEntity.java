/*
 * Read-only team choice with an id, a name and an int member count, each exposed by a getter with
 * no setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 可选小组
 */
public class NoticeReceiverTeamsEntity implements Serializable {
    private String id;
    private String name;
    private int memberCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
