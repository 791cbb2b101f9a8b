/*
 * Answer record built through setters: question id, content, an int right value and nested answers
 * of the same type. Only content can be read back.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的作答
 */
public class OtsQuestionAnswer implements Serializable {
    private String questionId;
    private String content;
    private int right;
    /**
     * Holds OtsQuestionAnswer children, so answers can nest to any depth; the list passed in is
     * stored as it is.
     */
    private List<OtsQuestionAnswer> subQuestionAnswerList;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setSubQuestionAnswerList(List<OtsQuestionAnswer> subQuestionAnswerList) {
        this.subQuestionAnswerList = subQuestionAnswerList;
    }
}
