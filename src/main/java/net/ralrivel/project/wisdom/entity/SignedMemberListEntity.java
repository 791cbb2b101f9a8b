/*
 * Wraps one page of signed members: a page index and the list of member rows for that page, set
 * and read as they are.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 被签到成员列表实体
 */
public class SignedMemberListEntity extends CommonEntity{
    /*** 页号*/
    private int idx;
    /*** 当前页呈现的被签到成员列表*/
    private List<SignedMemberPaginateDataEntity> userRollcallList;

    /**
     * The list is stored by reference with no copy taken, and null is allowed.
     */
    public void setUserRollcallList(List<SignedMemberPaginateDataEntity> userRollcallList) {
        this.userRollcallList = userRollcallList;
    }
    public void setIdx(int idx) {
        this.idx = idx;
    }
    public List<SignedMemberPaginateDataEntity> getUserRollcallList() {
        return userRollcallList;
    }
    public int getIdx() {
        return idx;
    }
}
