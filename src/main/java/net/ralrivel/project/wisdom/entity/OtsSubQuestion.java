/*
 * A part of a larger question, held in OtsPaperQuestion's sub-question list and serializable on
 * its own. It mirrors the parent's fields (id, order, score, stem, answer, answer area) and adds
 * an answer record. It has no child list, so the question tree ends at this level. Every accessor
 * just reads or writes one field.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class OtsSubQuestion implements Serializable {

    private static final long serialVersionUID = -1187109720665057946L;

    private String questionId;
    /**
     * An int order, paired with the string label in sequenceNumber; the two are set separately and
     * never cross-checked.
     */
    private int sequence;
    /**
     * Float points for this part; the parent question's score is not recomputed from it.
     */
    private float score;
    private String stem;
    private String answerMode;
    private String solvingProcess;
    private OtsPaperQuestionAnswer answer;
    private String answerAreaStyle; //答题区域样式
    private String sequenceNumber; // 题目序号
    private OtsAnswerArea answerArea; //答题区域
    /**
     * Null until set, as are answer and answerArea, so readers of a fresh sub-question must handle
     * null.
     */
    private OtsAnswerRecord answerRecord;//答题记录

    public String getAnswerAreaStyle() {
        return answerAreaStyle;
    }

    public void setAnswerAreaStyle(String answerAreaStyle) {
        this.answerAreaStyle = answerAreaStyle;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public OtsPaperQuestionAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(OtsPaperQuestionAnswer answer) {
        this.answer = answer;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnswerMode() {
        return answerMode;
    }

    public void setAnswerMode(String answerMode) {
        this.answerMode = answerMode;
    }

    public String getSolvingProcess() {
        return solvingProcess;
    }

    public void setSolvingProcess(String solvingProcess) {
        this.solvingProcess = solvingProcess;
    }

    public OtsAnswerRecord getAnswerRecord() {
        return answerRecord;
    }

    public void setAnswerRecord(OtsAnswerRecord answerRecord) {
        this.answerRecord = answerRecord;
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

}
