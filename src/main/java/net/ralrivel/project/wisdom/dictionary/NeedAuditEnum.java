/*
 * Encodes whether publishing needs an audit as code 1 for needed and code 2 for not needed, with a
 * label for each.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 发布审核枚举
 */
public enum NeedAuditEnum implements IDictionary {
    /**
     * True and False are ordinary constant names, not the lowercase Java boolean literals.
     */
    True(1, "需要审核"),
    False(2, "不需要审核"),
    ;

    private int value;
    private String label;

    private NeedAuditEnum(int value, String label) {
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
     * Any code other than 1 or 2, including 0, yields null.
     */
    public static NeedAuditEnum parse(int value) {
        NeedAuditEnum result = null;
        switch (value) {
            case 1:
                result = True;
                break;
            case 2:
                result = False;
                break;
        }
        return result;
    }

    public static List<NeedAuditEnum> getEnumValues() {
        return Arrays.asList(NeedAuditEnum.values());
    }
}
