/*
 * Names the notice command types and ties each one to an action string. A command that arrives as
 * text maps to a constant through parseByAction, and one stored as a number maps through parse.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 通知指令
 */
public enum NoticeCmdTypeEnum implements IDictionary {

    Received(1, "收到的通知", "noticeReceived"),
    Sign(2, "通知签收", "noticeSign"),
    Read(3, "通知阅读", "noticeRead");

    private int value;
    private String action;
    private String label;

    /**
     * Arguments come in the order value, label, action, matching the constant declarations above.
     * The fields are assigned in a different order, which has no effect.
     */
    NoticeCmdTypeEnum(int value, String label, String action) {
        this.value = value;
        this.action = action;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }

    /**
     * Compares action against every constant without returning early, so the last match wins. A
     * null or unknown action keeps the initial Received, so the result is never null.
     */
    public static NoticeCmdTypeEnum parseByAction(String action) {
        NoticeCmdTypeEnum result = Received;
        if (Received.getAction().equals(action)) {
            result = Received;
        }
        if (Sign.getAction().equals(action)) {
            result = Sign;
        }
        if (Read.getAction().equals(action)) {
            result = Read;
        }
        return result;
    }

    /**
     * Unknown codes also fall back to Received; for example, parse(0) returns Received.
     */
    public static NoticeCmdTypeEnum parse(int value) {
        NoticeCmdTypeEnum result = Received;
        switch (value) {
            case 1:
                result = Received;
                break;
            case 2:
                result = Sign;
                break;
            case 3:
                result = Read;
                break;
        }
        return result;
    }

    public static List<NoticeCmdTypeEnum> getEnumValues() {
        return Arrays.asList(NoticeCmdTypeEnum.values());
    }
}
