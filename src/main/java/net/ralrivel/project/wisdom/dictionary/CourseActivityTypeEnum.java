/*
 * Types of course activity items, coded with non-consecutive values 1, 2, 4, 7, 11, 12, 97, 98 and
 * 99, each with a Chinese label exposed through IDictionary. parse maps a code to its constant
 * but, unlike the null-returning lookups elsewhere here, falls back to GVideo. getEnumValues lists
 * all nine in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum CourseActivityTypeEnum implements IDictionary {

    /**
     * 音视频资源
     */
    GVideo(1, "音视频资源"),
    /**
     * 文本资源
     */
    Etext(2, "文本资源"),

    /**
     * 网页资源
     */
    Webpage(4, "网页资源"),

    /**
     * 在线练习
     */
    Exam3(7, "在线练习"),

    /**
     * 主题讨论
     */
    Discuss(11, "主题讨论"),
    /**
     * 小组讨论
     */
    GroupDiscuss(12, "小组讨论"),

    /**
     * 随堂练习
     */
    TEST(97, "随堂练习"),
    /**
     * 问答
     */
    Question(98, "问答")
    ,
    /**
     * 签到
     */
    Signin(99, "签到");

    private int value;
    private String label;

    CourseActivityTypeEnum(int value, String label) {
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
    public static CourseActivityTypeEnum parse(int value) {
        // Seeded with GVideo, so unknown codes such as 3 or 100 come back as GVideo, and a caller
        // cannot tell them apart from a genuine code 1.
        CourseActivityTypeEnum result = GVideo;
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
            case 7:
                result = Exam3;
                break;
            case 11:
                result = Discuss;
                break;
            case 12:
                result = GroupDiscuss;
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
            // No assignment happens here, so result keeps its GVideo seed.
            default:
                break;
        }
        return result;
    }

    /**
     * 获取所有的枚举
     *
     * @return
     */
    public static List<CourseActivityTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
