/*
 * Read-only related activity with a task name, start and end times as Strings, an image and member
 * counts, each exposed by a getter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 相关活动
 */
public class RelatedActiveEntity implements Serializable {
    private String activityTaskName;
    private String startTime;
    private String endTime;
    private String imageUrl;
    /**
     * memberNum and maxMemberNum are independent ints; no check keeps one within the other.
     */
    private int memberNum;
    private int maxMemberNum;

    public String getActivityTaskName() {
        return activityTaskName;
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

    public int getMemberNum() {
        return memberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }
}
