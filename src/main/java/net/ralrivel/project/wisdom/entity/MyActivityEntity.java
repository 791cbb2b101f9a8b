/*
 * One page of activity items; the paging fields come from BasePageEntity, and this class adds only
 * the item list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 我的活动分页数据
 */
public class MyActivityEntity extends BasePageEntity {
    private List<PaginateDataListEntity> paginateData;

    public List<PaginateDataListEntity> getPaginateData() {
        return paginateData;
    }
}
