/*
 * Pairs a region's id with its display name; both are read-only strings with no setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 省市区
 */
public class AppAreaEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
