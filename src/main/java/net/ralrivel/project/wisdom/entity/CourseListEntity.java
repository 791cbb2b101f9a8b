/*
 * Read-only course summary with its version name, credit, an int course type and an image path;
 * the credit is a String, so it is not parsed as a number here.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 课程
 */
public class CourseListEntity implements Serializable {
    private String courseVersionName;
    private String credit;
    private int courseType;
    private String courseImgPath;

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public String getCredit() {
        return credit;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseImgPath() {
        return courseImgPath;
    }
}
