/*
 * Read-only member of a discussion group with a real name and image URL; leader is an int marker
 * rather than a boolean and defaults to 0.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 讨论组成员
 */
public class DiscussionGroupMembersListEntity implements Serializable {
    private String realName;
    private String imageUrl;
    private int leader;

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLeader() {
        return leader;
    }
}
