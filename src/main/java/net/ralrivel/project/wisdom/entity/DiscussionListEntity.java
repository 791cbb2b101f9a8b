/*
 * One chat message in a study-group discussion, extending CommonEntity: the message fields are
 * read-only, while two display flags are the only state a caller can change after the object is
 * built.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 小组讨论消息
 */
public class DiscussionListEntity extends CommonEntity {
    private String discussId;
    private String content;
    private String imagePath;
    private String realName;
    private String studentId;
    /**
     * A Date returned without copying, so callers share the instance held here.
     */
    private Date createTime;
    private int leader;
    private int summed;
    /**
     * A long position value for the message, returned as stored and not checked for order here.
     */
    private long index;
    /**
     * showDate and showTime start false and change only through their setters; nothing here
     * derives them from createTime.
     */
    private boolean showDate;
    private boolean showTime;

    public String getDiscussId() {
        return discussId;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentId() {
        return studentId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getLeader() {
        return leader;
    }

    public int getSummed() {
        return summed;
    }

    public long getIndex() {
        return index;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
