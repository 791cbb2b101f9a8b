/*
 * Maps sign-up states coded from -2 to 3 to enum constants with a label. Negative codes mean not
 * registered and unable to register, 0 means registration is open, and 1 to 3 mean registered with
 * an audit outcome. parse looks a code up, and getEnumValues lists the states in declaration
 * order, from -2 upward.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 报名状态
 *
 */
public enum SignUpStateEnum implements IDictionary {
    // -2 未报名，活动人数已满
    NotRegisteredAndNumberIsFull(-2, "未报名，活动人数已满"),
    // -1 未报名，不能报名（报名未开始 | 报名结束）
    CanNotRegistered(-1, "未报名，不能报名（报名未开始 | 报名结束）"),
    // 0 可以报名
    CanRegister(0, "可以报名"),
    // 1 已报名，审核中
    RegisteredAndAuditing(1, "已报名，审核中"),
    // 2 已报名，审核不通过
    RegisteredAndNotPass(2, "已报名，审核不通过"),
    // 3 已报名，审核通过
    RegisteredAndPass(3, "已报名，审核通过");

    private int value;
    private String label;

    private SignUpStateEnum(int value, String label) {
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
     * The case order differs from the declaration order, but each code maps to exactly one
     * constant; anything outside -2 to 3, such as 4 or -3, returns null.
     */
    public static SignUpStateEnum parse(int value) {
    	SignUpStateEnum result = null;

        switch (value) {
            case 0:
                result = CanRegister;
                break;
            case 1:
                result = RegisteredAndAuditing;
                break;
            case 2:
                result = RegisteredAndNotPass;
                break;
            case 3:
            	result = RegisteredAndPass;
                break;
            case -1:
                result = CanNotRegistered;
                break;
            case -2:
            	result = NotRegisteredAndNumberIsFull;
                break;
        }

        return result;
    }

    public static List<SignUpStateEnum> getEnumValues(){
        return Arrays.asList(SignUpStateEnum.values());
    }
}
