/*
 * Read-only team within a classroom grouping plan: its id, the plan id, name, current user count
 * and maximum; nothing here keeps userNum at or below maxUserNum.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课堂分组
 */
public class HasClassRoomTeamListEntity implements Serializable {
    private String id;
    private String planId;
    private String name;
    private int userNum;
    private int maxUserNum;

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getMaxUserNum() {
        return maxUserNum;
    }
}
