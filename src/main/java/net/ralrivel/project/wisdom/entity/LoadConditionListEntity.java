/*
 * Carries two lists that travel together, activity categories and activity organize modes, on top
 * of CommonEntity. Each list is stored and returned exactly as given.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LoadConditionListEntity extends CommonEntity{

    /**
     * Both lists stay null until their setters run, because neither field is initialised.
     */
    private List<ActivityCategoryResultListEntity> activityCategoryResultList;
    private List<ActivityOrganizeModeResultListEntity> activityOrganizeModeResultList;

    /**
     * Stores the reference without copying, so the caller and this object share the same list.
     */
    public void setActivityCategoryResultList(List<ActivityCategoryResultListEntity> activityCategoryResultList) {
        this.activityCategoryResultList = activityCategoryResultList;
    }

    public void setActivityOrganizeModeResultList(List<ActivityOrganizeModeResultListEntity> activityOrganizeModeResultList) {
        this.activityOrganizeModeResultList = activityOrganizeModeResultList;
    }

    public List<ActivityCategoryResultListEntity> getActivityCategoryResultList() {
        return activityCategoryResultList;
    }

    public List<ActivityOrganizeModeResultListEntity> getActivityOrganizeModeResultList() {
        return activityOrganizeModeResultList;
    }
}
