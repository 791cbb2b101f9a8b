/*
 * Read-only help entry made of a title and its content text, both returned as stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 帮助
 */
public class HelpTipEntity implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
