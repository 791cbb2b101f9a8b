/*
 * Holds one eagerly created shared instance; the private constructor stops callers from making any
 * others.
 */
package net.ralrivel.project.wisdom.widget.sortlistview;

/**
 * 汉字转拼音解析器(单例)，转换由HanziToPinyin完成
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
