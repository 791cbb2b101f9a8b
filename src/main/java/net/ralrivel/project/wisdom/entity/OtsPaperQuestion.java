/*
 * Describes one question placed on a paper, sitting in an OtsPsOutputDto's question list and
 * holding its answer, its answer area and any OtsSubQuestion children. It extends CommonEntity and
 * is also declared Serializable with its own fixed serialVersionUID. The accessors only read and
 * write fields; none derives one value from another.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsPaperQuestion extends CommonEntity implements Serializable {

    private static final long serialVersionUID = 5393496565117118954L;
    /**
     * Integer position, kept apart from sequenceNumber, which is a string label; the class does
     * not tie one to the other, so a caller that reorders questions sets each one itself.
     */
    private int sequence; // 顺序
    private String sequenceNumber; // 题目序号

    /**
     * answerMode and answerAreaStyle are free strings while judgmentMode is an int, and the class
     * checks none of them against any set of allowed values.
     */
    private String answerMode;
    private int judgmentMode;
    private String questionId; // 题目Id
    /**
     * Float points for this question; the paper total in OtsPaper.score is not summed from it
     * here.
     */
    private float score; // 题目分值
    /**
     * Null until set, like answerArea, so code reading it on a fresh object gets null.
     */
    private OtsPaperQuestionAnswer answer; // 答案
    private String solvingProcess;
    private String questiontypename; // 题目类型名称
    private String stem; // 题干
    private String answerAreaStyle; //答题区域样式
    private OtsAnswerArea answerArea; //答题区域
    private String usedsequence;
    /**
     * Starts empty so questions without parts iterate cleanly; the setter stores the given list
     * itself, null included, and the getter hands back that same list.
     */
    private List<OtsSubQuestion> subqustionList=new ArrayList<OtsSubQuestion>();

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public OtsPaperQuestionAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(OtsPaperQuestionAnswer answer) {
        this.answer = answer;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public String getSolvingProcess() {
        return solvingProcess;
    }

    public void setSolvingProcess(String solvingProcess) {
        this.solvingProcess = solvingProcess;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public OtsAnswerArea getAnswerArea() {
        return answerArea;
    }

    public void setAnswerArea(OtsAnswerArea answerArea) {
        this.answerArea = answerArea;
    }

    public List<OtsSubQuestion> getSubqustionList() {
        return subqustionList;
    }

    public void setSubqustionList(List<OtsSubQuestion> subqustionList) {
        this.subqustionList = subqustionList;
    }

    public String getUsedsequence() {
        return usedsequence;
    }

    public void setUsedsequence(String usedsequence) {
        this.usedsequence = usedsequence;
    }

    public int getJudgmentMode() {
        return judgmentMode;
    }

    public void setJudgmentMode(int judgmentMode) {
        this.judgmentMode = judgmentMode;
    }

    public String getAnswerAreaStyle() {
        return answerAreaStyle;
    }

    public void setAnswerAreaStyle(String answerAreaStyle) {
        this.answerAreaStyle = answerAreaStyle;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStem() {
        return stem;
    }

    public String getAnswerMode() {
        return answerMode;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setAnswerMode(String answerMode) {
        this.answerMode = answerMode;
    }
}
