/*
 * Holds sign-in management figures: start and end times as strings, finished and total counts, and
 * a boolean state, all through plain accessors. Nothing links the finished count to the total, so
 * a finished count above the total is stored as given.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 签到管理实体
 */
public class SignManagerEntity{

    /*** 签到开始时间*/
    private String startTime;
    /*** 签到结束时间*/
    private String endTime;
    /*** 签到完成数量*/
    private int signFinishedNumber;
    /*** 签到总数量*/
    private int signTotalNumber;

    /**
     * Has no field comment and is false until setSignState is called.
     */
    private boolean signState;

    public void setSignState(boolean b){signState = b;}
    public boolean getSignState() {return signState;}

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setSignFinishedNumber(int signFinishedNumber) {
        this.signFinishedNumber = signFinishedNumber;
    }
    public void setSignTotalNumber(int signTotalNumber) {
        this.signTotalNumber = signTotalNumber;
    }
    public String getStartTime() {
        return startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    /**
     * A caller turning these counts into a ratio, for example 12 of 30 giving 0.4, must guard
     * against a total of 0 itself, since nothing here does.
     */
    public int getSignFinishedNumber() {
        return signFinishedNumber;
    }
    public int getSignTotalNumber() {
        return signTotalNumber;
    }
}
