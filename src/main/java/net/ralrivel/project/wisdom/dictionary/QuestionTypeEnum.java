/*
 * Describes the question types an exam can contain, each with a code, a display label and an ext
 * string equal to the constant's name. Lookups work by code through parse, by ext through
 * getQuestionTypeEnumByExt, and by label through getQuestionTypeEnumByLabel. All three lookups
 * return null when nothing matches.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 题型
 */
public enum QuestionTypeEnum implements IDictionary {
    SingleSelection(1, "单选题", "SingleSelection"),
    MultiSelection(2, "多选题", "MultiSelection"),
    BlankFilling(3, "填空题", "BlankFilling"),
    Judgement(4, "判断题", "Judgement"),
    JudgementCorrectsMistakes(5, "判断改错", "JudgementCorrectsMistakes"),
    EssayQuestion(6, "简答题", "EssayQuestion"),
    Composition(7, "作文题", "Composition"),
    ClozeTest(8, "完形填空", "ClozeTest"),
    ReadingComprehension(9, "阅读理解", "ReadingComprehension"),
    Conversation(10, "交际用语", "Conversation"),
    Composite(11, "复合题", "Composite"),
    ;

    private final int value;
    private final String label;
    /**
     * Holds the same text as the constant name, so getQuestionTypeEnumByExt("ClozeTest") returns
     * ClozeTest. A new constant needs a unique ext, or that lookup returns whichever constant is
     * declared first.
     */
    private final String ext;


    QuestionTypeEnum(int value, String label, String ext) {
        this.value = value;
        this.label = label;
        this.ext = ext;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Codes 1 to 11 follow declaration order; any other code returns null.
     */
    public static QuestionTypeEnum parse(int value) {
        QuestionTypeEnum result = null;
        switch (value) {
            case 1:
                result = SingleSelection;
                break;
            case 2:
                result = MultiSelection;
                break;
            case 3:
                result = BlankFilling;
                break;
            case 4:
                result = Judgement;
                break;
            case 5:
                result = JudgementCorrectsMistakes;
                break;
            case 6:
                result = EssayQuestion;
                break;
            case 7:
                result = Composition;
                break;
            case 8:
                result = ClozeTest;
                break;
            case 9:
                result = ReadingComprehension;
                break;
            case 10:
                result = Conversation;
                break;
            case 11:
                result = Composite;
                break;
        }
        return result;
    }

    /**
     * Scans values() in declaration order and calls equals on each constant's ext, so a null
     * argument matches nothing and returns null. The match is case sensitive, so "clozetest" gives
     * null.
     */
    public static QuestionTypeEnum getQuestionTypeEnumByExt(String ext) {
        for (QuestionTypeEnum qte : QuestionTypeEnum.values()) {
            if (qte.getExt().equals(ext)) {
                return qte;
            }
        }
        return null;
    }

    /**
     * Uses the same scan against the display label, which must match exactly; for example, "完形填空"
     * gives ClozeTest.
     */
    public static QuestionTypeEnum getQuestionTypeEnumByLabel(String label) {
        for (QuestionTypeEnum qte : QuestionTypeEnum.values()) {
            if (qte.getLabel().equals(label)) {
                return qte;
            }
        }
        return null;
    }

    public static List<QuestionTypeEnum> getEnumValues() {
        return Arrays.asList(QuestionTypeEnum.values());
    }
}
