/*
 * Lists the states of a user's own activity as codes 1 to 8, each with a display label, and
 * converts stored codes back to constants.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 我的活动状态
 */
public enum MineActivityStateEnum implements IDictionary {

    Uncommitted(1, "未提交"),
    PendingAudit(2, "发布审核中"),
    AuditFailed(3, "发布审核不通过"),
    NotBegin(4, "未开始"),
    Starting(5, "进行中"),
    EndingPendingAudit(6, "审核中"),
    EndingAuditFailed(7, "未通过"),
    Finished(8, "已完结"),
    ;

    /**
     * Stored as a boxed Integer although it is built from an int; getValue unboxes it, and every
     * constant sets it, so the unboxing has a value to work on.
     */
    private final Integer value;
    private final String label;

    MineActivityStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Codes outside 1 to 8 return null, so callers must check the result before calling getValue
     * or getLabel on it.
     */
    public static MineActivityStateEnum parse(int value) {
        MineActivityStateEnum result = null;
        switch (value) {
            case 1:
                result = Uncommitted;
                break;
            case 2:
                result = PendingAudit;
                break;
            case 3:
                result = AuditFailed;
                break;
            case 4:
                result = NotBegin;
                break;
            case 5:
                result = Starting;
                break;
            case 6:
                result = EndingPendingAudit;
                break;
            case 7:
                result = EndingAuditFailed;
                break;
            case 8:
                result = Finished;
                break;
        }
        return result;
    }

    /**
     * Declaration order here matches ascending code order, so the list runs from Uncommitted to
     * Finished.
     */
    public static List<MineActivityStateEnum> getEnumValues() {
        return Arrays.asList(MineActivityStateEnum.values());
    }
}
