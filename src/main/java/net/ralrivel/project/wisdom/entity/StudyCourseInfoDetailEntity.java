/*
 * Holds a course detail reply: summary and name, total video length, required study length and
 * watched length, the topic list, the teacher list and the most recent video. Values go through
 * plain getters and setters. The three lengths are stored separately, and nothing here derives one
 * from another or from the lists.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 课程详情实体
 */
public class StudyCourseInfoDetailEntity extends CommonEntity {

    /**
     * 课程摘要
     */
    private String courseSummary;

    /**
     * 视频总时长
     */
    private int courseVideoLength;

    /**
     * 专题列表
     */
    private List<StudyCourseListDetailEntity> topicList;

    /**
     * 学习时长
     */
    private int requiredVideoLength;

    /**
     * 讲师列表
     */
    private List<StudyCourseTeacherListEntity> teacherList;

    /**
     * 课程近期学习内容
     */
    private StudyCourseVideoListEntity recentVideo;

    /**
     * 课程名称
     */
    private String courseName;

    /***
     * 课程观看时长
     */
    private int courseWatchLength;

    public String getCourseSummary() {
        return courseSummary;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    /**
     * An int like requiredVideoLength and courseWatchLength, so a caller can compare the three
     * without conversion; the unit is not fixed by this class.
     */
    public int getCourseVideoLength() {
        return courseVideoLength;
    }

    public void setCourseVideoLength(int courseVideoLength) {
        this.courseVideoLength = courseVideoLength;
    }

    /**
     * Returns the stored list itself, so changes to it show through this entity; it is null if
     * never set.
     */
    public List<StudyCourseListDetailEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<StudyCourseListDetailEntity> topicList) {
        this.topicList = topicList;
    }

    public int getRequiredVideoLength() {
        return requiredVideoLength;
    }

    public void setRequiredVideoLength(int requiredVideoLength) {
        this.requiredVideoLength = requiredVideoLength;
    }

    public List<StudyCourseTeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<StudyCourseTeacherListEntity> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * A single video object rather than a list, and null when none was set.
     */
    public StudyCourseVideoListEntity getRecentVideo() {
        return recentVideo;
    }

    public void setRecentVideo(StudyCourseVideoListEntity recentVideo) {
        this.recentVideo = recentVideo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseWatchLength() {
        return courseWatchLength;
    }

    /**
     * Stored as given; nothing keeps it within courseVideoLength or requiredVideoLength.
     */
    public void setCourseWatchLength(int courseWatchLength) {
        this.courseWatchLength = courseWatchLength;
    }
}
