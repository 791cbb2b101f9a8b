/*
 * Wraps a single user id for an award list; it can be built empty and filled by the setter, or
 * built directly with the id.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 获奖人员
 */
public class AwardUserListEntity implements Serializable {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AwardUserListEntity() {
    }

    public AwardUserListEntity(String userId) {
        this.userId = userId;
    }
}
