/*
 * Classifies items as released, unreleased or received, using codes 1 to 3. Each constant also
 * carries a second integer, varValue, which getVarValue exposes alongside the code and label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 发布、接收类型
 */
public enum ReleaseReceiveTypeEnum implements IDictionary {
    /**
     * Each varValue is one greater than the one before it, in declaration order.
     */
    Release(1, "已发布", 589827), UnRelease(2, "未发布", 589828), Receive(3, "收到的", 589829);

    private int value;
    private String label;
    private int varValue;

    ReleaseReceiveTypeEnum(int value, String label, int varValue) {
        this.value = value;
        this.label = label;
        this.varValue = varValue;
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getVarValue() {
        return varValue;
    }

    /**
     * Unknown codes give null here, whereas NoticeTypeEnum, which has the same codes and labels,
     * falls back to Released.
     */
    public static ReleaseReceiveTypeEnum parse(int value) {
        ReleaseReceiveTypeEnum result = null;
        switch (value) {
            case 1:
                result = Release;
                break;
            case 2:
                result = UnRelease;
                break;
            case 3:
                result = Receive;
                break;
        }
        return result;
    }

    public static List<ReleaseReceiveTypeEnum> getEnumValues() {
        return Arrays.asList(ReleaseReceiveTypeEnum.values());
    }
}
