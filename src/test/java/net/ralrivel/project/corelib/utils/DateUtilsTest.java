package net.ralrivel.project.corelib.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DateUtilsTest {

    @Test
    public void hourStringBecomesHourMinuteAndNullBecomesEmpty() {
        assertEquals("09:00", DateUtils.getHMByHourString("9"));
        assertEquals("", DateUtils.getHMByHourString(null));
        assertEquals("18:00", DateUtils.getHMByHour(18));
    }

    @Test
    public void lastDayOfWeekIsTheSundayOfAMondayToSundayWeek() {
        assertEquals("20240107", DateUtils.getLastDayOfWeek("20240103", "yyyyMMdd"));
        assertEquals("20240107", DateUtils.getLastDayOfWeek("20240107", "yyyyMMdd"));
    }

    @Test
    public void secondsBecomeMinutesSecondsOrHoursMinutesSeconds() {
        assertEquals("01:05", DateUtils.secToTime(65));
        assertEquals("01:02:05", DateUtils.secToTime(3725));
        assertEquals("00:00", DateUtils.secToTime(0));
    }

    @Test
    public void serverTimeIsReformattedAndUnparsableTextKept() {
        assertEquals("2024-01-03", DateUtils.formatTime("2024-01-03 08:30:00", "yyyy-MM-dd"));
        assertEquals("soon", DateUtils.formatTime("soon", "yyyy-MM-dd"));
        assertNull(DateUtils.String2Date("x", DateUtils.DEFAULT_DATE_FORMAT));
        assertEquals("2024-01-03 08:30 星期三",
                DateUtils.getYMDHMForDayOfWeek(DateUtils.String2Date("2024-01-03 08:30", DateUtils.YMDHM_24HOUR_DATE_FORMAT)));
    }
}
