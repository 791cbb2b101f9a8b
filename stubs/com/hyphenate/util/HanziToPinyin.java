// Stand-in for the outside IM SDK (Hyphenate): Hanzi to pinyin tokens, handed on to pinyin4j.
package com.hyphenate.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public String target;
    }

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    /** 每个字符一个Token：汉字取第一个读音，其他字符原样 */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        // Each character is its own token; the SDK class joins a run of Latin letters into one.
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.target = input.substring(i, i + 1);
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(input.charAt(i), format);
                if (pinyin != null && pinyin.length > 0) {
                    token.target = pinyin[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会发生
            }
            tokens.add(token);
        }
        return tokens;
    }
}
