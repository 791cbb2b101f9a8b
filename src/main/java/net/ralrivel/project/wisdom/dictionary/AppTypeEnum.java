/*
 * Identifies the client platform with codes 1 for iPhone, 2 for Android and 3 for Windows, each
 * with a display label through IDictionary. parse converts a code to its constant, and
 * getEnumValues returns all three.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * APP类型枚举
 *
 */
public enum AppTypeEnum implements IDictionary{
    /**
     * IPhone
     */
    IPhone(1,"苹果"),
    /**
     * Android
     */
    Android(2,"安卓"),
    /**
     * Windows
     */
    Windows(3,"Windows");

    private int value;
    private String label;

    AppTypeEnum(int value, String label) {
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
    public static AppTypeEnum parse(int value) {
        // Any code outside 1 to 3 leaves this null, so parse(0) returns null rather than a default
        // platform.
        AppTypeEnum result = null;
        switch (value){
            case 1:
                result = IPhone;
                break;
            case 2:
                result = Android;
                break;
            case 3:
                result = Windows;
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
    public static List<AppTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }


}
