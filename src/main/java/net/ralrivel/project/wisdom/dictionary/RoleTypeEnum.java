/*
 * Maps user role types to enum constants whose codes are the powers of two 1 through 32, each with
 * a label. Two parse overloads look a role up by code or by exact label, and getEnumValues lists
 * all six in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 用户账号角色类型 b.平台超级管理员 1 c.学校管理员 2 d.学生 4 e.班主任 8 f.辅导教师 16 g.校长 32
 */
public enum RoleTypeEnum implements IDictionary {

	// 平台超级管理员 1
	Admin(1, "超级管理员"),
	// 学校管理员 2
	Teacher(2, "管理员"),
	// 学生 4
	Student(4, "学员"), 
	// 班主任 8
	SchoolTeacher(8, "班主任"),
	// 辅导教师 16
	TutorTeacher(16, "辅导教师"),
	// 校长 32
	SchoolMaster(32, "校长");

	private int value;
	private String label;

	private RoleTypeEnum(int value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * Matches only a single code: a combined value such as 6 (2 plus 4), or any other number,
	 * returns null.
	 */
	public static RoleTypeEnum parse(int value) {
		RoleTypeEnum result = null;

		switch (value) {
		case 1:
			result = Admin;
			break;
		case 2:
			result = Teacher;
			break;
		case 4:
			result = Student;
			break;
		case 8:
			result = SchoolTeacher;
			break;
		case 16:
			result = TutorTeacher;
			break;
		case 32:
			result = SchoolMaster;
			break;
		}

		return result;
	}

	/**
	 * Calls equals on the constant's label, so a null argument simply returns null; matching is
	 * exact and case sensitive, and the chain checks all six roles.
	 */
	public static RoleTypeEnum parse(String label) {
		RoleTypeEnum result = null;

		if (RoleTypeEnum.Admin.getLabel().equals(label)) {
			result = RoleTypeEnum.Admin;
		} else if (RoleTypeEnum.Student.getLabel().equals(label)) {
			result = RoleTypeEnum.Student;
		} else if (RoleTypeEnum.Teacher.getLabel().equals(label)) {
			result = RoleTypeEnum.Teacher;
		} else if (RoleTypeEnum.SchoolTeacher.getLabel().equals(label)) {
			result = RoleTypeEnum.SchoolTeacher;
		} else if (RoleTypeEnum.TutorTeacher.getLabel().equals(label)) {
			result = RoleTypeEnum.TutorTeacher;
		} else if (RoleTypeEnum.SchoolMaster.getLabel().equals(label)) {
			result = RoleTypeEnum.SchoolMaster;
		}

		return result;
	}

	public static List<RoleTypeEnum> getEnumValues() {
		return Arrays.asList(RoleTypeEnum.values());
	}
}
