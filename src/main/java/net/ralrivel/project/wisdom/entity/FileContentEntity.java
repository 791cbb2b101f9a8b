/*
 * Name and path of a file linked from a question stem, both mutable through plain setters with no
 * checks on the path.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 题干中的附件链接
 */
public class FileContentEntity implements Serializable {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
