/*
 * Holds an activity notice's id, title, name and content as serializable strings, read through
 * getters only; the class declares no setters or constructors.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动公告
 */
public class ActiveNoticeEntity implements Serializable {
    private String id;
    private String title;
    private String name;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
