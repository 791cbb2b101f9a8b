/*
 * Distinguishes text content from voice content in a notice, using code 1 and code 2, each with a
 * display label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 通知内容
 */
public enum NoticeContentTypeEnum implements IDictionary {
    Text(1, "文本"),
    Voice(2, "语音"),
    ;

    private int value;
    private String label;

    NoticeContentTypeEnum(int value, String label) {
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
     * Returns null for any code other than 1 or 2, so a stored 0 gives no content type and callers
     * must check for null.
     */
    public static NoticeContentTypeEnum parse(int value) {
        NoticeContentTypeEnum result = null;
        switch (value) {
            case 1:
                result = Text;
                break;
            case 2:
                result = Voice;
                break;
        }
        return result;
    }

    public static List<NoticeContentTypeEnum> getEnumValues() {
        return Arrays.asList(NoticeContentTypeEnum.values());
    }
}
