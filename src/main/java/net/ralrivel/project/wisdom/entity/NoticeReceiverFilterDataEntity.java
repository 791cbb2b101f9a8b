/*
 * Holds three lists, batch, level and specialty, that share the element type
 * NoticeReceiverFilterEntity, so one filter entry class serves all three.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverFilterDataEntity extends CommonEntity{

    /**
     * Each list starts null, so readers must check before iterating because no empty default is
     * set.
     */
    private List<NoticeReceiverFilterEntity> batchList;
    private List<NoticeReceiverFilterEntity> levelList;
    private List<NoticeReceiverFilterEntity> specialtyList;

    public List<NoticeReceiverFilterEntity> getBatchList() {
        return batchList;
    }

    /**
     * Stores the argument reference itself, as setLevelList and setSpecialtyList also do.
     */
    public void setBatchList(List<NoticeReceiverFilterEntity> batchList) {
        this.batchList = batchList;
    }

    public List<NoticeReceiverFilterEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<NoticeReceiverFilterEntity> levelList) {
        this.levelList = levelList;
    }

    public List<NoticeReceiverFilterEntity> getSpecialtyList() {
        return specialtyList;
    }

    public void setSpecialtyList(List<NoticeReceiverFilterEntity> specialtyList) {
        this.specialtyList = specialtyList;
    }
}
