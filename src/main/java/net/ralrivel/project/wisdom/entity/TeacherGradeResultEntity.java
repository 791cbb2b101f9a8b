package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 教师评分结果
 */
public class TeacherGradeResultEntity implements Serializable {
}
