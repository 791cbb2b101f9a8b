/*
 * Maps the two activity organisation modes to integer codes, 1 for grouped and 2 for non-grouped,
 * each with a Chinese label exposed through IDictionary. parse turns a stored code back into a
 * constant, and getEnumValues lists both in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动组织方式枚举
 *
 */
public enum ActiveDetailActiveOrgnazitionTypeEnum implements IDictionary{

    /**
     * 集中
     */
    Group(1, "集中"),

    /**
     * 非集中
     */
    NoGroup(2, "非集中");


    private int value;
    private String label;

    ActiveDetailActiveOrgnazitionTypeEnum(int value, String label) {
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
    public static ActiveDetailActiveOrgnazitionTypeEnum parse(int value) {
        // Starts as null, so any code other than 1 or 2, for example 0 or 3, falls through the
        // default branch and parse returns null; callers must check before use.
        ActiveDetailActiveOrgnazitionTypeEnum result = null;
        switch (value){
            case 1:
                result = Group;
                break;
            case 2:
                result = NoGroup;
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
    public static List<ActiveDetailActiveOrgnazitionTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
