/*
 * Maps user account statuses 1 to 3 (normal, not activated, disabled) to enum constants with a
 * label. parse looks them up by number, and getEnumValues lists them in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 用户状态 
 * a. 正常(1) b. 未激活(2) c. 停用(3)
 */
public enum UserStatusEnum implements IDictionary {

	// 1：正常
	Valid(1, "正常"),
	// 2：未激活
	NotValid(2, "未激活"),
	// 3：停用
	Stoped(3, "停用");

    private int value;
    private String label;

    private UserStatusEnum(int value, String label) {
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
     * Any code other than 1, 2 or 3 returns null, so parse(0) gives null rather than a default
     * status.
     */
    public static UserStatusEnum parse(int value) {
    	UserStatusEnum result = null;

        switch (value) {
            case 1:
                result = Valid;
                break;
            case 2:
                result = NotValid;
                break;
            case 3:
            	result = Stoped;
                break;
        }

        return result;
    }

    public static List<UserStatusEnum> getEnumValues(){
        return Arrays.asList(UserStatusEnum.values());
    }
}
