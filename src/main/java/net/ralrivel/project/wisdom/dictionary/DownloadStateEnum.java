/*
 * States of a download: waiting (1), downloading, paused, failed and completed (5), exposing code
 * and label through IDictionary. parse converts a stored code to its constant, and getEnumValues
 * lists all five in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 下载状态
 *
 */
public enum DownloadStateEnum implements IDictionary {

    /**
     * 等待中
     */
    Waiting(1, "等待中"),

    /**
     * 下载中
     */
    Downloading(2, "下载中"),
    /**
     * 已暂停
     */
    Paused(3, "已暂停"),
    /**
     * 下载失败
     */
    Failed(4, "下载失败"),
    /**
     * 已完成
     */
    Succeed(5, "已完成");


    private int value;
    private String label;

    DownloadStateEnum(int value, String label) {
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
    public static DownloadStateEnum parse(int value) {
        // Null for codes outside 1 to 5; parse(0), for instance, returns null rather than Waiting,
        // so a zero value does not decode to any state.
        DownloadStateEnum result = null;
        switch (value){
            case 1:
                result = Waiting;
                break;
            case 2:
                result = Downloading;
                break;
            case 3:
                result = Paused;
                break;
            case 4:
                result = Failed;
                break;
            case 5:
                result = Succeed;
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
    public static List<DownloadStateEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
