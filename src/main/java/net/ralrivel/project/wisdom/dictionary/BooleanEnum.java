/*
 * Yes/no flag encoded as 1 for True and 2 for False, rather than 1 and 0, with Chinese labels for
 * display and parse for decoding.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 是否枚举
 *
 */
public enum BooleanEnum implements IDictionary {

    /**
     * 是
     */
    True(1, "是"),

    /**
     * 否
     */
    False(2, "否");

    private int value;
    private String label;

    BooleanEnum(int value, String label) {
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
    public static BooleanEnum parse(int value) {
        // Because False is 2, a code of 0 is not read as False: parse(0) returns null, as does any
        // code other than 1 or 2.
        BooleanEnum result = null;
        switch (value){
            case 1:
                result = True;
                break;
            case 2:
                result = False;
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
    public static List<BooleanEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
