/*
 * Formats and parses dates with SimpleDateFormat, creating a new formatter on each call. A private
 * parse helper tries three fixed patterns through String2Date, longest first. formatTime and
 * getFriendlyTime build on it, so text in any of those three shapes is accepted. The other helpers
 * turn an hour, a number of seconds or a weekday into display text. All calendar arithmetic goes
 * through Calendar.getInstance, so it uses the default time zone and locale.
 */
package net.ralrivel.project.corelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_DATE_FORMAT2 = "yyyyMMdd";
    public static final String HM_24HOUR_DATE_FORMAT = "HH:mm";
    public static final String YMDHM_24HOUR_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String YMDHMS_24HOUR_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7)
     * maps to index 6.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 日期转字符串，日期为空时返回""
     */
    public static String date2String(String format, Date date) {
        // SimpleDateFormat keeps mutable state while it works, so a fresh one is built here
        // instead of being shared between calls.
        return date == null ? "" : new SimpleDateFormat(format).format(date);
    }

    /**
     * Delegates to date2String with the two arguments swapped.
     */
    public static String formatDate(Date date, String format) {
        return date2String(format, date);
    }

    /**
     * 字符串转日期，无法解析时返回null
     */
    public static Date String2Date(String str, String format) {
        if (StringUtil.isEmpty(str)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. It also stops at the end of the pattern, so any trailing text is ignored.
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"形式的时间按format输出，无法解析时原样返回
     */
    public static String formatTime(String time, String format) {
        // When no pattern matches, the input comes back unchanged, and that includes null.
        Date date = parse(time);
        return date == null ? time : date2String(format, date);
    }

    /**
     * 友好时间：刚刚、N分钟前、N小时前、昨天 HH:mm，更早为yyyy-MM-dd
     */
    public static String getFriendlyTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Counts whole minutes, truncated: 90 seconds ago gives 1, which yields "1 minute ago". A
        // time in the future gives a negative count and falls into the "just now" branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only a date in the same calendar year can be "today" or "yesterday". On January 1, a
        // time from December 31 falls through to the full date.
        if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // The day difference comes from DAY_OF_YEAR. For example, today 45 and date 44 gives
            // 1, which yields "yesterday HH:mm". A difference of 0 with 150 minutes elapsed yields
            // "2 hours ago".
            int days = today.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return (minutes / 60) + "小时前";
            }
            if (days == 1) {
                return "昨天 " + date2String(HM_24HOUR_DATE_FORMAT, date);
            }
        }
        return date2String(DEFAULT_DATE_FORMAT, date);
    }

    /**
     * 整点转"HH:00"，如 9 -> "09:00"
     */
    public static String getHMByHour(int hour) {
        // The hour is not range-checked, so 25 becomes "25:00".
        return String.format("%02d:00", hour);
    }

    /**
     * 字符串整点转"HH:00"；为空返回""，非数字原样返回
     */
    public static String getHMByHourString(String hour) {
        if (StringUtil.isEmpty(hour)) {
            return "";
        }
        try {
            // The trim lets " 9 " parse and become "09:00".
            return getHMByHour(Integer.parseInt(hour.trim()));
        } catch (NumberFormatException e) {
            return hour;
        }
    }

    /**
     * 取date所在周(周一至周日)的最后一天，按format输出；无法解析时返回null
     */
    public static String getLastDayOfWeek(String date, String format) {
        Date d = String2Date(date, format);
        if (d == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Weeks run Monday to Sunday. A Sunday adds 0 days; any other day adds 8 minus
        // DAY_OF_WEEK, so a Wednesday (4) adds 4. Calendar.add carries the result over month and
        // year ends.
        cal.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? 0 : 8 - dayOfWeek);
        return date2String(format, cal.getTime());
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getStringDateShort() {
        return date2String(DEFAULT_DATE_FORMAT, new Date());
    }

    /**
     * 如 "2024-01-01 08:30 星期一"
     */
    public static String getYMDHMForDayOfWeek(Date date) {
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return date2String(YMDHM_24HOUR_DATE_FORMAT, date) + " " + WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 秒数转时长，不足一小时为"mm:ss"，否则"HH:mm:ss"
     */
    public static String secToTime(int seconds) {
        // Zero and negative inputs both give "00:00".
        if (seconds <= 0) {
            return "00:00";
        }
        // For example, 3725 seconds gives hour 1, minute 2 and second 5, which is "01:02:05". 125
        // seconds has hour 0 and gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return hour == 0 ? String.format("%02d:%02d", minute, second)
                : String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Returns null for null or empty text, or when none of the patterns parses it.
     */
    private static Date parse(String time) {
        if (StringUtil.isEmpty(time)) {
            return null;
        }
        // The order matters because parsing ignores trailing text. Trying "yyyy-MM-dd" first would
        // accept "2024-01-01 08:30:15" and drop the time. A shorter input such as "2024-01-01
        // 08:30" fails the seconds pattern and then matches the minutes pattern.
        String[] formats = {YMDHMS_24HOUR_DATE_FORMAT, YMDHM_24HOUR_DATE_FORMAT, DEFAULT_DATE_FORMAT};
        for (String format : formats) {
            Date date = String2Date(time, format);
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
