/*
 * Provides emptiness checks that accept null, used by the other utilities, and random UUID
 * strings.
 */
package net.ralrivel.project.corelib.utils;

import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 生成36位UUID
     */
    public static String getUUID() {
        // Returns a random UUID in hyphenated form.
        return UUID.randomUUID().toString();
    }
}
