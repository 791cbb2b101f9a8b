/*
 * A page of score records: the paging fields from BasePageEntity plus the list of paginated items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 成绩分页数据
 */
public class AchievementScroeEntity extends BasePageEntity {
    private List<PaginateDataEntity> paginateData;

    public List<PaginateDataEntity> getPaginateData() {
        return paginateData;
    }
}
