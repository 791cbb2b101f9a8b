/*
 * Describes one homework entry in a user's list. It holds ids for the activity, course activity,
 * topic, homework and assessment, the entry's name and details, and status values for assessment,
 * review, pass, score display and progress. Every value, including flags, states and the score, is
 * a String, so callers compare and parse text rather than numbers or booleans. All members are
 * plain accessors with no checks.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserHomeWrokListEntity extends CommonEntity{
	private String activityId;   //课程活动id
	/**
	 * Separate from homeworkId, although both are noted as the homework id. They are stored and
	 * set independently, so code must pick the one its data source fills.
	 */
	private String id;//课程作业 id
	private String activityName;//课程作业名称
	/**
	 * assessmentFlag and assessmentLabel are separate strings; nothing derives the label from the
	 * flag.
	 */
	private String assessmentFlag;//是否考试
	private String assessmentId;//试卷 id
	private String assessmentLabel;//是否考试标签（是/否）
	/**
	 * As with the flag and its label, assessmentStateLabel is not derived from assessmentState;
	 * both must be set.
	 */
	private String assessmentState;//考试进度状态（未开始或进行中或已结束和待批阅）
	private String assessmentStateLabel;//考试进度状态标签
	private String courseActivityId;//课程章节作业
	private String courseTopicId;//课程知识点 id 
	/**
	 * Held as text like the other flags, so a check must compare strings.
	 */
	private String deleteFlag;//删除标识
	private String detail;//作业说明
	private String displayScore;//作业得分显示方式（无需显示/显示/试卷设置）
	private String homeworkId;//课程作业 id
	private String isComments;//作业评论（教师或督导是否评论过该条作业）
	private String isPassed;//是否已通过
	/**
	 * Held as a String; any numeric use needs parsing and a guard against null or non-numeric
	 * text.
	 */
	private String progressInt;
	/**
	 * Also a String, so sorting or summing scores needs parsing first.
	 */
	private String score;//作业分数
	private String textState;//文本作业状态（批阅中或批阅完成）
	/**
	 * Has no comment of its own; like the rest, it is null until set.
	 */
	private String helpTip;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getAssessmentFlag() {
		return assessmentFlag;
	}
	public void setAssessmentFlag(String assessmentFlag) {
		this.assessmentFlag = assessmentFlag;
	}
	public String getAssessmentId() {
		return assessmentId;
	}
	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}
	public String getAssessmentLabel() {
		return assessmentLabel;
	}
	public void setAssessmentLabel(String assessmentLabel) {
		this.assessmentLabel = assessmentLabel;
	}
	public String getAssessmentState() {
		return assessmentState;
	}
	public void setAssessmentState(String assessmentState) {
		this.assessmentState = assessmentState;
	}
	public String getAssessmentStateLabel() {
		return assessmentStateLabel;
	}
	public void setAssessmentStateLabel(String assessmentStateLabel) {
		this.assessmentStateLabel = assessmentStateLabel;
	}
	public String getCourseActivityId() {
		return courseActivityId;
	}
	public void setCourseActivityId(String courseActivityId) {
		this.courseActivityId = courseActivityId;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDisplayScore() {
		return displayScore;
	}
	public void setDisplayScore(String displayScore) {
		this.displayScore = displayScore;
	}
	public String getHomeworkId() {
		return homeworkId;
	}
	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}
	public String getIsComments() {
		return isComments;
	}
	public void setIsComments(String isComments) {
		this.isComments = isComments;
	}
	public String getIsPassed() {
		return isPassed;
	}
	public void setIsPassed(String isPassed) {
		this.isPassed = isPassed;
	}
	public String getProgressInt() {
		return progressInt;
	}
	public void setProgressInt(String progressInt) {
		this.progressInt = progressInt;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTextState() {
		return textState;
	}
	public void setTextState(String textState) {
		this.textState = textState;
	}

	public String getHelpTip() {
		return helpTip;
	}

	public void setHelpTip(String helpTip) {
		this.helpTip = helpTip;
	}

	public String getCourseTopicId() {
		return courseTopicId;
	}

	public void setCourseTopicId(String courseTopicId) {
		this.courseTopicId = courseTopicId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
