/*
 * One item in an announcement's attachment grid: either a real file given by its local path, or a
 * placeholder add button built with the one-argument constructor, which leaves the path null.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

/**
 * 公告附件（文件类型由本地路径的扩展名得出）
 */
public class AttachmentEntity implements Serializable {
    private String localFilePath;
    private boolean isAddBtn;

    public String getLocalFilePath() {
        return localFilePath;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public AttachmentEntity(boolean isAddBtn) {
        this.isAddBtn = isAddBtn;
    }

    public AttachmentEntity(String localFilePath, boolean isAddBtn) {
        this.localFilePath = localFilePath;
        this.isAddBtn = isAddBtn;
    }

    /**
     * Takes the text after the last dot, so "/x/report.pdf" yields "pdf" and a path with no dot is
     * passed whole, then maps it through FileTypeEnum; a null path or a null lookup result gives
     * 0.
     */
    public int getFileType() {
        FileTypeEnum type = localFilePath == null ? null
                : FileTypeEnum.parseFromLabel(localFilePath.substring(localFilePath.lastIndexOf('.') + 1));
        return type == null ? 0 : type.getValue();
    }
}
