/*
 * Holds a list of NoticeChooseReceiverEntity values under appTutorScope, plus a separate
 * userTotalCount, on top of CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverStudentDataEntity extends CommonEntity {
    private List<NoticeChooseReceiverEntity> appTutorScope;
    /**
     * Set independently of appTutorScope, so it need not equal that list's size; it defaults to 0.
     */
    private int userTotalCount;

    public int getUserTotalCount() {
        return userTotalCount;
    }

    public void setUserTotalCount(int userTotalCount) {
        this.userTotalCount = userTotalCount;
    }

    public List<NoticeChooseReceiverEntity> getAppTutorScope() {
        return appTutorScope;
    }

    public void setAppTutorScope(List<NoticeChooseReceiverEntity> appTutorScope) {
        this.appTutorScope = appTutorScope;
    }

}
