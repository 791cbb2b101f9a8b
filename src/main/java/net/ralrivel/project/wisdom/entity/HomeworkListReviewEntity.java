/*
 * Read-only review of a homework: a score kept as a String, a remark, and the review time as a
 * Date shared with the caller.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 作业批阅
 */
public class HomeworkListReviewEntity implements Serializable {
    private String score;
    private String remark;
    private Date reviewTime;

    public String getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    public Date getReviewTime() {
        return reviewTime;
    }
}
