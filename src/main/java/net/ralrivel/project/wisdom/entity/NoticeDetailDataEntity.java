/*
 * Notice detail data extending CommonEntity: title, author, time, text or voice content, sign and
 * read counters, and the attachment list, all read through getters only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;
import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 通知详情
 */
public class NoticeDetailDataEntity extends CommonEntity {
    private String title;
    private String author;
    private Date createTime;
    private String location;
    private int attachCount;
    private int contentType;
    private String content;
    private String url;
    private int voiceLength;
    private int needSign;
    /**
     * signFlag and needSign are separate ints, and sendNum, signNum and readNum are stored counts;
     * none of them is derived from another here.
     */
    private int signFlag;
    private int sendNum;
    private int signNum;
    private int readNum;
    /**
     * getAttachList returns this ArrayList itself, so edits made through it change this object.
     * Its elements compare by localUrl, so contains or indexOf match attachments by local path.
     */
    private ArrayList<NoticeAttachEntity> attachList;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getLocation() {
        return location;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public int getNeedSign() {
        return needSign;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public ArrayList<NoticeAttachEntity> getAttachList() {
        return attachList;
    }
}
