/*
 * Booking history entry with an id, an hour, an overdue value, a date and its time paragraphs;
 * date and the paragraph list are the only writable fields.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预约记录
 */
public class ReserveHistoryEntity implements Serializable {
    private String id;
    private int hour;
    private int overdue;
    private String date;
    /**
     * The list is stored and returned by reference, so edits made through the getter change this
     * entry.
     */
    private List<ReserveTimeParagraphEntity> timeParagraphList;

    public String getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ReserveTimeParagraphEntity> getTimeParagraphList() {
        return timeParagraphList;
    }

    public void setTimeParagraphList(List<ReserveTimeParagraphEntity> timeParagraphList) {
        this.timeParagraphList = timeParagraphList;
    }
}
