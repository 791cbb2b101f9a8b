/*
 * Read-only reply to a discussion comment: the reply time as text, the reply content and the
 * replier's Chinese name.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 评论回复
 */
public class DiscussionDetailReplyEntity implements Serializable {
    private String replyTime;
    private String replyContent;
    private String chineseName;

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getChineseName() {
        return chineseName;
    }
}
