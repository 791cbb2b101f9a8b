/*
 * Read-only link from a group to its team id and the team's int open state.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 群组所属小组
 */
public class GroupInfoEntity implements Serializable {
    private String id;
    private int openState;

    public String getId() {
        return id;
    }

    public int getOpenState() {
        return openState;
    }
}
