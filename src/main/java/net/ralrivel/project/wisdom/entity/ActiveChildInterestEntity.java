/*
 * A serializable interest tag holding only a name, read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动兴趣标签
 */
public class ActiveChildInterestEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
