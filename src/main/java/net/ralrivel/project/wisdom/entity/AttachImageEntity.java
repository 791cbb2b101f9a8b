/*
 * Describes one photo-album folder for picking images: its name, an image count and the path of
 * the image shown on top, each set through a setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 相册文件夹
 */
public class AttachImageEntity implements Serializable {
    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Stores the count without checking it, so a negative value is kept as given.
     */
    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
