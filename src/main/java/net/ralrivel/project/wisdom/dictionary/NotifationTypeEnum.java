/*
 * Separates notices from chat messages by code, with 1 for a notice and 2 for chat, each with a
 * display label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 消息通知类型
 */
public enum NotifationTypeEnum implements IDictionary {
    Notice(1, "通知"),
    Message(2, "聊天"),
    ;

    private int value;
    private String label;

    NotifationTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns null for any code other than 1 and 2, so callers must check for null before reading
     * the label.
     */
    public static NotifationTypeEnum parse(int value) {
        NotifationTypeEnum result = null;
        switch (value) {
            case 1:
                result = Notice;
                break;
            case 2:
                result = Message;
                break;
        }
        return result;
    }

    public static List<NotifationTypeEnum> getEnumValues() {
        return Arrays.asList(NotifationTypeEnum.values());
    }
}
