/*
 * Names one kind of classroom interaction and its int type code; both fields are read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课堂互动类型
 */
public class ClassroomActivityListEntity implements Serializable {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
