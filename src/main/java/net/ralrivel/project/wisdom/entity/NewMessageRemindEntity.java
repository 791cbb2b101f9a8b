/*
 * Mutable reminder entry with an id, a name and two int codes, each with a getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 新消息提醒
 */
public class NewMessageRemindEntity implements Serializable {
    private String id;
    private String name;
    /**
     * state and type are bare ints with no range check, and both are 0 until set.
     */
    private int state;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
