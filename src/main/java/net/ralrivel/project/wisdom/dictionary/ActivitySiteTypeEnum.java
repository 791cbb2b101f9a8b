/*
 * Distinguishes current activity sites (code 1) from past activities (code 2), exposing code and
 * label through IDictionary. parse converts a stored code back to a constant, and getEnumValues
 * lists both.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动现场类型枚举
 *
 */
public enum ActivitySiteTypeEnum implements IDictionary {

    /**
     * 当前活动
     */
    Current(1,"活动现场"),

    /**
     * 往期活动
     */
    Past(2,"往期活动");


    private int value;
    private String label;

    ActivitySiteTypeEnum(int value, String label) {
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
     * 根据值转换枚举
     * @param value 枚举值
     * @return 枚举对象
     */
    public static ActivitySiteTypeEnum parse(int value) {
        // Unmatched codes such as 0 or 3 leave this null, and that null is what parse returns.
        ActivitySiteTypeEnum result = null;
        switch (value){
            case 1:
                result = Current;
                break;
            case 2:
                result = Past;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * 获取所有的枚举
     * @return
     */
    public static List<ActivitySiteTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
