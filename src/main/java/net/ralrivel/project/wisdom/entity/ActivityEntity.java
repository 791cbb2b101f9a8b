/*
 * A serializable activity record with a name, a time string and an enabled flag, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 互动活动
 */
public class ActivityEntity implements Serializable {
    private String name;
    private String time;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
