/*
 * Bookable hour slot: hour, booked and overplus come from the data, while enable and checked are
 * UI state the caller sets.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 预约时段（按 hour 判断是否相同；booked 为 1 表示本人已约，overplus 为剩余名额）
 */
public class TimeParagraphEntity implements Serializable {
    private int hour;
    private int booked;
    private int overplus;
    private boolean enable;
    private boolean checked;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getBooked() {
        return booked;
    }

    public int getOverplus() {
        return overplus;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Every field except hour is ignored, so two slots with the same hour count as one in sets
        // and lookups even when their booked, enable or checked values differ.
        return this == o || o instanceof TimeParagraphEntity && hour == ((TimeParagraphEntity) o).hour;
    }

    @Override
    public int hashCode() {
        // The hour itself is the hash, consistent with equals; for hour 9 both sides use only 9.
        return hour;
    }
}
