/*
 * Holds one activity organize mode as an id and a display name, both plain Strings set and read
 * separately. Unlike the category entity, it is keyed on an id rather than a code.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityOrganizeModeResultListEntity extends CommonEntity{
    
    private String activityOrganizeModeId;
    
    private String activityOrganizeModeName;

    public void setActivityOrganizeModeId(String activityOrganizeModeId) {
        this.activityOrganizeModeId = activityOrganizeModeId;
    }

    public void setActivityOrganizeModeName(String activityOrganizeModeName) {
        this.activityOrganizeModeName = activityOrganizeModeName;
    }

    public String getActivityOrganizeModeId() {
        return activityOrganizeModeId;
    }

    public String getActivityOrganizeModeName() {
        return activityOrganizeModeName;
    }

}
