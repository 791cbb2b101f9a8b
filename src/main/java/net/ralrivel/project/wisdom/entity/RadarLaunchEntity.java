/*
 * Carries one public roll-call id on top of CommitEntity, shared by the accessors and by direct
 * field access.
 */
package net.ralrivel.project.wisdom.entity;

public class RadarLaunchEntity extends CommitEntity {

    /**
     * 签到任务ID
     */
    public String rollcallId;

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    public String getRollcallId() {
        return rollcallId;
    }
}
