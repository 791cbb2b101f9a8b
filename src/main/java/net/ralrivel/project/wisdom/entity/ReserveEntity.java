/*
 * Venue booking slot with task, place, date range, hour range and an occupied value; taskId is the
 * only field with a setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 场地预约（id 为活动场地 id，startHour/endHour 为小时）
 */
public class ReserveEntity implements Serializable {
    private String id;
    private String taskId;
    private String placeId;
    private String placeName;
    private String startDate;
    private String endDate;
    /**
     * startHour and endHour are ints with no range check, so a value such as 25, or an end before
     * the start, is stored as given.
     */
    private int startHour;
    private int endHour;
    private int occupied;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getOccupied() {
        return occupied;
    }
}
