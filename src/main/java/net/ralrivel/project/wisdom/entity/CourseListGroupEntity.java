/*
 * Mutable group of classroom entries under one name; the setter stores the given list reference
 * and the getter returns it as is, so edits through either side are shared.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按学期分组的课堂
 */
public class CourseListGroupEntity implements Serializable {
    private String name;
    private List<ClassroomListEntity> classroomList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassroomListEntity> getClassroomList() {
        return classroomList;
    }

    public void setClassroomList(List<ClassroomListEntity> classroomList) {
        this.classroomList = classroomList;
    }
}
