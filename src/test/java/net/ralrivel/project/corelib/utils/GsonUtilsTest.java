package net.ralrivel.project.corelib.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class GsonUtilsTest {

    static class Dated {
        Date createTime;
    }

    @Test
    public void datesTravelInTheServerFormat() {
        Dated d = GsonUtils.fromJson("{\"createTime\":\"2024-01-02 03:04:05\"}", Dated.class);
        assertEquals("2024-01-02 03:04:05", DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, d.createTime));
        assertEquals("{\"createTime\":\"2024-01-02 03:04:05\"}", GsonUtils.toJson(d));
    }
}
