/*
 * Read-only classroom card: ids for the classroom, course and course version, display strings for
 * course, teacher and image, and int fields for grade score, grade count and current term.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课堂
 */
public class ClassroomListEntity implements Serializable {
    private String classroomId;
    private String courseId;
    private String courseName;
    private String courseVersionId;
    private String teacherName;
    private String imageUrl;
    /**
     * Score and count are separate ints with no average worked out here; an unset pair reads as 0
     * and 0, so dividing by gradeNum needs a zero check.
     */
    private int gradeScore;
    private int gradeNum;
    private int currentTerm;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getCurrentTerm() {
        return currentTerm;
    }
}
