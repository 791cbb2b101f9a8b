/*
 * Read-only home-page classroom card with the same ids, names, image and grade fields as
 * ClassroomListEntity except currentTerm; the two classes share no parent, so a change to one is
 * not seen in the other.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 首页课堂
 */
public class HomeClassroomEntity implements Serializable {
    private String classroomId;
    private String courseId;
    private String courseVersionId;
    private String teacherName;
    private String courseName;
    private String imageUrl;
    /**
     * gradeScore and gradeNum are kept apart and default to 0; no average is worked out here.
     */
    private int gradeScore;
    private int gradeNum;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCourseName() {
        return courseName;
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
}
