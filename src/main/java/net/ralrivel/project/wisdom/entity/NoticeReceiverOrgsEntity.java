/*
 * Read-only organisation choice carrying an id, code, name and user count, each exposed through a
 * getter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 可选组织
 */
public class NoticeReceiverOrgsEntity implements Serializable {
    private String id;
    private String code;
    private String name;
    /**
     * An int count that is 0 when never set.
     */
    private int userCount;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getUserCount() {
        return userCount;
    }
}
