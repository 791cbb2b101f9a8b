/*
 * Lifecycle states of an activity, from not started (0) through in progress, completion awaiting
 * review and completion review rejected, to finished (4). The codes are consecutive; parse maps
 * each one back to its constant, and getEnumValues lists them in declaration order, 0 to 4.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动状态枚举
 *
 */
public enum ActivityStateEnum implements IDictionary{

    /**
     * 未开始
     */
    UnStart(0,"未开始"),
    /**
     * 未提交(进行中)
     */
    Uncommitted(1,"进行中"),
    /**
     * 完结待审核(完结审核中)
     */
    EndingPendingAudit(2,"完结审核中"),
    /**
     * 完结审核未通过(完结审核未通过)
     */
    EndingAuditFailed(3,"完结审核未通过"),
    /**
     * 已完结(已完结)
     */
    Finished(4,"已完结");

    private int value;
    private String label;

    ActivityStateEnum(int value, String label) {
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
    public static ActivityStateEnum parse(int value) {
        // Initialised to null, so parse(5) or parse(-1) returns null and the caller must handle
        // that.
        ActivityStateEnum result = null;
        switch (value){
            case 0:
                result = UnStart;
                break;
            case 1:
                // Code 1 maps to Uncommitted, whose label shows the activity as in progress.
                result = Uncommitted;
                break;
            case 2:
                result = EndingPendingAudit;
                break;
            case 3:
                result = EndingAuditFailed;
                break;
            case 4:
                result = Finished;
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
    public static List<ActivityStateEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
