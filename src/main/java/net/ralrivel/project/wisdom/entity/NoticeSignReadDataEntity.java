/*
 * Carries two lists of NoticeSignReadEntity, one for people who signed and one for those who did
 * not, with a count for each, on top of CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeSignReadDataEntity extends CommonEntity{

    private List<NoticeSignReadEntity> signReadUser;//签收的人
    private List<NoticeSignReadEntity> notSignReadUser;//没签收的人
    /**
     * The counts are set on their own rather than derived from the lists, so signReadCount need
     * not match signReadUser's size. Both counts default to 0.
     */
    private int signReadCount;//签收总人数
    private int notSignReadCount;//未签收人数

    public List<NoticeSignReadEntity> getSignReadUser() {
        return signReadUser;
    }

    /**
     * Stores the reference as given, so a null list stays null.
     */
    public void setSignReadUser(List<NoticeSignReadEntity> signReadUser) {
        this.signReadUser = signReadUser;
    }

    public List<NoticeSignReadEntity> getNotSignReadUser() {
        return notSignReadUser;
    }

    public void setNotSignReadUser(List<NoticeSignReadEntity> notSignReadUser) {
        this.notSignReadUser = notSignReadUser;
    }

    public int getSignReadCount() {
        return signReadCount;
    }

    public void setSignReadCount(int signReadCount) {
        this.signReadCount = signReadCount;
    }

    public int getNotSignReadCount() {
        return notSignReadCount;
    }

    public void setNotSignReadCount(int notSignReadCount) {
        this.notSignReadCount = notSignReadCount;
    }
}
