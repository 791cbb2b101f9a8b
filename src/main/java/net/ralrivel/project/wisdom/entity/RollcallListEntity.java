/*
 * Holds one roll call as it appears in a list: its id and number, sign-in start and end times as
 * strings, a finish flag, the student count, the sign-in type, a duration and an image URL. Every
 * value passes through a plain getter and setter with no checks. Any int is stored as given,
 * including codes outside the ones the field comments list.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 点名列表实体
 */
public class RollcallListEntity extends CommonEntity {

    /*** 点名ID*/
    private String rollcallId;

    /*** 点名时间戳*/
    private String rollcallNum;

    /*** 签到开始时间*/
    private String startTime;

    /*** 签到结束时间*/
    private String endTime;

    /*** 点名状态,0未完成,1完成*/
    private int isFinish;

    /*** 签到总人数*/
    private int studentNum;

    /*** 签到类型,1 手动，2定时，3 随机*/
    private int type;

    /*** 签到时长*/
    private int timer;

    /**
     * Has no field comment; the code only stores it and returns it.
     */
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * No range check is made, so a type outside the commented codes is stored unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setTimer(int timer) {
        this.timer = timer;
    }
    public int getType() {
        return type;
    }
    public int getTimer() {
        return timer;
    }
    /**
     * Times stay plain strings; nothing here parses them or checks that start comes before end.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setRollcallNum(String rollcallNum) {
        this.rollcallNum = rollcallNum;
    }
    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
    /**
     * Kept as an int rather than a boolean; any int is stored, though only 0 and 1 have a meaning
     * in the field comment.
     */
    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRollcallNum() {
        return rollcallNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public String getRollcallId() {
        return rollcallId;
    }
}
