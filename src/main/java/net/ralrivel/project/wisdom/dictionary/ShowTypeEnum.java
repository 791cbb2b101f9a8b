/*
 * Maps the show types 1 to 3 to enum constants with a display label. parse looks them up by
 * number, and getEnumValues lists them in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 *可选通知对象，1 标签，2 管理员列表，3 学生
 */
public enum ShowTypeEnum implements IDictionary {

	// 1 标签
	Tag(1, "标签"),
	// 2 管理员列表
	Manager(2, "管理员列表"),
	// 3 学生
	Student(3, "学生");

    private int value;
    private String label;

    private ShowTypeEnum(int value, String label) {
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
     * Values other than 1, 2 or 3 return null, so parse(0) yields null rather than a default
     * constant.
     */
    public static ShowTypeEnum parse(int value) {
    	ShowTypeEnum result = null;

        switch (value) {
            case 1:
                result = Tag;
                break;
            case 2:
                result = Manager;
                break;
            case 3:
            	result = Student;
                break;
        }

        return result;
    }

    public static List<ShowTypeEnum> getEnumValues(){
        return Arrays.asList(ShowTypeEnum.values());
    }
}
