package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionBeforeDataIdEntity extends CommonEntity {
    /**
     * The getter docs call assessmentId the 活动ID. Both ids stay null until set, and neither is
     * checked.
     */
    private String assessmentId;
    private String resourceId;

    /**
     * 活动ID
     * 
     * @return
     */
    public String getAssessmentId() {
        return assessmentId;
    }

    /**
     * 活动ID
     * 
     * @param assessmentId
     *            the assessmentId to set
     */
    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    /**
     * resourceId
     * 
     * @return
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * resourceId
     * 
     * @param resourceId
     *            the resourceId to set
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
