/*
 * Holds one locally stored playback record for a course video. It carries ids for the record,
 * resource, video, course version, user and training class, and both the remote URL and a local
 * m3u8 path. It also keeps the playback position, watch length, duration, a watched status, a play
 * date string, a sync flag, and the course name, section name and cover. It is Serializable, so a
 * record can be written and read through Java serialization. Each value moves through a plain
 * getter and setter, and nothing here derives one field from another or checks the commented
 * codes.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 本地存储实体
 */
public class StudyCourseHistoryEntity implements Serializable {

    /**
     * id
     */
    private String id;

    /**
     * 资源id
     */
    private String resourceId;

    /**
     * 视频id
     */
    private String videoId;

    /**
     * 视频播放地址
     */
    private String videoUrl;

    /**
     * 本地视频播放地址
     */
    private String m3u8Path;

    /**
     * 播放历史
     */
    private long historyPosition;

    /**
     * 观看时长
     */
    private int watchLength;

    /**
     * 视频时长
     */
    private long duration;

    /**
     * 0 未完成，1正在学习 2已完成
     */
    private int watched;

    /**
     * 观看时间  格式:Y-m-d H:M:s
     */
    private String playDate;

    /**
     * 同步状态 0 未同步（默认） 1已经同步
     */
    private int syncState;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课程id
     */
    private String courseVersionId;

    /**
     * 视频小节名称
     */
    private String name;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 课程封面
     */
    private String imgUrl;

    /**
     * 培训班ID
     */
    private String trainId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Position and duration are both longs and can be compared directly; for example, a position
     * of 45000 against a duration of 90000 is halfway. Nothing here clamps the position to the
     * duration.
     */
    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWatched() {
        return watched;
    }

    /**
     * Any int is kept. The field comment names 0, 1 and 2, and nothing here advances the status on
     * its own.
     */
    public void setWatched(int watched) {
        this.watched = watched;
    }

    public String getPlayDate() {
        return playDate;
    }

    /**
     * Kept as a string in the commented format, with no parsing or format check here.
     */
    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getM3u8Path() {
        return m3u8Path;
    }

    /**
     * Independent of videoUrl; both can be set at once, and nothing here chooses between them.
     */
    public void setM3u8Path(String m3u8Path) {
        this.m3u8Path = m3u8Path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSyncState() {
        return syncState;
    }

    /**
     * Stores the flag as given. Nothing in this class resets it when other fields change, such as
     * a new historyPosition.
     */
    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getWatchLength() {
        return watchLength;
    }

    /**
     * watchLength is an int, unlike the long duration and position, so it has a smaller range.
     */
    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
}
