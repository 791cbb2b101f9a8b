/*
 * Filter for discussion lists, either all (1) or the user's own (2), with final code and label
 * fields through IDictionary; parse and getEnumValues follow the same lookup and listing pattern
 * as the other dictionary enums.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 讨论类型--全部、我的讨论
 *
 */
public enum DiscussionRangeTypeEnum implements IDictionary {

    /**
     * 全部
     */
    All(1, "全部"),

    /**
     * 我的
     */
    Mine(2, "我的");

    private final int value;
    private final String label;

    DiscussionRangeTypeEnum(int value, String label) {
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

    public static DiscussionRangeTypeEnum parse(int value) {
        // Returns null for any code besides 1 and 2.
        DiscussionRangeTypeEnum result = null;
        switch (value) {
            case 1:
                result = All;
                break;
            case 2:
                result = Mine;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Fixed-size list of both constants in declaration order, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<DiscussionRangeTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
