/*
 * Current version of a homework answer: its text content and the list of uploaded files, returned
 * as stored and possibly null.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 作业当前版本
 */
public class HomeworkCurrentVersionEntity implements Serializable {
    private String content;
    private List<UploadFileEntity> uploadFiles;

    public String getContent() {
        return content;
    }

    public List<UploadFileEntity> getUploadFiles() {
        return uploadFiles;
    }
}
