/*
 * Records one playback history item for a course video. It holds identifiers for the course,
 * version, resource, video, assessment and activity, display text, and several integer timing
 * values. It is a Serializable plain bean with a no-argument constructor and accessors that copy
 * values in and out untouched. Nothing here converts or bounds the timing values, so their units
 * and ranges are whatever the filling code uses.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class PlayHistoryEntity implements Serializable {
    /**
     * Changing this value makes instances serialized with the old one fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 课程版本ID
    private String courseVersionId;
    // 课程版本名称
    private String courseVersionName;
    // 课程ID
    private String trainId;
    // 课程名称
    private String name;
    // 修改时间
    private String modifyTime;
    // 资源id
    private String resourceId;
    // 观看时长
    private int watchLength;
    // 视频时长
    private int videoLength;
    // 观看位置
    private int historyPosition;
    // 封面图标url
    private String coverImage;
    // 上次播放的位置
    private int watchSpot;
    // 评估id
    private String assessmentId;
    // 评估对应课程活动ID
    private String courseActivityId;
    //课程视频ID
    private String videoId;
    //课程视频路径
    private String videoPath;


    /**
     * An explicit no-argument constructor that leaves every String null and every int 0 until
     * setters run.
     */
    public PlayHistoryEntity() {
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public void setCourseVersionName(String courseVersionName) {
        this.courseVersionName = courseVersionName;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * modifyTime is kept as a String, so no date parsing or time-zone handling happens here, and
     * any ordering by it is textual unless the caller parses it.
     */
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * watchLength, videoLength, historyPosition and watchSpot are independent ints; nothing
     * checks, for example, that a watch position stays within videoLength.
     */
    public int getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    public int getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(int historyPosition) {
        this.historyPosition = historyPosition;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Also an int position, but set separately from historyPosition; this class does not keep the
     * two in sync.
     */
    public int getWatchSpot() {
        return watchSpot;
    }

    public void setWatchSpot(int watchSpot) {
        this.watchSpot = watchSpot;
    }

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public void setCourseActivityId(String courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
