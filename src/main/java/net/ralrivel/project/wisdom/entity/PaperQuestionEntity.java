/*
 * Holds one question as shown to a user on Android, together with that user's own answers. It can
 * nest, because subquestionList holds further PaperQuestionEntity objects. Several answer fields
 * cover different question kinds: a short text, a choice string and a map of blank-filling
 * entries, alongside an answer pair list. The rendered Spanned text is transient and kept apart
 * from the plain string fields.
 */
package net.ralrivel.project.wisdom.entity;

import android.text.Spanned;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PaperQuestionEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private String questionId; // 试题ID
    private String orderNumber; // 排序号
    private String number; // 题号
    private String questionTypeName; // 题目类型名称
    private int questionType;
    private int parentIndex;
    private int index;
    private String name; // 题目名称
    /**
     * Float points for the question, kept separate from isRight; nothing here awards or withholds
     * them.
     */
    private float score; // 题目分值
    private boolean isRight; // 题目是否做对
    /**
     * Marked transient, so Java serialization skips it and an object restored that way has it
     * null; readers must cope with that.
     */
    private transient Spanned spanned; // 题目
    private String solution; // 答案解析
    private String parse; // 试题解析
    /**
     * A self-referential list that is null by default, unlike the pre-filled lists in the Ots
     * classes; it is reached through getsubquestionList and setsubquestionList.
     */
    private List<PaperQuestionEntity> subquestionList; // 大题下的小题
    private String userShortAnswer; // 用户短简答保存
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<PaperOptionEntity> options; // 选项

    private List<OtsAnswerPair> answerPairList;
    private String userChoiceAnswer;
    /**
     * Maps an Integer key to the entered text. It is null until a whole map is assigned with the
     * setter, and the getter returns that same map, so entries added through it change this
     * question's stored answer.
     */
    private HashMap<Integer, String> userBlankFillingAnswer;
    private OtsPaperQuestionAnswer answer;


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    /**
     * The flag is read with isRight() and written with setIsRight, and it stays false until
     * setIsRight(true) is called.
     */
    public boolean isRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public List<PaperOptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<PaperOptionEntity> options) {
        this.options = options;
    }

    public Spanned getSpanned() {
        return spanned;
    }

    public void setSpanned(Spanned spanned) {
        this.spanned = spanned;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getUserShortAnswer() {
        return userShortAnswer;
    }

    public void setUserShortAnswer(String userShortAnswer) {
        this.userShortAnswer = userShortAnswer;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<PaperQuestionEntity> getsubquestionList() {
        return subquestionList;
    }

    public void setsubquestionList(List<PaperQuestionEntity> subquestionList) {
        this.subquestionList = subquestionList;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public HashMap<Integer, String> getUserBlankFillingAnswer() {
        return userBlankFillingAnswer;
    }

    public void setUserBlankFillingAnswer(HashMap<Integer, String> userBlankFillingAnswer) {
        this.userBlankFillingAnswer = userBlankFillingAnswer;
    }


    public List<OtsAnswerPair> getAnswerPairList() {
        return answerPairList;
    }

    public void setAnswerPairList(List<OtsAnswerPair> answerPairList) {
        this.answerPairList = answerPairList;
    }

    public String getUserChoiceAnswer() {
        return userChoiceAnswer;
    }

    public void setUserChoiceAnswer(String userChoiceAnswer) {
        this.userChoiceAnswer = userChoiceAnswer;
    }


}
