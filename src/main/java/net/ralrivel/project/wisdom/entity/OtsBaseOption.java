/*
 * Read-only id and content shared by option types; OtsOptionChoice extends it without adding
 * fields.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 试题选项基类
 */
public class OtsBaseOption implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
