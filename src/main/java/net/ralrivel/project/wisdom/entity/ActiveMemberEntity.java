/*
 * Holds a serializable role entry: the role type name, the maximum number of members for that
 * role, an organizer flag and the list of organizer entities.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

public class ActiveMemberEntity implements Serializable {

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    private String roleTypeName;
    /**
     * A cap stored as given. The class never compares it with the size of organizerList.
     */
    private int maxRoleMemberNum;

    public int getMaxRoleMemberNum() {
        return maxRoleMemberNum;
    }

    public void setMaxRoleMemberNum(int maxRoleMemberNum) {
        this.maxRoleMemberNum = maxRoleMemberNum;
    }

    public List<ActiveChildOrgMemberEntity> getOrganizerList() {
        return organizerList;
    }

    public void setOrganizerList(List<ActiveChildOrgMemberEntity> organizerList) {
        this.organizerList = organizerList;
    }

    /**
     * The boolean field is named isOrganizer while its accessors are isOrganizer and setOrganizer.
     * Renaming either one changes which bean property name tools will see.
     */
    public boolean isOrganizer() {
        return isOrganizer;
    }

    public void setOrganizer(boolean organizer) {
        isOrganizer = organizer;
    }

    private boolean isOrganizer;
    /**
     * 负责人信息
     */
    private List<ActiveChildOrgMemberEntity> organizerList;
}
