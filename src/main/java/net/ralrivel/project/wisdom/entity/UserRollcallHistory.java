/*
 * Records one rollcall window and whether the user checked in, with the start and end times kept
 * as strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserRollcallHistory extends CommonEntity{
    /**
     * Times are Strings, so ordering or duration checks need parsing, and nothing here checks that
     * start comes before end.
     */
    private String startTime;
    private String endTime ;
    private String rollcallId;
    //1，已签到；0未签到
    private int isRollcall;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getRollcallId() {
        return rollcallId;
    }

    public void setIsRollcall(int isRollcall) {
        this.isRollcall = isRollcall;
    }

    public int getIsRollcall() {
        return isRollcall;
    }
}
