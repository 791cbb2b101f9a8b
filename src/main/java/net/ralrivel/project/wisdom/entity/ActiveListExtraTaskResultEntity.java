/*
 * Holds one task result from an activity list: ids, names, time ranges, placeholder times, member
 * counts, image and flags. It extends CommonEntity and exposes each field through its own getter
 * and setter, with no derived values. Several flags are kept as ints or strings rather than
 * booleans, so readers must compare against the codes the producer uses.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveListExtraTaskResultEntity extends CommonEntity {

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Here organizer is an int code, while ActiveArrangementItemEntity keeps organizer as display
     * text.
     */
    public int getOrganizer() {
        return organizer;
    }

    /**
     * interDay is a String and isInterDay is an int flag. Neither is derived from the other, so
     * each must be set on its own.
     */
    public String getInterDay() {
        return interDay;
    }

    /**
     * The start and end times are strings stored without parsing or checking their order.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * placeStartTime and placeEndTime are kept separate from startTime and endTime. Setting one
     * pair leaves the other untouched.
     */
    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    /**
     * No check ties memberNum to maxMemberNum, so either value may be larger.
     */
    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsInterDay(int isInterDay) {
        this.isInterDay = isInterDay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    private String activityId;

    private String imageUrl;

    private int isInterDay;

    public void setOrganizeMode(int organizeMode) {
        this.organizeMode = organizeMode;
    }

    /**
     * hasSubActivity is held as a String, so callers must test its content rather than a boolean.
     */
    public void setHasSubActivity(String hasSubActivity) {
        this.hasSubActivity = hasSubActivity;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }

    public String getHasSubActivity() {
        return hasSubActivity;
    }

    /**
     * organizeMode is stored as an int with no range check.
     */
    private int organizeMode;

    private String hasSubActivity;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setOrganizer(int organizer) {
        this.organizer = organizer;
    }

    public void setInterDay(String interDay) {
        this.interDay = interDay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlaceStartTime(String placeStartTime) {
        this.placeStartTime = placeStartTime;
    }

    public void setPlaceEndTime(String placeEndTime) {
        this.placeEndTime = placeEndTime;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * Every field below starts as null or 0 until its setter runs.
     */
    private String taskId;

    private String taskName;

    private int organizer;

    private String interDay;

    private String startTime;

    private String endTime;

    private String placeStartTime;

    private String placeEndTime;

    private int maxMemberNum;

    private int memberNum;


}
