/*
 * Lists a student's online exam states as codes 1 to 5, each with a display label, and converts
 * stored codes back to constants.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 学员在线考试状态
 */
public enum OnlineTestStateEnum implements IDictionary {
    /**
     * Declaration order differs from code order because StartAnswerQuestion comes first with code
     * 3. As a result, ordinal() and the order of getEnumValues do not follow the codes.
     */
    StartAnswerQuestion(3, "开始答题"),
    UnMarked(2, "未评阅"),
    Marked(1, "已评阅"),
    NotStarted(4, "未开始"),
    LackTest(5, "缺考"),
    ;

    private int value;
    private String label;

    private OnlineTestStateEnum(int value, String label) {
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
     * Looks up by code rather than by position, so reordering the constants does not change the
     * result; codes outside 1 to 5 return null.
     */
    public static OnlineTestStateEnum parse(int value) {
        OnlineTestStateEnum result = null;
        switch (value) {
            case 1:
                result = Marked;
                break;
            case 2:
                result = UnMarked;
                break;
            case 3:
                result = StartAnswerQuestion;
                break;
            case 4:
                result = NotStarted;
                break;
            case 5:
                result = LackTest;
                break;
        }
        return result;
    }

    public static List<OnlineTestStateEnum> getEnumValues() {
        return Arrays.asList(OnlineTestStateEnum.values());
    }
}
