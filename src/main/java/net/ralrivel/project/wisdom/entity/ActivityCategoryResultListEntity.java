/*
 * Holds one activity category as a code and a display name. Each is a plain String that stays null
 * until its setter runs, and no check ties the code to the name.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityCategoryResultListEntity extends CommonEntity{
    
    private String activityCategoryCode;
    
    private String activityCategoryName;

    public void setActivityCategoryCode(String activityCategoryCode) {
        this.activityCategoryCode = activityCategoryCode;
    }

    public void setActivityCategoryName(String activityCategoryName) {
        this.activityCategoryName = activityCategoryName;
    }

    public String getActivityCategoryCode() {
        return activityCategoryCode;
    }

    public String getActivityCategoryName() {
        return activityCategoryName;
    }

}
