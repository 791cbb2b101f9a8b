/*
 * A serializable organizer record with a name and a mobile number, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动组织者
 */
public class ActiveChildOrgMemberEntity implements Serializable {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
