/*
 * One node of a paper's outline: a section linked to its parent by parentId and level, carrying
 * scoring figures and the OtsPaperQuestion list that belongs to it. OtsPaper holds these nodes in
 * a flat list and a node has no child list, so the hierarchy exists only through parentId values
 * that match another node's id.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtsPsOutputDto implements Serializable {
    private static final long serialVersionUID = 8163999033216874322L;
    private String parentId;// 父节点ID
    private String id; // 节点ID(包含知识点ID)
    /**
     * Stored as given; nothing checks it against the parent node's level.
     */
    private int level; // 节点层级；
    private int sequence; // 节点顺序号
    private String sequencenumber;
    /**
     * This count is stored separately from paperQuestionList.size(), so adding or removing
     * questions does not update it.
     */
    private int totalquestion; // 子节点数量

    private String name; // 节点名称；
    private String comment; // 描述
    private float eachQuestionScore;//每道题分数
    /**
     * Not derived from eachQuestionScore: for 5 questions at 2.0 each, a caller that wants 10.0
     * here must set it, because the setter stores whatever it is given.
     */
    private float totalscore;//本大题总分
    private String usedsequence;

    /**
     * Starts empty; the getter returns the live list, so edits made through it change this node.
     */
    private List<OtsPaperQuestion> paperQuestionList = new ArrayList<OtsPaperQuestion>();//题目结构

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUsedsequence() {
        return usedsequence;
    }

    public void setUsedsequence(String usedsequence) {
        this.usedsequence = usedsequence;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSequencenumber() {
        return sequencenumber;
    }

    public void setSequencenumber(String sequencenumber) {
        this.sequencenumber = sequencenumber;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getTotalquestion() {
        return totalquestion;
    }

    public void setTotalquestion(int totalquestion) {
        this.totalquestion = totalquestion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OtsPaperQuestion> getPaperQuestionList() {
        return paperQuestionList;
    }

    public void setPaperQuestionList(List<OtsPaperQuestion> paperQuestionList) {
        this.paperQuestionList = paperQuestionList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getEachQuestionScore() {
        return eachQuestionScore;
    }

    public void setEachQuestionScore(float eachQuestionScore) {
        this.eachQuestionScore = eachQuestionScore;
    }

    public float getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(float totalscore) {
        this.totalscore = totalscore;
    }
}
