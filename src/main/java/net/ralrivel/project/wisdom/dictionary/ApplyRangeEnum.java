/*
 * Scope of who may apply for an activity: everyone in the school (1), a chosen group (2) or the
 * organising unit (3). It implements IDictionary with the accessors placed before the constructor,
 * which has no effect on behaviour. parse and getEnumValues provide the lookup and the full
 * listing.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动申请范围枚举
 *
 */
public enum ApplyRangeEnum implements IDictionary {

    /**
     * 学校任何人
     */
    AnyOne(1, "学校全员"),

    /**
     * 指定名单
     */
    ChoiceRange(2, "指定人群"),

    /**
     * 活动组织单位
     */
    ActivityOrg(3, "活动组织单位");


    private int value;
    private String label;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getValue() {
        return value;
    }

    ApplyRangeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 根据值转换枚举
     * @param value 枚举值
     * @return 枚举对象
     */
    public static ApplyRangeEnum parse(int value) {
        // Codes other than 1, 2 or 3 fall through the default branch, so parse returns null for
        // them.
        ApplyRangeEnum result = null;
        switch (value) {
            case 1:
                result = AnyOne;
                break;
            case 2:
                result = ChoiceRange;
                break;
            case 3:
                result = ActivityOrg;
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
    public static List<ApplyRangeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
