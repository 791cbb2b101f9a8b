/*
 * Read-only name, summary and image path of one teaching teacher.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 授课教师
 */
public class StudyCourseTeacherListEntity implements Serializable {
    private String name;
    private String summary;
    private String imagePath;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getImagePath() {
        return imagePath;
    }
}
