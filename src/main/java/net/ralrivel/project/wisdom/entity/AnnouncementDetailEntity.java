/*
 * Detail view of one announcement that extends CommonEntity, adding title, author, creation time,
 * body text and a list of image strings; every field is read-only here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 活动公告详情
 */
public class AnnouncementDetailEntity extends CommonEntity {
    private String title;
    private String createUser;
    private String createTime;
    private String content;
    /**
     * Returned as the same list reference, so a caller that edits it changes this entity; it stays
     * null when no images were filled in.
     */
    private List<String> imageList;

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
