/*
 * Holds one reservation time slot as plain mutable data: an id, start and end times kept as
 * strings, and an int overdue value, each with a getter and a setter that accept any value
 * unchecked.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 预约时段
 */
public class ReserveTimeParagraphEntity implements Serializable {
    private String timeParagraphId;
    /**
     * Start and end stay as text; nothing here parses them or checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private int overdue;

    public String getTimeParagraphId() {
        return timeParagraphId;
    }

    public void setTimeParagraphId(String timeParagraphId) {
        this.timeParagraphId = timeParagraphId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }
}
