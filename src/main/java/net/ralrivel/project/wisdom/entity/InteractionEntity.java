/*
 * Groups activities under one date string; the date is not parsed and the activities list is
 * returned as stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按日期分组的互动
 */
public class InteractionEntity implements Serializable {
    private String date;
    private List<ActivityEntity> activities;

    public String getDate() {
        return date;
    }

    public List<ActivityEntity> getActivities() {
        return activities;
    }
}
