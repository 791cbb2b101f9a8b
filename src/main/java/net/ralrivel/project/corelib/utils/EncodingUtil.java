/*
 * Guesses a string's charset by finding the first candidate whose encoding of it matches the
 * platform default bytes, and re-decodes a string's bytes under another charset.
 */
package net.ralrivel.project.corelib.utils;

import java.io.UnsupportedEncodingException;

public class EncodingUtil {

    /**
     * Tried in order, and the earliest entry that matches is returned.
     */
    public static final String[] encodes = new String[] { "UTF-8", "GBK",
            "GB2312", "ISO-8859-1", "ISO-8859-2" };

    /**
     * 取得str的编码方式
     */
    public static String getEncode(String str) {
        // Bytes in the platform default charset serve as the reference each candidate is compared
        // against.
        byte[] data = str.getBytes();
        int i = 0;
        while (i < encodes.length) {
            try {
                byte[] b = str.getBytes(encodes[i]);
                if (b.length == data.length) {
                    boolean find = true;
                    for (int j = 0; j < b.length; j++) {
                        if (b[j] != data[j]) {
                            find = false;
                            break;
                        }
                    }
                    if (find)
                        return encodes[i];
                }
            } catch (UnsupportedEncodingException e) {
                // not run this code
            }
            i++;
        }
        // Null when no candidate reproduces the default-charset bytes exactly.
        return null;
    }

    public static String transcoding(String str, String newEncode) {
        String s = null;
        try {
            String df = "ISO-8859-1";
            String en = EncodingUtil.getEncode(str);
            if (en == null)
                en = df;
            // Encodes with the detected charset, or ISO-8859-1 if detection gave null, then
            // decodes with newEncode. s stays null if either charset is unsupported.
            s = new String(str.getBytes(en),newEncode);

        } catch (UnsupportedEncodingException e) {
            // not run this code
        }
        return s;
    }
}
