/*
 * A serializable wrapper around a list of activity notices, exposed through a single getter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动公告列表
 */
public class ActiveNoticeListEntity implements Serializable {
    private List<ActiveNoticeEntity> dataLists;

    public List<ActiveNoticeEntity> getDataLists() {
        return dataLists;
    }
}
