/*
 * Maps the notice targets 1 to 4 to enum constants with a display label. parse looks a constant up
 * by its number, and getEnumValues gives the full list in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 *可选通知对象，1 未发布列表，2 资料库列表，3 转发
 */
public enum ReleasedNoticeTargetEnum implements IDictionary {

	// 1 未发布列表
	UnReleased(1, "未发布列表"),
	// 2 资料库列表
	DataBase(2, "资料库"),
	// 3 转发
	Forward(3, "转发"),
    // 4 联系人
    Contact(4, "联系人");

    private int value;
    private String label;

    private ReleasedNoticeTargetEnum(int value, String label) {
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
     * Any value outside 1 to 4 returns null, so the result of parse(0) or parse(5) must be
     * null-checked before getValue or getLabel is called on it.
     */
    public static ReleasedNoticeTargetEnum parse(int value) {
    	ReleasedNoticeTargetEnum result = null;

        switch (value) {
            case 1:
                result = UnReleased;
                break;
            case 2:
                result = DataBase;
                break;
            case 3:
            	result = Forward;
                break;
            case 4:
                result = Contact;
                break;
        }

        return result;
    }

    public static List<ReleasedNoticeTargetEnum> getEnumValues(){
        return Arrays.asList(ReleasedNoticeTargetEnum.values());
    }
}
