/*
 * Groups cached videos under one course name; the name and the knowledge list are set through
 * setters, and the list getter hands back the same list that was stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存课程
 */
public class CourseEntity implements Serializable {
    private String courseName;
    private List<CourseCacheEntity> knowledgeList;

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<CourseCacheEntity> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<CourseCacheEntity> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }
}
