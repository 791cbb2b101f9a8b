/*
 * A serializable record holding one scene image URL, read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动现场图片
 */
public class ActiveSceneImageEntity implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
