/*
 * Holds one page of announcements: on top of BasePageEntity it keeps paginateData as a list of
 * AnnouncementDataEntity, returned as the same list that was set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class AnnouncementEntity extends BasePageEntity {

    private List<AnnouncementDataEntity> paginateData;

    public List<AnnouncementDataEntity> getPaginateData() {
        return paginateData;
    }

    public void setPaginateData(List<AnnouncementDataEntity> paginateData) {
        this.paginateData = paginateData;
    }

}
