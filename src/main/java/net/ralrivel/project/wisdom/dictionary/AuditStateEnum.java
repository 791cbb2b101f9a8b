/*
 * Review status of an activity application: pending (1), rejected (2) and approved (3). parse
 * converts a stored code into a constant, and getEnumValues lists all three in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 活动申请--审核状态
 *
 */
public enum AuditStateEnum implements IDictionary {

    /**
     * 审核中
     */
    PendingAudit(1, "审核中"),

    /**
     * 未通过
     */
    AuditFailed(2, "审核未通过"),

    /**
     * 通过
     */
    Audited(3, "审核通过");

    private int value;
    private String label;

    AuditStateEnum(int value, String label) {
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
    public static AuditStateEnum parse(int value) {
        // The result stays null for unknown codes; 0 is not a valid status here, so parse(0)
        // returns null.
        AuditStateEnum result = null;
        switch (value){
            case 1:
                result = PendingAudit;
                break;
            case 2:
                result = AuditFailed;
                break;
            case 3:
                result = Audited;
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
    public static List<AuditStateEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
