/*
 * Mutable node of an organization tree: name, code, member count and a leaf marker, each with a
 * getter and a setter that stores the value unchecked.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 组织机构
 */
public class AppOrganizationEntity implements Serializable {
    private String name;
    private String code;
    private int userCount;
    /**
     * Stored as an int, not a boolean, so its meaning rests on the number put in; it defaults to
     * 0.
     */
    private int leaf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getLeaf() {
        return leaf;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }
}
