/*
 * Carries the reply to an evaluation request: a publish finish flag as an int and the list of
 * evaluation content items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 学生评价实体(去评价接口返回)
 */
public class StudentEvaluateEntity  extends CommonEntity{
    /*** 发布状态,0未完成,1完成*/
    private int isFinish;

    /*** 学生评价实体*/
    private List<EvaluateEntityContentEntity> itemList;

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
    /**
     * Stores the given list reference, and null stays null.
     */
    public void setItemList(List<EvaluateEntityContentEntity> itemList) {
        this.itemList = itemList;
    }
    public int getIsFinish() {
        return isFinish;
    }
    public List<EvaluateEntityContentEntity> getItemList() {
        return itemList;
    }
}
