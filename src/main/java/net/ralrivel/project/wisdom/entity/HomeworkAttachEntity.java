/*
 * Read-only result of a file upload giving the folder, file key, extension and the file's original
 * name.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 上传文件返回（路径为 folder/fileKey.extName）
 */
public class HomeworkAttachEntity implements Serializable {
    private String folder;
    private String fileKey;
    /**
     * The extension is stored on its own; no method here joins the parts into a path.
     */
    private String extName;
    private String originalName;

    public String getFolder() {
        return folder;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getExtName() {
        return extName;
    }

    public String getOriginalName() {
        return originalName;
    }
}
