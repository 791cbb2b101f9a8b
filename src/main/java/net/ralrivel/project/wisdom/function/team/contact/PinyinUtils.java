/*
 * Converts Chinese text to pinyin through pinyin4j. Every public method goes through toPinyin,
 * which uses one shared output format set up when the class loads: lowercase letters, no tone
 * marks, and ü written as v.
 */
package net.ralrivel.project.wisdom.function.team.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具类
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 单个字符的拼音（取第一个读音），非汉字返回null
     */
    private static String toPinyin(char c) {
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A character with several readings always yields its first one; a null or empty array
            // gives null, so callers keep the character itself.
            return pinyin != null && pinyin.length > 0 ? pinyin[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The exception is mapped to null, so callers treat the character like a non-Chinese
            // one.
            return null;
        }
    }

    /**
     * 全拼，如"张三"为"zhangsan"，非汉字原样保留
     */
    public static String getPingYin(String src) {
        StringBuilder sb = new StringBuilder();
        // A null input returns an empty string.
        if (src != null) {
            for (char c : src.toCharArray()) {
                String pinyin = toPinyin(c);
                sb.append(pinyin != null ? pinyin : String.valueOf(c));
            }
        }
        return sb.toString();
    }

    /**
     * 首字母，如"张三"为"zs"，非汉字原样保留
     */
    public static String converterToFirstSpell(String src) {
        StringBuilder sb = new StringBuilder();
        if (src != null) {
            for (char c : src.toCharArray()) {
                String pinyin = toPinyin(c);
                // Only the first letter of each reading is kept; other characters, such as digits,
                // pass through unchanged.
                sb.append(pinyin != null ? pinyin.charAt(0) : c);
            }
        }
        return sb.toString();
    }

    /**
     * 第一个字的大写首字母A-Z，其他为"#"
     */
    public static String getAlpha(String src) {
        // Null, empty or blank input goes straight to "#".
        if (src == null || src.trim().length() == 0) {
            return "#";
        }
        char c = src.trim().charAt(0);
        String pinyin = toPinyin(c);
        // A Chinese first character gives the first letter of its reading and any other character
        // gives itself, upper-cased in both cases; "  bob" gives "B", while "1abc" gives "#"
        // because "1" is not a letter.
        String alpha = (pinyin != null ? pinyin.substring(0, 1) : String.valueOf(c)).toUpperCase();
        return alpha.matches("[A-Z]") ? alpha : "#";
    }
}
