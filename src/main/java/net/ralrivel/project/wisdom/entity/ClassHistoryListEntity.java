/*
 * Groups a past schedule's name with the list of classroom interactions that belong to it; the
 * list is returned as stored and may be null.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 历史课堂
 */
public class ClassHistoryListEntity implements Serializable {
    private String scheduleName;
    private List<InteractionDtoEntity> interactionList;

    public String getScheduleName() {
        return scheduleName;
    }

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }
}
