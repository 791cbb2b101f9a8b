/*
 * Splits text into tokens with pinyin4j. Each character that has a pinyin reading becomes its own
 * token, holding its first reading. Each run of other characters becomes one token, holding the
 * run as written. One shared instance keeps a single output format for every call.
 */
package net.ralrivel.project.wisdom.widget.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音(pinyin4j)：每个汉字一个Token，target为大写无声调拼音；连续的非汉字合为一个Token，target为原文
 */
public class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        // Readings come back uppercase and without tone marks, with ü written as V.
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the input order. For "A张B" the result is three tokens: "A", "ZHANG" and "B".
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyins = null;
            try {
                // A format error is only logged. pinyins then stays null, so the character is
                // handled like one that has no reading.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins == null || pinyins.length == 0) {
                other.append(c);
                continue;
            }
            // Flushes the pending run of other characters before adding the reading, so tokens
            // keep the order of the input.
            if (other.length() > 0) {
                tokens.add(new Token(other.toString()));
                other.setLength(0);
            }
            // A character with several readings keeps only the first one.
            tokens.add(new Token(pinyins[0]));
        }
        // A trailing run of other characters has no later reading to flush it, so it is added
        // here.
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }

    public static class Token {
        public String target;

        Token(String target) {
            this.target = target;
        }
    }
}
