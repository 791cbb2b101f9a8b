package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 学员在线考试状态
 */
public enum OnlineTestStateEnum implements IDictionary {
    /**
     * Each constant's label is what getLabel returns, whatever the constant name says.
     */
    StartAnswerQuestion(1, "已评阅"),
    UnMarked(2, "未评阅"),
    Marked(3, "开始答题"),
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
     * Lookup is by the case code shown here, not by the value passed to each constructor. The two
     * disagree for 1 and 3, so parse(x).getValue() may differ from x.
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
