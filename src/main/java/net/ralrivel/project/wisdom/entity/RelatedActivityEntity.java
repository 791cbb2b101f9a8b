package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 相关活动
 */
public class RelatedActivityEntity implements Serializable {
    private String taskName;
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
}
