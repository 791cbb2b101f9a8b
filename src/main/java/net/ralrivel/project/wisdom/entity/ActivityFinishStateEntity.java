/*
 * Bundles the finalize-review state of an activity: two lists (role scores and approval-flow
 * steps) plus fields for the review result, its message, roll-call counts and the current step.
 * Each accessor only stores or returns a value, so any link between the fields, such as
 * rollcallNum against maxRollcallNum, is left to the caller.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityFinishStateEntity extends CommonEntity {
    
    private List<ActivityRoleScoreEntity> activityRoleScoreList;
    
    private List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList;
    
    /**
     * Because this is an int, an unset state reads as 0, which the note below maps to the
     * not-finalized state, so a missing value looks the same as a real one.
     */
    private int finishAuditState;//定版状态(0:未定版，1:定版通过, 2:定版未通过)
    
    private String finishAuditMessage;//定版建议
    
    private int rollcallNum;//点名积分次数
    
    /**
     * Nothing here keeps rollcallNum at or below this maximum; for example, 3 stored against a
     * maximum of 2 is accepted as is.
     */
    private int maxRollcallNum;//最大提醒次数
    
    private int currentProcessStep;//当前流程（0:定版申请, 1:定版申请回复）

    public List<ActivityRoleScoreEntity> getActivityRoleScoreList() {
        return activityRoleScoreList;
    }

    public void setActivityRoleScoreList(List<ActivityRoleScoreEntity> activityRoleScoreList) {
        this.activityRoleScoreList = activityRoleScoreList;
    }

    public List<ActivityApproveFlowProcessEntity> getActivityApproveFlowProcessList() {
        return activityApproveFlowProcessList;
    }

    public void setActivityApproveFlowProcessList(
            List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList) {
        this.activityApproveFlowProcessList = activityApproveFlowProcessList;
    }

    public int getFinishAuditState() {
        return finishAuditState;
    }

    public void setFinishAuditState(int finishAuditState) {
        this.finishAuditState = finishAuditState;
    }

    public String getFinishAuditMessage() {
        return finishAuditMessage;
    }

    public void setFinishAuditMessage(String finishAuditMessage) {
        this.finishAuditMessage = finishAuditMessage;
    }

    public int getRollcallNum() {
        return rollcallNum;
    }

    public void setRollcallNum(int rollcallNum) {
        this.rollcallNum = rollcallNum;
    }

    public int getMaxRollcallNum() {
        return maxRollcallNum;
    }

    public void setMaxRollcallNum(int maxRollcallNum) {
        this.maxRollcallNum = maxRollcallNum;
    }

    public int getCurrentProcessStep() {
        return currentProcessStep;
    }

    public void setCurrentProcessStep(int currentProcessStep) {
        this.currentProcessStep = currentProcessStep;
    }

}
