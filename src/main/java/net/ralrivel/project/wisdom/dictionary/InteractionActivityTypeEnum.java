/*
 * Maps the integer codes of teaching activity types to enum constants, and each constant carries a
 * display label that the IDictionary getters expose. parse turns a stored code back into a
 * constant. getEnumValues returns every constant in declaration order, for example to fill a
 * picker. The codes are not contiguous: 3 and 14 through 96 are unused.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 教学活动类型
 */
public enum InteractionActivityTypeEnum implements IDictionary {

    /**
     * Code 1 is also the fallback that parse returns for any code it does not recognise.
     */
    GVideo(1, "音视频资源"),
    Etext(2, "文本资源"),
    Webpage(4, "网页资源"),
    OnlineExam(5, "在线考试"),
    OnlineWork(6, "在线作业"),
    Exam3(7, "在线练习"),
    SimulationExam(8, "模拟考试"),
    OfflineActivity(9, "线下活动"),
    EsayExam(10, "简易测试"),
    Discuss(11, "主题讨论"),
    GroupDiscuss(12, "小组讨论"),
    HomeWork(13, "命题作业"),
    /**
     * Codes 97 to 99 sit apart from the 1 to 13 range, and parse matches them only by exact value.
     */
    TEST(97, "随堂练习"),
    Question(98, "问答"),
    Signin(99, "签到")
    ;

    private int value;
    private String label;

    InteractionActivityTypeEnum(int value, String label) {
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
     * Returns the constant whose code equals value. An unmatched code such as 3 or 0 leaves the
     * initial GVideo in place, so the method never returns null and cannot tell an unknown code
     * from 1.
     */
    public static InteractionActivityTypeEnum parse(int value) {
        InteractionActivityTypeEnum result = GVideo;
        switch (value) {
            case 1:
                result = GVideo;
                break;
            case 2:
                result = Etext;
                break;
            case 4:
                result = Webpage;
                break;
            case 5:
                result = OnlineExam;
                break;
            case 6:
                result = OnlineWork;
                break;
            case 7:
                result = Exam3;
                break;
            case 8:
                result = SimulationExam;
                break;
            case 9:
                result = OfflineActivity;
                break;
            case 10:
                result = EsayExam;
                break;
            case 11:
                result = Discuss;
                break;
            case 12:
                result = GroupDiscuss;
                break;
            case 13:
                result = HomeWork;
                break;
            case 97:
                result = TEST;
                break;
            case 98:
                result = Question;
                break;
            case 99:
                result = Signin;
                break;
        }
        return result;
    }

    /**
     * Wraps values() in a fixed-size list, and values() builds a fresh array on each call. Callers
     * may reorder the list, but adding or removing elements throws UnsupportedOperationException.
     */
    public static List<InteractionActivityTypeEnum> getEnumValues() {
        return Arrays.asList(InteractionActivityTypeEnum.values());
    }
}
