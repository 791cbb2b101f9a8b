/*
 * Read-only venue entry with a name, a date interval and a time interval, all kept as Strings with
 * no parsing here.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动场地
 */
public class PlaceEntity implements Serializable {
    private String placeName;
    private String dateInterval;
    private String timeInterval;

    public String getPlaceName() {
        return placeName;
    }

    public String getDateInterval() {
        return dateInterval;
    }

    public String getTimeInterval() {
        return timeInterval;
    }
}
