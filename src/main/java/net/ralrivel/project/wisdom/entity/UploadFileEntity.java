/*
 * Homework attachment record. resId, attachName, localUrl and createTime have setters but no
 * getters, while name and fileUrl can only be read; id, url, fileType and attachSize can be both
 * read and set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 作业附件
 */
public class UploadFileEntity implements Serializable {
    private String id;
    private String resId;
    private String name;
    private String attachName;
    private String fileUrl;
    /**
     * Separate from fileUrl: url can be read and set, while fileUrl is read-only.
     */
    private String url;
    private int fileType;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes fit without overflow.
     */
    private long attachSize;
    private String localUrl;
    /**
     * Date is mutable and the setter stores the reference it is given, without copying.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
