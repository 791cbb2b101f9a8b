/*
 * Enumerates six categories used on the activity detail page, with codes 1 to 6 and Chinese
 * labels, implementing IDictionary so each constant exposes its code and label. parse maps a code
 * back to a constant, and getEnumValues returns all six in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动详情页功能枚举
 *
 */
public enum ActiveDetailOperatorTypeEnum implements IDictionary{

    /**
     * 标签
     */
    Tag(1, "标签"),

    /**
     * 管理员
     */
    Manager(2, "管理员"),
    /**
     * 学生
     */
    Student(3, "学生"),
    /**
     * 集中
     */
    Group(4, "集中"),
    /**
     * 非集中活动
     */
    NoGroup(5, "非集中"),
    /**
     * 无子活动
     */
    NoChildActive(6, "无子活动");



    private int value;
    private String label;

    ActiveDetailOperatorTypeEnum(int value, String label) {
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
    public static ActiveDetailOperatorTypeEnum parse(int value) {
        // Left null for any code without a case, including 0 and anything above 6, so parse(7)
        // returns null.
        ActiveDetailOperatorTypeEnum result = null;
        switch (value){
            case 1:
                result = Tag;
                break;
            case 2:
                result = Manager;
                break;
            case 3:
                result = Student;
                break;
            case 4:
                result = Group;
                break;
            case 5:
                result = NoGroup;
                break;
            case 6:
                result = NoChildActive;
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
    public static List<ActiveDetailOperatorTypeEnum> getEnumValues() {
        // The list is backed by the fresh array from values(), so set on it does not alter the
        // enum itself, but the list cannot grow or shrink.
        return Arrays.asList(values());
    }
}
