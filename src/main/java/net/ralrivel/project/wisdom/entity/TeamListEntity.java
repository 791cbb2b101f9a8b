/*
 * A term with an id and a name; only the name has a setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 学期
 */
public class TeamListEntity implements Serializable {
    private String termId;
    private String name;

    public String getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
