/*
 * A serializable step in a close-out approval flow: approver name, an integer audit state with its
 * display label, and the approval time as a string, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 结项审批流程节点
 */
public class ActivityApproveFlowProcessEntity implements Serializable {
    private String approveUserName;
    private int finishAuditState;
    private String finishAuditStateLabel;
    private String approveTime;

    public String getApproveUserName() {
        return approveUserName;
    }

    public int getFinishAuditState() {
        return finishAuditState;
    }

    public String getFinishAuditStateLabel() {
        return finishAuditStateLabel;
    }

    public String getApproveTime() {
        return approveTime;
    }
}
