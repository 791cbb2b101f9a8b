/*
 * Read-only pair of an id and an image URL for one scene photo.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 现场照片
 */
public class ShowSceneEntity implements Serializable {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
