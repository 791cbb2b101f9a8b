/*
 * Holds the details of one homework: its id, several int flags, a pass score, an address, a name,
 * a description, grade lists and attachment lists. Many fields come in parallel groups with
 * overlapping names. The int fields isAttach and isContent sit beside the String fields hasAttach
 * and hasContent, and address sits beside homeAddress. Grades and attachments each have two lists
 * of different element types. Every field has its own setter, and no setter updates any other
 * field, so code that fills one form of a value must fill its counterpart itself if readers depend
 * on it. Beyond storing and returning values the class has no logic.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkDetailEntity extends CommonEntity {
	/**
	 * 作业id
	 */
	private String homeworkId;
	/**
	 * 作业是否可以批改
	 */
	private int canEdit;
	/**
	 * 是否存在多次提交要求
	 */
	private int newWrite;
	/**
	 * 是否返回文字附件
	 */
	private int isAttach;
	/**
	 * 是否返回文字描述
	 */
	private int isContent;
	/**
	 * 及格分数
	 */
	private int passScore;
	/**
	 * 作业地址
	 */
	private String address;
	/**
	 * 作业名称
	 */
	private String homeWorkName;
	/**
	 * 作业描述
	 */
	private String content;
	/**
	 * 老师评分列表
	 */
	private List<TeacherGradeResultEntity> teacherGradeList;
	/**
	 * 同学上传的附件列表
	 */
	private List<UserAttachResultEntity> userAttachList;
	/**
	 * canWriteHomeWork and writeNewHomeWork are Strings, while canEdit and newWrite are ints.
	 * Nothing converts between them, so each pair is filled and read on its own.
	 */
	private String canWriteHomeWork;
	private String writeNewHomeWork;
	private String introduction;
	/**
	 * hasContent and hasAttach hold String values that are kept separate from the int isContent
	 * and isAttach fields.
	 */
	private String hasContent;
	private String hasAttach;
	private String homeAddress;
	/**
	 * These two lists use other element types than teacherGradeList and userAttachList, and each
	 * list is set and read independently.
	 */
	private List<TeacherGradeTexts> teacherGradeTexts;
	private List<UserTextAccessorys> userTextAccessorys;

	private String textName;

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * getIntroduction returns only the introduction field and never falls back to content.
	 */
	public String getIntroduction() {
		return introduction;
	}

	public String getCanWriteHomeWork() {
		return canWriteHomeWork;
	}

	public void setCanWriteHomeWork(String canWriteHomeWork) {
		this.canWriteHomeWork = canWriteHomeWork;
	}

	public String getWriteNewHomeWork() {
		return writeNewHomeWork;
	}

	public void setWriteNewHomeWork(String writeNewHomeWork) {
		this.writeNewHomeWork = writeNewHomeWork;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHasContent() {
		return hasContent;
	}

	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}

	public String getHasAttach() {
		return hasAttach;
	}

	public void setHasAttach(String hasAttach) {
		this.hasAttach = hasAttach;
	}

	/**
	 * homeAddress is separate from address, and setting one leaves the other unchanged.
	 */
	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public List<TeacherGradeTexts> getTeacherGradeTexts() {
		return teacherGradeTexts;
	}

	public void setTeacherGradeTexts(List<TeacherGradeTexts> teacherGradeTexts) {
		this.teacherGradeTexts = teacherGradeTexts;
	}

	public List<UserTextAccessorys> getUserTextAccessorys() {
		return userTextAccessorys;
	}

	public void setUserTextAccessorys(
			List<UserTextAccessorys> userTextAccessorys) {
		this.userTextAccessorys = userTextAccessorys;
	}

	public String getHomeWorkName() {
		return homeWorkName;
	}

	public void setHomeWorkName(String homeWorkName) {
		this.homeWorkName = homeWorkName;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	/**
	 * canEdit and the other int fields default to 0, so on an instance that has not been filled
	 * every one of them reads 0.
	 */
	public int getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(int canEdit) {
		this.canEdit = canEdit;
	}

	public int getNewWrite() {
		return newWrite;
	}

	public void setNewWrite(int newWrite) {
		this.newWrite = newWrite;
	}

	public int getIsAttach() {
		return isAttach;
	}

	public void setIsAttach(int isAttach) {
		this.isAttach = isAttach;
	}

	public int getIsContent() {
		return isContent;
	}

	public void setIsContent(int isContent) {
		this.isContent = isContent;
	}

	/**
	 * The pass score is stored as given, with no check against any score range.
	 */
	public int getPassScore() {
		return passScore;
	}

	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The grade and attachment lists are kept by reference and stay null until set, so callers
	 * must handle null before iterating.
	 */
	public List<TeacherGradeResultEntity> getTeacherGradeList() {
		return teacherGradeList;
	}

	public void setTeacherGradeList(
			List<TeacherGradeResultEntity> teacherGradeList) {
		this.teacherGradeList = teacherGradeList;
	}

	public List<UserAttachResultEntity> getUserAttachList() {
		return userAttachList;
	}

	public void setUserAttachList(List<UserAttachResultEntity> userAttachList) {
		this.userAttachList = userAttachList;
	}

}
