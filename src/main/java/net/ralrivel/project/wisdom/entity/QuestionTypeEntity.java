/*
 * Mutable per-type summary with a name, total and right counts, a rate, and the child questions of
 * that type.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按题型汇总的答题情况
 */
public class QuestionTypeEntity implements Serializable {
    private String name;
    private int totalNum;
    private int rightNum;
    /**
     * rightRate is stored, not computed: after setTotalNum(4) and setRightNum(3) it still holds
     * its old value until setRightRate is called.
     */
    private int rightRate;
    private List<PaperQuestionEntity> childDataList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    /**
     * The getter and setter pass the same list reference, so outside edits to the list change this
     * summary.
     */
    public List<PaperQuestionEntity> getChildDataList() {
        return childDataList;
    }

    public void setChildDataList(List<PaperQuestionEntity> childDataList) {
        this.childDataList = childDataList;
    }
}
