/*
 * Wraps a list of AppAreaEntity items; the getter returns the stored list itself, or null if it
 * was never set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AppAreaDataEntity extends CommonEntity {
    private List<AppAreaEntity> areaList;

    public List<AppAreaEntity> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AppAreaEntity> areaList) {
        this.areaList = areaList;
    }
}
