/*
 * Role of a person in an activity, coded 1 for organizer and 99 for others, implementing
 * IDictionary's getValue and getLabel. parse and getEnumValues provide the code lookup and the
 * full list.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动中角色类型枚举
 *
 */
public enum ActivityRoleTypeEnum implements IDictionary{

    /**
     * 组织者
     */
    Organizer(1, "组织者"),

    /**
     * 其他
     */
    Others(99, "其他");


    private int value;
    private String label;

    ActivityRoleTypeEnum(int value, String label) {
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
    public static ActivityRoleTypeEnum parse(int value) {
        // Codes 2 to 98 are unassigned, so parse(2) falls through to default and returns null, as
        // does any code besides 1 and 99.
        ActivityRoleTypeEnum result = null;
        switch (value){
            case 1:
                result = Organizer;
                break;
            case 99:
                result = Others;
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
    public static List<ActivityRoleTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
