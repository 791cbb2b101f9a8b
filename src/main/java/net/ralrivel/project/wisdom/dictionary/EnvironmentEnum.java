/*
 * Names deployment environments by a short string code (dev, test, ys, ysc, zs) with a Chinese
 * description. Unlike the other enums here it does not implement IDictionary, and parse matches
 * the code string instead of an integer.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum EnvironmentEnum {

    /**
     * 开发环境
     */
    DEV("dev", "开发环境"),

    /**
     * 测试环境
     */
    TEST("test", "测试环境"),

    /**
     * 演示环境
     */
    YS("ys", "演示环境"),

    /**
     * 预生产环境
     */
    YSC("ysc", "预生产环境"),

    /**
     * 正式环境
     */
    ZS("zs", "正式环境");

    private String  code;
    private String name;

    EnvironmentEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }
    public String getCode() {
        return code;
    }
    public String getName() {
        return name;
    }

    /**
     * Compares each constant's code to the argument with String.equals, so matching is
     * case-sensitive: "DEV" gives null. A null argument also yields null rather than throwing, and
     * the checks run in declaration order.
     */
    public static EnvironmentEnum parse(String code){
        EnvironmentEnum result = null;
        if(DEV.getCode().equals(code)){
            result=DEV;
        }else if(TEST.getCode().equals(code)){
            result=TEST;
        }else if(YS.getCode().equals(code)){
            result=YS;
        }else if(YSC.getCode().equals(code)){
            result=YSC;
        }else if(ZS.getCode().equals(code)){
            result=ZS;
        }
        return result;
    }
    public static List<EnvironmentEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
