/*
 * Read-only home-page card for an activity task: ids for the activity and task, its name, start
 * and end times, member limits, an image, organizing codes, a cross-day marker and place hours.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 首页活动（placeStartTime/placeEndTime 为小时）
 */
public class ExtraActivityTaskEntity implements Serializable {
    private String activityId;
    private String taskId;
    private String taskName;
    private String startTime;
    private String endTime;
    /**
     * maxMemberNum and memberNum are separate ints; no check here keeps memberNum at or below the
     * maximum.
     */
    private int maxMemberNum;
    private int memberNum;
    private String imageUrl;
    private int organizeMode;
    private int organizer;
    /**
     * isInterDay is an int code despite its is-prefix, and its getter is getIsInterDay, not a
     * boolean is-getter.
     */
    private int isInterDay;
    /**
     * Both place times are strings, so a caller parses them before comparing.
     */
    private String placeStartTime;
    private String placeEndTime;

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

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }

    public int getOrganizer() {
        return organizer;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }
}
