/*
 * Lists professional fields as codes 1 to 11, each with a label that joins several sectors with
 * slashes. Constants can be recovered either from a code or from an exact label. Neither parse
 * overload returns null; each falls back to a fixed constant instead.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 专业枚举
 */
public enum ProfessionalEnum implements IDictionary {
    IT(1, "计算机/互联网/通信/电子"),
    Money(2, "会计/金融/银行/保险"),
    Commerce(3, "贸易/消费/制造/营运"),
    Medical(4, "制药/医疗"),
    Ad(5, "广告/媒体"),
    Building(6, "房地产/建筑"),
    Edu(7, "专业服务/教育/培训"),
    Services(8, "服务业"),
    Logistics(9, "物流/运输"),
    Energy(10, "能源/原材料"),
    Org(11, "政府/非盈利机构/其他"),
    ;

    private int value;
    private String label;

    ProfessionalEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Unknown codes give IT; for example, parse(0) returns IT, the same as parse(1).
     */
    public static ProfessionalEnum parse(int value) {
        ProfessionalEnum result = IT;
        switch (value) {
            case 1:
                result = IT;
                break;
            case 2:
                result = Money;
                break;
            case 3:
                result = Commerce;
                break;
            case 4:
                result = Medical;
                break;
            case 5:
                result = Ad;
                break;
            case 6:
                result = Building;
                break;
            case 7:
                result = Edu;
                break;
            case 8:
                result = Services;
                break;
            case 9:
                result = Logistics;
                break;
            case 10:
                result = Energy;
                break;
            case 11:
                result = Org;
                break;
        }
        return result;
    }

    /**
     * Checks the labels one by one from IT to Energy and returns the first exact match. The whole
     * label must match, slashes included, so a single sector name taken from one part of a label
     * does not match. Org is never compared, which means the Org label itself reaches Org by
     * falling through.
     */
    public static ProfessionalEnum parse(String label) {
        ProfessionalEnum result = IT;
        // Constant labels are never null, so a null label simply fails each equals and moves on to
        // the next check.
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Money;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Commerce;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Medical;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Ad;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Building;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Edu;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Services;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Logistics;
        if (result.getLabel().equals(label)) {
            return result;
        }
        result=Energy;
        if (result.getLabel().equals(label)) {
            return result;
        }
        // 未匹配到任何标签时返回 Org
        result=Org;
        return result;
    }

    /**
     * The list follows declaration order, which matches ascending code order.
     */
    public static List<ProfessionalEnum> getEnumValues() {
        return Arrays.asList(ProfessionalEnum.values());
    }
}
