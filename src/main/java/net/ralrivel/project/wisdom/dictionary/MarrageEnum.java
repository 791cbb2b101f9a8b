/*
 * Maps marital status codes and their labels to enum constants, and supports lookup either by code
 * or by exact label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 婚姻状态
 */
public enum MarrageEnum implements IDictionary {
    Marrage(1, "已婚"),
    UnMarrage(2, "未婚"),
    Secret(3, "保密"),
    ;

    private int value;
    private String label;

    private MarrageEnum(int value, String label) {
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
     * Unknown codes fall back to Marrage, so this overload never returns null; for example,
     * parse(0) gives Marrage.
     */
    public static MarrageEnum parse(int value) {
        MarrageEnum result = Marrage;
        switch (value) {
            case 1:
                result = Marrage;
                break;
            case 2:
                result = UnMarrage;
                break;
            case 3:
                result = Secret;
                break;
        }
        return result;
    }

    /**
     * Compares the label with equals against each constant's label in turn. A null or unmatched
     * label returns null, unlike the int overload.
     */
    public static MarrageEnum parse(String label) {
        MarrageEnum result = null;
        if (UnMarrage.getLabel().equals(label)) {
            result = UnMarrage;
        } else if (Marrage.getLabel().equals(label)) {
            result = Marrage;
        } else if (Secret.getLabel().equals(label)) {
            result = Secret;
        }
        return result;
    }

    /**
     * The list follows declaration order, which matches ascending code order here.
     */
    public static List<MarrageEnum> getEnumValues() {
        return Arrays.asList(MarrageEnum.values());
    }
}
