/*
 * Formats dates as text, with yyyy-MM-dd as the shared default pattern.
 */
package com.lansarix.pickerview.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    public static String date2String(String format, Date date) {
        // A null date gives ""; a new formatter is built on each call.
        return date == null ? "" : new SimpleDateFormat(format).format(date);
    }
}
