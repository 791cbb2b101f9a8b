/*
 * Holds one course video entry for a playable list, pairing server ids and names with local
 * download, playback and watch-progress state. Fields are read and written only through plain
 * accessors with no checks, so ints read 0, booleans false and Strings null until assigned. It is
 * Serializable, so an entry can be passed or stored whole. Two entries are equal when both
 * resourceId and id match, and every other field is ignored by that test.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class StudyCourseVideoListEntity implements Serializable {

    private String resourceId;                  // 资源id

    private String name;                        // 资源名字

    private String id;                          // 课件id

    private String courseName;                  // 课件所属课程名称

    private String courseVersionId;             // 课件所属课程版本id

    /**
     * Plain count with no link to any list of segment entries; nothing in this class keeps it in
     * step with the segments that exist.
     */
    private int tsCount;                        // 视频包含的.ts文件个数

    private int length;                         // 资源播放长度

    private String videoUrl;                    // 远程视频地址

    private String videoId;                     // 视频服务所用id

    /**
     * Stored apart from localPath and from m3u8DownloadState; no setter checks one against
     * another.
     */
    private String videoPath;                     // 本地视频路径   参考意义参照m3u8DownloadState状态

    private String groupName;                  // 上级标题

    /**
     * Independent of playing below: setting one never changes the other, so callers keep the two
     * in step themselves.
     */
    private boolean checked;                   // 列表正在播放还是停止

    private int m3u8DownloadState;              // 下载状态

    private int downloadState;                  // 视频下载状态

    private String userId;                      // 用户id

    private boolean playing;                   //当前是否在播放

    /**
     * watchSpot, videoLength and watchLength are plain ints with no unit or range enforced here.
     * Nothing clamps watchSpot or watchLength to videoLength, and all three read 0 until set.
     */
    private int watchSpot;                     //记录看到哪里了

    private int videoLength;                   //视频总长度

    private int watchLength;                   //看过的时间

    private String localPath;

    private String trainId;                    // 培训项目id

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public int getTsCount() {
        return tsCount;
    }

    public void setTsCount(int tsCount) {
        this.tsCount = tsCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getWatchSpot() {
        return watchSpot;
    }

    public void setWatchSpot(int watchSpot) {
        this.watchSpot = watchSpot;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    /**
     * Checks identity, then null, then type, then the two ids. Because it uses instanceof, a
     * subclass instance can compare equal to an instance of this class. List lookups such as
     * contains and indexOf go through this method, so two entries with the same ids but different
     * download or playback state count as the same entry.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof StudyCourseVideoListEntity)) {
            return false;
        }

        StudyCourseVideoListEntity entity = (StudyCourseVideoListEntity) obj;
        // 相同资源id且相同课件id时才视为相等
        if (!this.getResourceId().equals(entity.getResourceId()) || !this.getId().equals(entity.getId())) {
            return false;
        }

        return true;
    }
}
