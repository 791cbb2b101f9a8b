/*
 * Mutable question option with a number, a name and a checked flag, each with a getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 试题选项（number 为选项 id）
 */
public class PaperOptionEntity implements Serializable {
    private String number;
    private String name;
    /**
     * Defaults to false. With no equals override, options are matched by identity.
     */
    private boolean checked;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
