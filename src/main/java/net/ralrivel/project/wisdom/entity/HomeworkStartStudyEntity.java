/*
 * Records one user's progress on a course activity. It holds identifying ids, an activity type, a
 * score, submitted, reviewed and assessed values, several counters, two version ids, the latest
 * submission details, and a nested current-version entity. Every numeric field is an int that
 * starts at 0, and every setter stores its argument without checks. Counters and their "last"
 * counterparts, such as submittedNum and lastSubmittedNum, are separate fields, so nothing here
 * keeps them in step.
 */
package net.ralrivel.project.wisdom.entity;

public class HomeworkStartStudyEntity extends CommitEntity{
	/**
	 * 主键ID
	 */
	private String id;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 所属班级ID
	 */
	private String classroomId;
	/**
	 * 课程版本ID
	 */
	private String courseVersionId;
	/**
	 * 课程活动ID
	 */
	private String courseActivityId;
	/**
	 * 课程活动类型
	 */
	private int activityType;
	/**
	 * 成绩
	 * 
	 */
	private int score;
	/**
	 * 是否已提交
	 */
	private int submitted;
	/**
	 * 是否已批阅
	 */
	private int reviewed;
	/**
	 * 是否已评估
	 */
	private int assessed;
	/**
	 * 提交次数
	 */
	private int submittedNum;
	/**
	 * 批阅次数
	 */
	private int reviewedNum;
	/**
	 * 推荐次数
	 */
	private int recommendedNum;
	/**
	 * 客户端使用，当前版本id
	 */
	private String curVersionId;
	/**
	 * 客户端使用，上次保存的最新版本id
	 */
	private String lastVersionId;
	/**
	 * 最新的作业提交时间
	 */
    private String lastSubmittedTime;
    /**
     * 最新的作业提交的次数
     */
    private int lastSubmittedNum;
    /**
     * 最新的已批阅次数
     */
    private int lastReviewedNum;
    /**
     * 当前作业版本信息
     * 
     */
    private HomeworkCurrentVersionEntity currentVersion;
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getClassroomId() {
		return classroomId;
	}
	public void setClassroomId(String classroomId) {
		this.classroomId = classroomId;
	}
	public String getCourseVersionId() {
		return courseVersionId;
	}
	public void setCourseVersionId(String courseVersionId) {
		this.courseVersionId = courseVersionId;
	}
	public String getCourseActivityId() {
		return courseActivityId;
	}
	public void setCourseActivityId(String courseActivityId) {
		this.courseActivityId = courseActivityId;
	}
	public int getActivityType() {
		return activityType;
	}
	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * submitted, reviewed and assessed are ints rather than booleans, and the class accepts any
	 * int value for them.
	 */
	public int getSubmitted() {
		return submitted;
	}
	public void setSubmitted(int submitted) {
		this.submitted = submitted;
	}
	public int getReviewed() {
		return reviewed;
	}
	public void setReviewed(int reviewed) {
		this.reviewed = reviewed;
	}
	public int getAssessed() {
		return assessed;
	}
	public void setAssessed(int assessed) {
		this.assessed = assessed;
	}
	/**
	 * setSubmitted does not increment submittedNum; each counter changes only through its own
	 * setter.
	 */
	public int getSubmittedNum() {
		return submittedNum;
	}
	public void setSubmittedNum(int submittedNum) {
		this.submittedNum = submittedNum;
	}
	public int getReviewedNum() {
		return reviewedNum;
	}
	public void setReviewedNum(int reviewedNum) {
		this.reviewedNum = reviewedNum;
	}
	public int getRecommendedNum() {
		return recommendedNum;
	}
	public void setRecommendedNum(int recommendedNum) {
		this.recommendedNum = recommendedNum;
	}
	/**
	 * curVersionId and lastVersionId are plain Strings; nothing compares them or copies one into
	 * the other.
	 */
	public String getCurVersionId() {
		return curVersionId;
	}
	public void setCurVersionId(String curVersionId) {
		this.curVersionId = curVersionId;
	}
	public String getLastVersionId() {
		return lastVersionId;
	}
	public void setLastVersionId(String lastVersionId) {
		this.lastVersionId = lastVersionId;
	}
	/**
	 * The time is kept as a String and is never parsed, so its format is whatever the setter
	 * receives.
	 */
	public String getLastSubmittedTime() {
		return lastSubmittedTime;
	}
	public void setLastSubmittedTime(String lastSubmittedTime) {
		this.lastSubmittedTime = lastSubmittedTime;
	}
	public int getLastSubmittedNum() {
		return lastSubmittedNum;
	}
	public void setLastSubmittedNum(int lastSubmittedNum) {
		this.lastSubmittedNum = lastSubmittedNum;
	}
	public int getLastReviewedNum() {
		return lastReviewedNum;
	}
	public void setLastReviewedNum(int lastReviewedNum) {
		this.lastReviewedNum = lastReviewedNum;
	}
	/**
	 * Returns the nested version object by reference; it is null until setCurrentVersion runs.
	 */
	public HomeworkCurrentVersionEntity getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(HomeworkCurrentVersionEntity currentVersion) {
		this.currentVersion = currentVersion;
	}
}
