/*
 * Preview image built once through the constructor from a URL and its position; only the URL has a
 * getter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 预览图片
 */
public class ThumbViewInfoEntity implements Serializable {
    private String url;
    private int position;

    public String getUrl() {
        return url;
    }

    public ThumbViewInfoEntity(String url, int position) {
        this.url = url;
        this.position = position;
    }
}
