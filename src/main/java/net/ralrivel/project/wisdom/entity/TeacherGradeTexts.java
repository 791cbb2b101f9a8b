package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 教师评语
 */
public class TeacherGradeTexts implements Serializable {
}
