/*
 * Holds course details on top of CommitEntity: the course and teacher names, the course version id
 * and score, and self-assessment counts and score. Every field is set and read separately, with no
 * checks.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 课程信息实体
 *
 */
public class CourseInfoEntity extends CommitEntity {
    private String courseName;
    private String teacherName;
    private String courseVersionId;
    /**
     * The four int fields read 0 until set, so an unset score cannot be told apart from a real
     * score of 0.
     */
    private int courseVersionScore;
    /**
     * assessCount and selfAssess are stored separately; nothing here checks one against the other
     * or derives selfAssessScore from them.
     */
    private int assessCount;
    private int selfAssess;
    private int selfAssessScore;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public int getCourseVersionScore() {
        return courseVersionScore;
    }

    public void setCourseVersionScore(int courseVersionScore) {
        this.courseVersionScore = courseVersionScore;
    }

    public int getAssessCount() {
        return assessCount;
    }

    public void setAssessCount(int assessCount) {
        this.assessCount = assessCount;
    }

    public int getSelfAssess() {
        return selfAssess;
    }

    public void setSelfAssess(int selfAssess) {
        this.selfAssess = selfAssess;
    }

    public int getSelfAssessScore() {
        return selfAssessScore;
    }

    public void setSelfAssessScore(int selfAssessScore) {
        this.selfAssessScore = selfAssessScore;
    }
}
