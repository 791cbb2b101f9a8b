/*
 * Describes one task for display on top of CommonEntity: id, name, a day count, four time values,
 * member numbers and an image URL. Each field has a setter and a getter, with no conversion
 * between fields.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OperatorRelatedActiveEntity extends CommonEntity {

    private String taskId;
    private String taskName;
    /**
     * The only int field; every other value, including the times and member numbers, is held as a
     * String.
     */
    private int interDay;
    /**
     * Times are returned exactly as set, so ordering them needs parsing elsewhere, and nothing
     * checks that a start comes before its end.
     */
    private String startTime;
    private String endTime;
    private String placeStartTime;
    private String placeEndTime;
    /**
     * Both member numbers are Strings, so comparing memberNum with maxMemberNum requires parsing,
     * and non-numeric text is accepted.
     */
    private String maxMemberNum;
    private String memberNum;
    private String imageUrl;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setInterDay(int interDay) {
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

    public void setMaxMemberNum(String maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getInterDay() {
        return interDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public String getMaxMemberNum() {
        return maxMemberNum;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
