/*
 * One classroom interaction entry: ids for the interaction, task, target and team plan, a task
 * name and URL, int codes for activity type, resource type, visibility and status, an exam score,
 * a question count, a creation Date and a status label.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 课堂互动
 */
public class InteractionDtoEntity implements Serializable {
    private String interactionId;
    private String taskId;
    private String targetId;
    private String taskName;
    private String url;
    private int activityType;
    private int resourceType;
    private int visible;
    /**
     * realNames is the only field with a setter, so callers can replace the name text after the
     * object is built; it is a single String, not a list.
     */
    private String realNames;
    /**
     * status is an int code while statusLabel carries text; nothing here keeps the two in step.
     */
    private int status;
    private int examScore;
    private int questionCount;
    private String teamPlanId;
    private Date createTime;
    private String statusLabel;

    public String getInteractionId() {
        return interactionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getUrl() {
        return url;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getVisible() {
        return visible;
    }

    public String getRealNames() {
        return realNames;
    }

    public void setRealNames(String realNames) {
        this.realNames = realNames;
    }

    public int getStatus() {
        return status;
    }

    public int getExamScore() {
        return examScore;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getTeamPlanId() {
        return teamPlanId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getStatusLabel() {
        return statusLabel;
    }
}
