/*
 * Holds the figures for a study home page. It carries earned, total, required and elective credits
 * and a progress value as floats, and counts of learned, learning and not-yet-learned courses. It
 * also keeps level, specialty and batch names plus a batch id. Each value is stored and returned
 * through a plain getter and setter, with no checks or derivations.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 学习课程首页实体
 */
public class StudyCourseInfoEntity extends CommonEntity {

    /*** 学分*/
    private float acquiredCredit;

    /*** 总学分 */
    private float graduationTotalCredit;
    
    /*** 进度*/
    private float process;

    /*** 已学习*/
    private int leranedCount;

    /*** 学习中*/
    private int leraningCount;

    /*** 未学习*/
    private int notLearnCount;

    /*** 指定学分*/
    private float mastCredit;
    
    /*** 自选学分*/
    private float selectCredit;

    /*** 层次名称*/
    private String levelName;

    /*** 专业名称*/
    private String specialtyName;

    /*** 批次id*/
    private String batchId;

    /*** 批次名称*/
    private String batchName;

    /**
     * Credits are floats, so a value such as 2.5 is kept exactly, though sums of many floats may
     * show rounding.
     */
    public float getAcquiredCredit() {
        return acquiredCredit;
    }

    public void setAcquiredCredit(float acquiredCredit) {
        this.acquiredCredit = acquiredCredit;
    }

    public float getGraduationTotalCredit() {
        return graduationTotalCredit;
    }

    public void setGraduationTotalCredit(float graduationTotalCredit) {
        this.graduationTotalCredit = graduationTotalCredit;
    }

    public float getProcess() {
        return process;
    }

    /**
     * progress is stored as given and is not computed here from acquiredCredit and
     * graduationTotalCredit; for example, 30 of 120 credits does not set it to 0.25 by itself.
     */
    public void setProcess(float process) {
        this.process = process;
    }

    /**
     * The three course counts are independent ints, and nothing here keeps their sum equal to any
     * course total.
     */
    public int getLeranedCount() {
        return leranedCount;
    }

    public void setLeranedCount(int leranedCount) {
        this.leranedCount = leranedCount;
    }

    public int getLeraningCount() {
        return leraningCount;
    }

    public void setLeraningCount(int leraningCount) {
        this.leraningCount = leraningCount;
    }

    public int getNotLearnCount() {
        return notLearnCount;
    }

    public void setNotLearnCount(int notLearnCount) {
        this.notLearnCount = notLearnCount;
    }

    public float getMastCredit() {
        return mastCredit;
    }

    /**
     * mastCredit and selectCredit are not added into acquiredCredit or any other credit field
     * here.
     */
    public void setMastCredit(float mastCredit) {
        this.mastCredit = mastCredit;
    }

    public float getSelectCredit() {
        return selectCredit;
    }

    public void setSelectCredit(float selectCredit) {
        this.selectCredit = selectCredit;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getBatchId() {
        return batchId;
    }

    /**
     * batchId and batchName are set separately, so one can change without the other.
     */
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }
}
