/*
 * Chooses which answer analyses to show: code 1 covers every question and code 2 covers only wrong
 * answers.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 解析类型
 */
public enum ParseTypeEnum implements IDictionary {
    All(1, "全部解析"),
    Error(2, "错题解析"),
    ;

    private int value;
    private String label;

    private ParseTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static ParseTypeEnum parse(int value) {
        ParseTypeEnum result = null;
        switch (value) {
            case 1:
                result = All;
                break;
            case 2:
                result = Error;
                break;
        }
        return result;
    }

    public static List<ParseTypeEnum> getEnumValues() {
        return Arrays.asList(ParseTypeEnum.values());
    }
}
