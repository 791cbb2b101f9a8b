/*
 * Carries a page of the student-side activity list: it extends BasePageEntity and adds a single
 * paginateData object, which is stored and returned as the same reference.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 学生端分页查询活动列表结果集实体
 */
public class ActiveTaskListEntity extends BasePageEntity {

    private ActiveListPaginateDataEntity paginateData;

    public void setPaginateData(ActiveListPaginateDataEntity paginateData) {
        this.paginateData = paginateData;
    }
    
    public ActiveListPaginateDataEntity getPaginateData() {
        return paginateData;
    }

}
