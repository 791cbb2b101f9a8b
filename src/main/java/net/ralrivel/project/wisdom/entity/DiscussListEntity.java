/*
 * One row in a discussion list, where a single class carries both topic rows and comment rows and
 * layoutType tells a caller which kind it is; every field is read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 讨论主题及评论（layoutType 为 1 时是主题）
 */
public class DiscussListEntity implements Serializable {
    private String id;
    private int layoutType;
    private String name;
    private String startTime;
    private String remark;
    private int replyNum;
    private String realName;
    private String content;
    /**
     * Times are kept as text in startTime and createTime and are never parsed in this class.
     */
    private String createTime;
    /**
     * valid is an int rather than a boolean, so checks on it compare against a number chosen by
     * the caller.
     */
    private int valid;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getValid() {
        return valid;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
