/*
 * Pairs an id with a list of strings, both exposed by getters only; getContentList returns the
 * stored list itself.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 填空题答案（id 为空号，contentList 为可接受的答案）
 */
public class OtsAnswerPair implements Serializable {
    private String id;
    private List<String> contentList;

    public String getId() {
        return id;
    }

    public List<String> getContentList() {
        return contentList;
    }
}
