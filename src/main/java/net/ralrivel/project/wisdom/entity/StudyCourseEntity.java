/*
 * Read-only summary of one course: id, title, credit, score, an int courseType code and an image
 * path.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 学习课程
 */
public class StudyCourseEntity implements Serializable {
    private String courseId;
    private String title;
    /**
     * Credit is kept as a string while score is a float, so the two cannot be compared or summed
     * without parsing.
     */
    private String credit;
    private float score;
    private int courseType;
    private String imagePath;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCredit() {
        return credit;
    }

    public float getScore() {
        return score;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getImagePath() {
        return imagePath;
    }
}
