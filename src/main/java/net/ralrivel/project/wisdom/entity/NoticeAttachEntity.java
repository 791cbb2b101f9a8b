/*
 * Notice attachment record with server ids and URLs, local path and thumbnail, file type and size,
 * creator data, and an addButton flag. Equality and hash derive from localUrl alone, so lists and
 * sets treat two attachments with the same localUrl as one entry.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知附件（本地文件以 localUrl 判断是否相同）
 */
public class NoticeAttachEntity implements Serializable {
    private String id;
    private String noticeId;
    /**
     * resId has only a setter, so it is stored but cannot be read back through this class.
     */
    private String resId;
    private String attachName;
    private long attachSize;
    private int fileType;
    private String url;
    private String localUrl;
    private String thumbnail;
    private int isLocal;
    private String asyCode;
    private String createUser;
    /**
     * getCreateTime returns this Date object itself, so a caller that mutates it changes this
     * attachment.
     */
    private Date createTime;
    /**
     * Defaults to false and, like every field except localUrl, plays no part in equality.
     */
    private boolean addButton;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getAsyCode() {
        return asyCode;
    }

    public void setAsyCode(String asyCode) {
        this.asyCode = asyCode;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this means identity, or (same type, non-null localUrl and
        // equal localUrl). A null localUrl makes an attachment equal only to itself. Example:
        // attachments with ids a and b that both have localUrl x.jpg are equal, so List.contains
        // finds either one.
        return this == o || o instanceof NoticeAttachEntity && localUrl != null
                && localUrl.equals(((NoticeAttachEntity) o).localUrl);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal localUrl strings give equal hashes, and a null localUrl
        // gives 0.
        return localUrl == null ? 0 : localUrl.hashCode();
    }
}
