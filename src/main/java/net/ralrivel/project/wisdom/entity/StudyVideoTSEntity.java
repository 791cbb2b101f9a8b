/*
 * Describes one segment of a video, tying the segment's file name, size and local path to its
 * video, course version and user, together with its own download state. It is Serializable, with
 * plain accessors and no checks.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 描述:每段视频
 */
public class StudyVideoTSEntity implements Serializable {

    private String resourceId;              // 所属视频id

    private String userId;                  // 用户id
    private String tsName;                  // 视频段文件的名字
    /**
     * A long, so values past Integer.MAX_VALUE fit; the unit is not fixed by this class.
     */
    private long tsSize;                          // 视频段大小

    /**
     * Held per segment and separate from the video-level states in StudyCourseVideoListEntity;
     * nothing here derives one from the other.
     */
    private int downloadState;              // 下载状态

    private String courseVersionId;         // 课件所属课程版本id

    private String videoId;                 // 视频服务视频id

    /**
     * Kept apart from tsName, so the name and the local location are set independently and need
     * not agree.
     */
    private String tsLocalFullPath;       // 本地ts路径

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTsName() {
        return tsName;
    }

    public void setTsName(String tsName) {
        this.tsName = tsName;
    }

    public long getTsSize() {
        return tsSize;
    }

    public void setTsSize(long tsSize) {
        this.tsSize = tsSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTsLocalFullPath() {
        return tsLocalFullPath;
    }

    public void setTsLocalFullPath(String tsLocalFullPath) {
        this.tsLocalFullPath = tsLocalFullPath;
    }
}
