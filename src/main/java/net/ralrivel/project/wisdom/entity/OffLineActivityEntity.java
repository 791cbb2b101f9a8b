/*
 * Adds a name and a remark, both read-only, to the fields inherited from CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 线下活动
 */
public class OffLineActivityEntity extends CommonEntity {
    private String name;
    private String remark;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
