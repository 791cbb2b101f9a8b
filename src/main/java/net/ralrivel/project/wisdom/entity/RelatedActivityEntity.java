/*
 * Read-only related activity with task id and name, start, end and place times as Strings,
 * organize mode, inter-day flag, image and member counts. It has the same fields as
 * PaginateDataListEntity except activityId and taskState.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 相关活动
 */
public class RelatedActivityEntity implements Serializable {
    private String taskId;
    private String taskName;
    private String endTime;
    /**
     * organizeMode and isInterDay are bare ints that default to 0; this class gives them no
     * meaning of its own.
     */
    private int organizeMode;
    private int isInterDay;
    private String placeStartTime;
    private String placeEndTime;
    private String startTime;
    private String imageUrl;
    private int memberNum;
    private int maxMemberNum;

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOrganizeMode() {
        return organizeMode;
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
