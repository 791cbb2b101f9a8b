/*
 * Holds one online exam session's state in a serializable bean on top of CommonEntity. It covers
 * paper order, time limit and layout settings, status, a local path, several record ids, a start
 * flag, elapsed time and the paper itself. The constructor creates an empty OtsPaper so that
 * getPaper is non-null from the start; every other member reads or writes one field. Nothing links
 * fields to each other: useTime is never checked against paperTime, and timeLimitEnabled does not
 * change what getPaperTime returns.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 在线考试数据
 */
public class OtsData extends CommonEntity implements Serializable {
	/**
	 * Declared explicitly so serialization does not derive it from the class shape. Changing it
	 * makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5795606716756171458L;
	/**
	 * 标识是否需要处理延时批试卷的总开关,
	 * */
	private boolean delayPapersAutoGradePolicy;

	/***
	 * arrange_to_paper paper order
	 * **/
	private int paperOrder;

	/***
	 * arrange_to_paper paperId time
	 * **/
	private boolean timeLimitEnabled;
	/***
	 * 试卷限制时间
	 * **/
	private int paperTime;

	/***
	 * 试卷组件布局模式
	 * **/
	private int paperLayoutMode;
	/**
	 * student_test_activity curState current_status
	 */
	private String currentStatus;

	/**
	 * 本机的某个路径
	 * real_path
	 */
	private String realpath;

	/**
	 * 标识发布后的考试安排
	 * arrangement_test_activity id
	 */
	private String arrangementId;

	/**
	 * 标识当前租户
	 * tenant arrangement_test_activity tenant
	 */
	private String tenant;

	/**
	 * 标识资源包的id
	 * resource_package corresource_packageId resource_package id
	 */
	private String resourcePackageId;

	/**
	 * answer_paper_record
	 * 
	 * 标识当前答卷记录id
	 */
	private String answerPaperRecordId;

	/**
	 * student_test_activity_score mSceId
	 * 
	 * 标识当前活动答卷分数的id
	 */
	private String studentTestActivityScoreId;

	/**
	 * 标识是否调用startPaper操作获得答卷记录
	 */
	private boolean startPaperResponse;

	/**
	 * 标识从开始进入本地练习到提交试卷结束的时间
	 */
	private int useTime;

	/**
	 * 试卷数据gen_tree_cnt fileds为树结构；需要统一节点构造 试卷标识id gen_tree_cnt id 测试安排标识
	 * arrangementToPaperId gen_tree_cnt arrange_to_paper_id 该试卷标识的名称
	 * paperName gen_tree_cnt cnname 个人最高分 personalHigtestScore
	 * gen_tree_cnt filed01 平均分 avgScore gen_tree_cnt filed02
	 */
	private OtsPaper paper;

	/**
	 * Creates the paper eagerly so callers can fill it in without a null check.
	 */
	public OtsData() {
		this.paper = new OtsPaper();
	}

	public boolean isDelayPapersAutoGradePolicy() {
		return delayPapersAutoGradePolicy;
	}

	public void setDelayPapersAutoGradePolicy(boolean delayPapersAutoGradePolicy) {
		this.delayPapersAutoGradePolicy = delayPapersAutoGradePolicy;
	}

	public int getPaperOrder() {
		return paperOrder;
	}

	public void setPaperOrder(int paperOrder) {
		this.paperOrder = paperOrder;
	}

	public boolean isTimeLimitEnabled() {
		return timeLimitEnabled;
	}

	public void setTimeLimitEnabled(boolean timeLimitEnabled) {
		this.timeLimitEnabled = timeLimitEnabled;
	}

	/**
	 * Returned as stored even when timeLimitEnabled is false, so callers decide whether the limit
	 * applies.
	 */
	public int getPaperTime() {
		return paperTime;
	}

	public void setPaperTime(int paperTime) {
		this.paperTime = paperTime;
	}

	public int getPaperLayoutMode() {
		return paperLayoutMode;
	}

	public void setPaperLayoutMode(int paperLayoutMode) {
		this.paperLayoutMode = paperLayoutMode;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getRealpath() {
		return realpath;
	}

	public void setRealpath(String realpath) {
		this.realpath = realpath;
	}

	public String getArrangementId() {
		return arrangementId;
	}

	public void setArrangementId(String arrangementId) {
		this.arrangementId = arrangementId;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public String getResourcePackageId() {
		return resourcePackageId;
	}

	public void setResourcePackageId(String resourcePackageId) {
		this.resourcePackageId = resourcePackageId;
	}

	public String getAnswerPaperRecordId() {
		return answerPaperRecordId;
	}

	public void setAnswerPaperRecordId(String answerPaperRecordId) {
		this.answerPaperRecordId = answerPaperRecordId;
	}

	public String getStudentTestActivityScoreId() {
		return studentTestActivityScoreId;
	}

	public void setStudentTestActivityScoreId(
			String studentTestActivityScoreId) {
		this.studentTestActivityScoreId = studentTestActivityScoreId;
	}

	public boolean isStartPaperResponse() {
		return startPaperResponse;
	}

	public void setStartPaperResponse(boolean startPaperResponse) {
		this.startPaperResponse = startPaperResponse;
	}

	public int getUseTime() {
		return useTime;
	}

	/**
	 * No range check, so zero or negative values are kept as given.
	 */
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public OtsPaper getPaper() {
		return paper;
	}

	/**
	 * Replaces the instance created by the constructor, and a null argument makes getPaper return
	 * null.
	 */
	public void setPaper(OtsPaper paper) {
		this.paper = paper;
	}

}
