/*
 * Read-only list row for an announcement: an id, title, author and creation time, all kept as
 * strings, so the time arrives as text and is never parsed here.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动公告列表项
 */
public class AnnouncementDataEntity implements Serializable {
    private String id;
    private String title;
    private String createUser;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }
}
