/*
 * Classifies notices as released, unreleased or received, using codes 1 to 3, each with a display
 * label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 通知类型
 */
public enum NoticeTypeEnum implements IDictionary {

    Released(1, "已发布"),
    UnReleased(2, "未发布"),
    Received(3, "收到的");

    private int value;
    private String label;

    private NoticeTypeEnum(int value, String label) {
        this.value = value;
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

    /**
     * An unknown code does not give null here but keeps the initial Released; for example,
     * parse(7) returns Released, the same as parse(1).
     */
    public static NoticeTypeEnum parse(int value) {
        NoticeTypeEnum result = Released;
        switch (value) {
            case 1:
                result = Released;
                break;
            case 2:
                result = UnReleased;
                break;
            case 3:
                result = Received;
                break;
        }
        return result;
    }

    public static List<NoticeTypeEnum> getEnumValues() {
        return Arrays.asList(NoticeTypeEnum.values());
    }
}
