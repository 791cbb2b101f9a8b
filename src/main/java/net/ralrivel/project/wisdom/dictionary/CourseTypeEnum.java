/*
 * Required versus optional course, coded 1 and 2 with labels through IDictionary; parse returns
 * null for any other code, and getEnumValues lists both.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 课程类型
 *
 */
public enum CourseTypeEnum implements IDictionary {

    /**
     * 必修
     */
    RequiredCourse(1, "必修"),

    /**
     * 选修
     */
    OptionalCourse(2, "选修");

    /**
     * Stored as a boxed Integer, so getValue auto-unboxes it. Since the constructor assigns a
     * primitive int, the field is never null; unlike most enums here, both fields are final.
     */
    private final Integer value;
    private final String label;

    CourseTypeEnum(int value, String label) {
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
     *
     * @param value 枚举值
     * @return 枚举对象
     */
    public static CourseTypeEnum parse(int value) {
        // Left null when the code is neither 1 nor 2.
        CourseTypeEnum result = null;
        switch (value) {
            case 1:
                result = RequiredCourse;
                break;
            case 2:
                result = OptionalCourse;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取所有的枚举
     *
     * @return
     */
    public static List<CourseTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
