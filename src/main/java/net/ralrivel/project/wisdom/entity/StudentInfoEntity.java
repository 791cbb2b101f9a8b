/*
 * Read-only name, student number and image URL of one student; with no setters or constructor,
 * values arrive only through reflection-based filling.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 预约学生
 */
public class StudentInfoEntity implements Serializable {
    private String realName;
    private String studentNo;
    private String imageUrl;

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
