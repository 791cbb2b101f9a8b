/*
 * A serializable activity attachment with id, name, file path, file URL and an integer file type.
 * Only fileType has a setter; the other fields are read-only here.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动附件
 */
public class ActiveAnnexEntity implements Serializable {
    private String id;
    private String name;
    private String filePath;
    private String fileUrl;
    private int fileType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
