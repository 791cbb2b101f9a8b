/*
 * Carries a single unread count on top of CommonEntity. It defaults to 0 and is stored by
 * setUnreadNoticeCount without any range check.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeUnReadDataEntity extends CommonEntity{

    private int unreadNoticeCount;//未读班级通知总数

    public int getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public void setUnreadNoticeCount(int unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }
}
