/*
 * Serializable holder for one private answer-record id string, nothing else.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class OtsPaperAnswerResult implements Serializable {
    /**
     * 试卷答题记录id
     */
    private String answerPaperRecordId;
}
