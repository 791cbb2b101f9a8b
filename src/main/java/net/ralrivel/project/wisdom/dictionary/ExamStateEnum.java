/*
 * Exam states for display: reviewed (1), awaiting scoring (2), not started (3), unfinished (4) and
 * ended (5), with final code and label fields through IDictionary. parse converts codes back to
 * constants, and getEnumValues lists all five.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 考试状态
 *
 */
public enum ExamStateEnum implements IDictionary {

    /**
     * 已评阅
     */
    Comments(1, "已评阅"),

    /**
     * 未评阅
     */
    UnComments(2, "待评分"),

    /**
     * 未开始
     */
    NotStarted(3, "未开始"),

    /**
     * 未完成
     */
    UnFinished(4, "未完成"),

    /**
     * 已结束
     */
    Ended(5, "已结束");


    private final int value;
    private final String label;

    ExamStateEnum(int value, String label) {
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
    public static ExamStateEnum parse(int value) {
        // Stays null for unmatched codes, so parse(0) or parse(6) returns null.
        ExamStateEnum result = null;
        switch (value) {
            case 1:
                result = Comments;
                break;
            case 2:
                result = UnComments;
                break;
            case 3:
                result = NotStarted;
                break;
            case 4:
                result = UnFinished;
                break;
            case 5:
                result = Ended;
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
    public static List<ExamStateEnum> getEnumValues() {
        // Returns the five constants in declaration order, codes 1 to 5, as a fixed-size list that
        // rejects add and remove.
        return Arrays.asList(values());
    }
}
