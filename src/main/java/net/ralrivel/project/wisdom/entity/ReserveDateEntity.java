/*
 * Groups a date string with its list of ReserveTimeEntity slots and an expand flag.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class structure, and adding or
 * removing a field changes it.
 */
public class ReserveDateEntity implements Serializable {
    //日期
    private String date;

    private boolean expand; // 标识展开和收缩状态的字段
    //时间段
    private List<ReserveTimeEntity> timeList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ReserveTimeEntity> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<ReserveTimeEntity> timeList) {
        this.timeList = timeList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
