/*
 * Read-only activity list item carrying activity and task ids, a name, times, an image, organize
 * mode, member counts, an inter-day flag and task state, all exposed by getters only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 我的活动列表项（placeStartTime/placeEndTime 为小时）
 */
public class PaginateDataListEntity implements Serializable {
    private String activityId;
    private String taskId;
    private String taskName;
    /**
     * startTime and endTime are Strings, as the place hours are; this class does no parsing or
     * comparison on them.
     */
    private String startTime;
    private String endTime;
    private String imageUrl;
    private String placeStartTime;
    private String placeEndTime;
    private int organizeMode;
    /**
     * memberNum and maxMemberNum are separate ints; nothing here keeps memberNum at or below
     * maxMemberNum.
     */
    private int memberNum;
    private int maxMemberNum;
    private int isInterDay;
    private int taskState;

    public String getActivityId() {
        return activityId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public int getTaskState() {
        return taskState;
    }
}
