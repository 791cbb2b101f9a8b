/*
 * Holds a plan's name, size text and URL as three independent strings.
 */
package net.ralrivel.project.wisdom.entity;

public class ActivePlanEntity {
    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * The size is kept as a String, so any unit or formatting comes from whoever sets it.
     */
    public String getPlanSize() {
        return planSize;
    }

    public void setPlanSize(String planSize) {
        this.planSize = planSize;
    }

    public String getPlanUrl() {
        return planUrl;
    }

    public void setPlanUrl(String planUrl) {
        this.planUrl = planUrl;
    }

    private String planName;

    private String planSize;

    private String planUrl;
}
