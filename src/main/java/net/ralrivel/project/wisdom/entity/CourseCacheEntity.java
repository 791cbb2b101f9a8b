/*
 * Tracks one downloaded course video: its names and paths, the source URL, ids tying it to a
 * resource, video, course version and training, and int progress fields for the video, its m3u8
 * playlist and its ts segments. Every field is set through its own setter with no checks, so the
 * object is built field by field and read back through the getters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课程视频缓存
 */
public class CourseCacheEntity implements Serializable {
    private String videoName;
    private String videoPath;
    private String videoUrl;
    /**
     * videoPath and localPath are separate strings; nothing here keeps them in step, so changing
     * one leaves the other as it was.
     */
    private String localPath;
    private String courseName;
    private String resourceId;
    private String videoId;
    private String courseVersionId;
    private String trainId;
    /**
     * The size is kept as a String, not a number, so it holds whatever text the caller passes in.
     */
    private String size;
    /**
     * downloadState, m3u8DownloadState and cacheState are plain int codes that start at 0; their
     * setters store any int.
     */
    private int downloadState;
    private int m3u8DownloadState;
    /**
     * Count of ts segments, defaulting to 0 and unchecked, so a negative value is stored as given.
     */
    private int tsCount;
    private int cacheState;
    private boolean isChecked;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getM3u8DownloadState() {
        return m3u8DownloadState;
    }

    public void setM3u8DownloadState(int m3u8DownloadState) {
        this.m3u8DownloadState = m3u8DownloadState;
    }

    public int getTsCount() {
        return tsCount;
    }

    public void setTsCount(int tsCount) {
        this.tsCount = tsCount;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    /**
     * Named setIsChecked rather than setChecked, so JavaBeans introspection derives the property
     * name "isChecked" from it.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
