/*
 * Discussion topic reply with a title, content text and an int anonymous code; DiscussionActivity1
 * reads anonymous before it loads messages.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 小组讨论总结
 */
public class TeamDiscussionEntity extends CommonEntity {
    private String title;
    private String content;
    private int anonymous;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getAnonymous() {
        return anonymous;
    }
}
