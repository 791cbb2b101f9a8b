/*
 * Holds only a team name, readable but not settable.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 小组
 */
public class TeamDetailEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
