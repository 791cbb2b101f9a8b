/*
 * Bundles what identifies an assessment tied to a course video: user, course version, resource,
 * video, assessment and training class ids, plus a playback position and a watch length. It is
 * Serializable, so an instance can pass through Java serialization. Every value goes through a
 * plain getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class StudyCourseAssessmentEntity implements Serializable{

    /**
     * 用户id
     */
    private String userId;

    /**
     * 课程id
     */
    private String courseVersionId;

    /**
     * 资源id
     */
    private String resourceId;

    /**
     * 视频id
     */
    private String videoId;

    /**
     * 评测id
     */
    private String assessmentId;

    /**
     * 播放进度
     */
    private long historyPosition;

    /**
     * 视频播放时长
     */
    private int watchLength;

    /**
     * 培训班ID
     */
    private String trainId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    /**
     * historyPosition is a long while watchLength is an int, so the position can hold values
     * beyond the int range and the watch length cannot.
     */
    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public int getWatchLength() {
        return watchLength;
    }

    /**
     * Stored as given, with no check that it is non-negative or within the video length.
     */
    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    public String getTrainId() {
        return trainId;
    }

    /**
     * If never set, trainId stays null.
     */
    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
}
