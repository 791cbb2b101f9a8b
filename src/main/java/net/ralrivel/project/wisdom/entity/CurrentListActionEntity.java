/*
 * Carries the state of a classroom interaction list on top of CommitEntity: the classroom record
 * id, the host URL, the list of InteractionDtoEntity items, and counters and flags such as
 * removedCount, detailCode, index and refreshed. Each field is stored and returned as is, with no
 * checks between them, and the int fields read 0 until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 老师发起投票和问卷调查等问题接口
 */

public class CurrentListActionEntity extends CommitEntity {

    /**
     * 删除的JS问题
     */
    private int removedCount;
    /**
     * 课程记录Id
     */
    private String classroomRecordId;

    /**
     * 互动列表
     */
    private List<InteractionDtoEntity> interactionList;

    /**
     * 互动类型代码
     */
    private int detailCode;

    /**
     * 服务器
     */
    private String hostUrl;

    /**
     * index is not checked against anything here; it reads 0 until set.
     */
    private int index;

    /**
     * 是否刷新删除列表
     */
    private int refreshed;

    /**
     * An int rather than a boolean, so any value is accepted; an unset flag reads 0.
     */
    public int getRefreshed() {
        return refreshed;
    }

    public void setRefreshed(int refreshed) {
        this.refreshed = refreshed;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRemovedCount() {
        return removedCount;
    }

    public void setRemovedCount(int removedCount) {
        this.removedCount = removedCount;
    }

    public String getClassroomRecordId() {
        return classroomRecordId;
    }

    public void setClassroomRecordId(String classroomRecordId) {
        this.classroomRecordId = classroomRecordId;
    }

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(List<InteractionDtoEntity> interactionList) {
        this.interactionList = interactionList;
    }

    /**
     * Returned exactly as set; no range of codes is enforced here.
     */
    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
