/*
 * Mutable record of one file in a document library: its own id, a resource id, the owner's user
 * id, name, an int file type, a size, a path and a creation time, all set through unchecked
 * setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 资料库文件
 */
public class DatumeBaseEntity implements Serializable {
    private String id;
    private String resId;
    private String userId;
    private String name;
    private int filetype;
    /**
     * The size is a long, so values past the int range fit; it defaults to 0.
     */
    private long size;
    private String path;
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * The setter keeps the given Date and the getter returns that same instance, so changing the
     * Date afterwards changes this record too.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
