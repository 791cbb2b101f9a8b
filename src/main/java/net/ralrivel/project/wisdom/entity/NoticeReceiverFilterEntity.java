/*
 * Filter option with an id, a name and a boolean selection flag, which is the only field with a
 * setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 接收者筛选条件
 */
public class NoticeReceiverFilterEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Defaults to false; it is read with isSelected and written with setIsSelected.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
