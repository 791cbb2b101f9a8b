/*
 * Read-only answer record combining a single id, a list of ids, a text content and a list of
 * OtsAnswerPair items. Its getters return the stored lists themselves.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试题标准答案
 */
public class OtsPaperQuestionAnswer implements Serializable {
    private String id;
    private List<String> idList;
    private String content;
    private List<OtsAnswerPair> pairList;

    public String getId() {
        return id;
    }

    public List<String> getIdList() {
        return idList;
    }

    public String getContent() {
        return content;
    }

    public List<OtsAnswerPair> getPairList() {
        return pairList;
    }
}
