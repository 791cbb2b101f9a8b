/*
 * Pairs a list of OtsPaperQuestion objects with a string-to-string map named userContentMapping,
 * extending CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ParseTestQuestionEntity extends CommonEntity {

    /**
     * Both fields stay null until set, and the getters return the stored objects themselves rather
     * than copies.
     */
    private List<OtsPaperQuestion> questions;
    private Map<String, String> userContentMapping;

    public List<OtsPaperQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<OtsPaperQuestion> questions) {
        this.questions = questions;
    }

    public Map<String, String> getUserContentMapping() {
        return userContentMapping;
    }

    public void setUserContentMapping(Map<String, String> userContentMapping) {
        this.userContentMapping = userContentMapping;
    }
}
