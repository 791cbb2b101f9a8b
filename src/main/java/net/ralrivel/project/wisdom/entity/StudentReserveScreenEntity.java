/*
 * One reservable place with an id, a name and start and end dates as strings, read-only, plus a
 * checked flag the screen can set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 可预约场地
 */
public class StudentReserveScreenEntity implements Serializable {
    private String placeId;
    private String placeName;
    private String startDate;
    private String endDate;
    /**
     * UI selection state and the only field with a setter; it starts false.
     */
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
