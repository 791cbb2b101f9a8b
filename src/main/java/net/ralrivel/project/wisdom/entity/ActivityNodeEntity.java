/*
 * Describes one node of a course structure, either a chapter or an activity, together with the
 * current user's progress in it, and can carry the TreeNode that shows it in a tree view. Most
 * flags and counts are ints that read as 0 until set, while a few use -1 as a marker, as the notes
 * on score, examMaxTimes and homeworkSubmitTimesLimit say. Getters hand back the stored objects
 * themselves, so Dates and lists are shared with whoever set them.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 
 * <pre>
 * Description: 课程结构对应的实体类
 * </pre>
 */
public class ActivityNodeEntity extends CommonEntity {
    /**
     * tree节点
     */
    private transient TreeNode treeNode;
    /**
     * 课程活动ID
     */
    private String courseActivityId;
    /**
     * 章节或活动名称
     */
    private String courseActivityName;
    /**
     * 课程活动添加到课程的版本ID
     */
    private String courseVersionId;
    /**
     * 课程选题ID
     */
    private String courseTopicId;
    /**
     * 课程选题编码
     */
    private String courseTopicCode;
    /**
     * 活动类型
     */
    private int activityType;
    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 活动是否有条件控制
     */
    private int conditonal;
    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 结束时间
     */
    private Date endTime;
    /**
     * 顺序
     */
    private int sequence;
    /**
     * 此活动是否可测评
     */
    private int assessable;
    /**
     * 活动具备的不同的tags
     */
    private int tags;
    /**
     * 当前用户是否参与
     */
    private int attended;
    /**
     * 当前用户练习的状态
     */
    private int status;
    /**
     * 当前学习者的成绩 任务点积 分或资源标签得分，-1表示未展示
     */
    private int score;
    /**
     * 活动时长
     */
    private int length;
    /**
     * 当前用户在此活动中用时
     */
    private int actualLength;

    /**
     * Has no note of its own; like the other int fields it reads 0 until its setter runs.
     */
    private int examNum;

    /**
     * 考试限制时间(分钟)
     */
    private int limitedTime;

    /**
     * 考试限制次数(-1表示不限制)
     */
    private int examMaxTimes;

    /**
     * watchedAnswerCouldExam, watchedAnswer and showAnswerable are plain ints with no range check
     * here, so any value is accepted, and each reads 0 until set.
     */
    private int watchedAnswerCouldExam;

    private int watchedAnswer;

    private int showAnswerable;

    /**
     * Kept apart from discussInvalidNum: nothing here derives one from the other or checks that
     * the invalid count stays within this one.
     */
    private int discussNum;

    /**
     * 无效讨论数
     */
    private int discussInvalidNum;

    /**
     * 作业已提交次数
     */
    private int homeworkSubmittedNum;

    /**
     * 作业提交次数限制 -1表示没有限制
     */
    private int homeworkSubmitTimesLimit;

    /**
     * Stored as an int, not a boolean, so any value is accepted; a node that was never set reports
     * 0.
     */
    private int studying;

    /**
     * 前一活动是否需要完成
     */
    private int needStartTime;

    /**
     * 当前活动是否需要完成
     */
    private int needEndTime;
    /**
     * Set separately from treeNode; nothing here keeps the two in step.
     */
    private int level;

    /**
     * 相关链接
     */
    private String url;
    /**
     * 资源对应在资源表中的ID
     */
    private String targetId;

    /**
     * 标签分类
     */
    private List<String> tagLabels;

    /**
     * 活动时长（分钟）
     */
    private String lengthMinuLabel;

    /**
     * 您在活动中用时（分钟）
     */
    private String actualLengthMinuLabel;
    /**
     * 考试ID
     */
    private String userExamId;

    /**
     * treeNode is declared transient, so Java serialization of this object skips it; after such a
     * round trip this returns null and the node has to be attached again.
     */
    public TreeNode getTreeNode() {
        return treeNode;
    }

    /**
     * Keeps the given reference as is; passing null clears it.
     */
    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public void setCourseActivityId(String courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public void setCourseActivityName(String courseActivityName) {
        this.courseActivityName = courseActivityName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getCourseTopicId() {
        return courseTopicId;
    }

    public void setCourseTopicId(String courseTopicId) {
        this.courseTopicId = courseTopicId;
    }

    public String getCourseTopicCode() {
        return courseTopicCode;
    }

    public void setCourseTopicCode(String courseTopicCode) {
        this.courseTopicCode = courseTopicCode;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getConditonal() {
        return conditonal;
    }

    public void setConditonal(int conditonal) {
        this.conditonal = conditonal;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the result also
     * changes this node; getEndTime behaves the same way.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * No check orders endTime after startTime, and either one may be null.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAssessable() {
        return assessable;
    }

    public void setAssessable(int assessable) {
        this.assessable = assessable;
    }

    public int getTags() {
        return tags;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public int getAttended() {
        return attended;
    }

    public void setAttended(int attended) {
        this.attended = attended;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the raw value, so -1 must be checked before the score is shown or summed; for
     * example, summing 80 and -1 gives 79. A node whose score was never set reads 0, not -1.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * length and actualLength are ints with no unit stated here, and the minute label strings are
     * set separately; nothing keeps a label in step with its number.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getActualLength() {
        return actualLength;
    }

    public void setActualLength(int actualLength) {
        this.actualLength = actualLength;
    }

    public int getExamNum() {
        return examNum;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public int getLimitedTime() {
        return limitedTime;
    }

    public void setLimitedTime(int limitedTime) {
        this.limitedTime = limitedTime;
    }

    /**
     * -1 stands for no limit, so test for it before comparing with a count of attempts: with 3
     * attempts, 3 < -1 is false and would read as the limit being reached. An unset value reads 0.
     */
    public int getExamMaxTimes() {
        return examMaxTimes;
    }

    public void setExamMaxTimes(int examMaxTimes) {
        this.examMaxTimes = examMaxTimes;
    }

    public int getWatchedAnswerCouldExam() {
        return watchedAnswerCouldExam;
    }

    public void setWatchedAnswerCouldExam(int watchedAnswerCouldExam) {
        this.watchedAnswerCouldExam = watchedAnswerCouldExam;
    }

    public int getWatchedAnswer() {
        return watchedAnswer;
    }

    public void setWatchedAnswer(int watchedAnswer) {
        this.watchedAnswer = watchedAnswer;
    }

    public int getShowAnswerable() {
        return showAnswerable;
    }

    public void setShowAnswerable(int showAnswerable) {
        this.showAnswerable = showAnswerable;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getDiscussInvalidNum() {
        return discussInvalidNum;
    }

    public void setDiscussInvalidNum(int discussInvalidNum) {
        this.discussInvalidNum = discussInvalidNum;
    }

    /**
     * Compare this against getHomeworkSubmitTimesLimit only after checking that limit for -1,
     * which means no limit; for example, 2 submitted with a limit of 3 leaves 1 more, while a
     * limit of -1 leaves no cap.
     */
    public int getHomeworkSubmittedNum() {
        return homeworkSubmittedNum;
    }

    public void setHomeworkSubmittedNum(int homeworkSubmittedNum) {
        this.homeworkSubmittedNum = homeworkSubmittedNum;
    }

    public int getHomeworkSubmitTimesLimit() {
        return homeworkSubmitTimesLimit;
    }

    public void setHomeworkSubmitTimesLimit(int homeworkSubmitTimesLimit) {
        this.homeworkSubmitTimesLimit = homeworkSubmitTimesLimit;
    }

    public int getStudying() {
        return studying;
    }

    public void setStudying(int studying) {
        this.studying = studying;
    }

    public int getNeedStartTime() {
        return needStartTime;
    }

    public void setNeedStartTime(int needStartTime) {
        this.needStartTime = needStartTime;
    }

    public int getNeedEndTime() {
        return needEndTime;
    }

    public void setNeedEndTime(int needEndTime) {
        this.needEndTime = needEndTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns the stored list itself, or null when it was never set, so callers that add to it
     * change this node's labels. It is kept apart from the int tags field, and no code links the
     * two.
     */
    public List<String> getTagLabels() {
        return tagLabels;
    }

    public void setTagLabels(List<String> tagLabels) {
        this.tagLabels = tagLabels;
    }

    public String getLengthMinuLabel() {
        return lengthMinuLabel;
    }

    public void setLengthMinuLabel(String lengthMinuLabel) {
        this.lengthMinuLabel = lengthMinuLabel;
    }

    public String getActualLengthMinuLabel() {
        return actualLengthMinuLabel;
    }

    public void setActualLengthMinuLabel(String actualLengthMinuLabel) {
        this.actualLengthMinuLabel = actualLengthMinuLabel;
    }

    /**
     * The same id is also held on CourseOtsData; nothing here keeps the two in step.
     */
    public String getUserExamId() {
        return userExamId;
    }

    public void setUserExamId(String userExamId) {
        this.userExamId = userExamId;
    }
}
