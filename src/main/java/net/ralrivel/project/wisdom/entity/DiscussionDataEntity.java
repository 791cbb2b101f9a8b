/*
 * Wraps the discussion list held in appDiscussionActivityPos, a List of DiscussionEntity that
 * stays null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionDataEntity extends CommonEntity {
    /**
     * 讨论列表
     */
    private List<DiscussionEntity> appDiscussionActivityPos;

    /**
     * 讨论列表
     * 
     * @return 讨论列表
     */
    public List<DiscussionEntity> getAppDiscussionActivityPos() {
        // Returns the stored list itself, so changes made through the result change this entity;
        // callers should expect null when nothing was set.
        return appDiscussionActivityPos;
    }

    /**
     * 讨论列表
     * 
     * @param appDiscussionActivityPos
     *            讨论列表
     */
    public void setAppDiscussionActivityPos(List<DiscussionEntity> appDiscussionActivityPos) {
        this.appDiscussionActivityPos = appDiscussionActivityPos;
    }
}
