/*
 * Holds one test paper as a serializable bean: identity and naming fields, int flags and counters,
 * a float score, and two lists. Its content hangs off psOutputDto. Each OtsPsOutputDto node there
 * carries its own OtsPaperQuestion list, and each question can carry OtsSubQuestion entries,
 * giving a paper, section, question and sub-question tree. No method computes anything, since
 * every accessor reads or writes its field directly. Keeping counters, scores and list contents
 * consistent is left to the code that fills the object.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtsPaper implements Serializable {

    /**
     * Fixed so that serialized copies still load after compatible edits; changing it makes
     * previously serialized papers fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1819375421132364826L;

    /**
     * Stored as an int rather than a boolean, so the values meaning yes and no are set by whoever
     * fills the object, not by this class.
     */
    private int comprehensive; // 是否综合题

    private String number; // 试卷编号

    /**
     * A plain counter; nothing here keeps it in step with the number of questions held under
     * psOutputDto.
     */
    private int currentQuestionNum; // 已完成题目的数量

    private int answerTimeLength; // 答题总时长

    private float score; // 试卷得分

    private int achievementType;

    /**
     * Starts as an empty list so a fresh paper can be iterated without a null check, though the
     * setter can still replace it with null.
     */
    private List<String> questionCategoryItemCodes = new ArrayList<String>(); // 知识点ID数组；

    private int paperForm; // 试题形式

    private String creatorId; // 创建人ID

    private String paperCategoryId; // 试卷分类：试卷分类的ID

    private String questionCategoryId; // 能力结构ID

    private int isPrivate; // 是否私有

    private String name; // 试卷名称

    private int judgementmode; // 是否可调阅
    private int difficultyDegree; // 难度
    private int usedCount;

    /**
     * Root of the question tree; getPsOutputDto returns this same list object, so adding to the
     * returned list changes the paper itself.
     */
    private List<OtsPsOutputDto> psOutputDto = new ArrayList<OtsPsOutputDto>(); // 素养输出结构；

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCurrentQuestionNum() {
        return currentQuestionNum;
    }

    public void setCurrentQuestionNum(int currentQuestionNum) {
        this.currentQuestionNum = currentQuestionNum;
    }

    public int getAnswerTimeLength() {
        return answerTimeLength;
    }

    public void setAnswerTimeLength(int answerTimeLength) {
        this.answerTimeLength = answerTimeLength;
    }

    public int getAchievementType() {
        return achievementType;
    }

    public void setAchievementType(int achievementType) {
        this.achievementType = achievementType;
    }

    public List<String> getQuestionCategoryItemCodes() {
        return questionCategoryItemCodes;
    }

    public void setQuestionCategoryItemCodes(List<String> questionCategoryItemCodes) {
        this.questionCategoryItemCodes = questionCategoryItemCodes;
    }

    public int getPaperForm() {
        return paperForm;
    }

    public void setPaperForm(int paperForm) {
        this.paperForm = paperForm;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getComprehensive() {
        return comprehensive;
    }

    public void setComprehensive(int comprehensive) {
        this.comprehensive = comprehensive;
    }

    public int getDifficultyDegree() {
        return difficultyDegree;
    }

    public void setDifficultyDegree(int difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getJudgementmode() {
        return judgementmode;
    }

    public void setJudgementmode(int judgementmode) {
        this.judgementmode = judgementmode;
    }

    public String getPaperCategoryId() {
        return paperCategoryId;
    }

    public void setPaperCategoryId(String paperCategoryId) {
        this.paperCategoryId = paperCategoryId;
    }

    public String getQuestionCategoryId() {
        return questionCategoryId;
    }

    public void setQuestionCategoryId(String questionCategoryId) {
        this.questionCategoryId = questionCategoryId;
    }

    public List<OtsPsOutputDto> getPsOutputDto() {
        return psOutputDto;
    }

    public void setPsOutputDto(List<OtsPsOutputDto> psOutputDto) {
        this.psOutputDto = psOutputDto;
    }
}
