/*
 * A serializable sub-activity record holding start time, end time and place name as strings, with
 * getters only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 子活动
 */
public class ActiveChildEntity implements Serializable {
    private String startTime;
    private String endTime;
    private String placeName;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlaceName() {
        return placeName;
    }
}
