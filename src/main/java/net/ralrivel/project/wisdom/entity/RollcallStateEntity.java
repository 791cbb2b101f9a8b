/*
 * Carries the result of publishing a roll call: an int finish flag and the id of the published
 * task, set and read through plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 点名状态实体
 */
public class RollcallStateEntity extends CommonEntity{
    /*** 是否发布成功*/
    private int isFinish;

    /*** 发布任务的id*/
    private String rollcallId;

    /**
     * Any int is stored as given, and nothing turns it into a boolean here.
     */
    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }
    public int getIsFinish() {
        return isFinish;
    }
    public String getRollcallId() {
        return rollcallId;
    }
}
