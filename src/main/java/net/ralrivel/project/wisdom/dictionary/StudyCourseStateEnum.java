/*
 * Maps the course study states 1 to 3 to enum constants with a label. parse looks them up by
 * number, and getEnumValues lists them in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 课程学习状态
 *
 */
public enum StudyCourseStateEnum implements IDictionary{
	// 1 在学课程
	Learning(1, "在学课程"),
	// 2 未学课程
	NotLearn(2, "未学课程"),
	// 3 已学课程
	Learned(3, "已学课程");
	
	private int value;
	private String label;
	
	private StudyCourseStateEnum(int value, String label){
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
     * Codes other than 1, 2 or 3 return null, for example parse(0), so the result needs a null
     * check before use.
     */
    public static StudyCourseStateEnum parse(int value) {
    	StudyCourseStateEnum result = null;

        switch (value) {
            case 1:
            	result = Learning;
                break;
            case 2:
                result = NotLearn;
                break;
            case 3:
            	result = Learned;
                break;
        }

        return result;
    }

    public static List<StudyCourseStateEnum> getEnumValues(){
        return Arrays.asList(StudyCourseStateEnum.values());
    }
	
}
