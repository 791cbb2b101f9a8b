/*
 * Carries two lists of user entries for one group detail, one for managers and one for students,
 * each set and returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyGroupDetailDataEntity extends CommonEntity {
    /**
     * Both lists hold the same element type, so an entry's role is known only from the list it
     * sits in.
     */
    private List<StudyGroupDetailUserEntity> managerList;//	该机构下在当前课程项目下的所有助教学生
    private List<StudyGroupDetailUserEntity> studentList;//	该机构下在当前课程项目下的所有助教学员


    public List<StudyGroupDetailUserEntity> getManagerList() {
        return managerList;
    }

    public void setManagerList(List<StudyGroupDetailUserEntity> managerList) {
        this.managerList = managerList;
    }

    public List<StudyGroupDetailUserEntity> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudyGroupDetailUserEntity> studentList) {
        this.studentList = studentList;
    }
}
