/*
 * Tests booking management of task ot2. Places are listed with their date range, hours and booked
 * count. Tapping a place opens a grid of bookings by day and hour that starts on the first day.
 * Tapping another day reloads the grid for that day through a second detail request that carries
 * the date.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.app.Activity;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ReserveManagerTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    @Test
    public void thePlacesShowTheirBookingsByDayAndHour() {
        final Activity places = Organizer.menu(Organizer.dashboard(server, "ot2"), "预约管理");
        AppHost.waitUntil(() -> AppHost.visibleTexts(places).contains("大学生活动中心101"));
        // The visible texts go into the assertion message, so a failure shows what the screen
        // held.
        assertTrue(AppHost.visibleTexts(places).toString(), AppHost.visibleTexts(places).containsAll(Arrays.asList("2026-12-10 至 2026-12-12 08:00-12:00", "已预约3人",
                "图书馆研讨室C", "已预约1人")));

        Organizer.tap(places, "大学生活动中心101");
        final Activity detail = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("杨帆"));
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).containsAll(Arrays.asList("2026-12-10", "2026-12-11", "2026-12-12",
                "08:00-09:00", "09:00-10:00", "2", "赵敏")));
        // Bookings of other days are hidden while the first day is selected.
        assertFalse(AppHost.visibleTexts(detail).contains("黄磊"));

        Organizer.tap(detail, "2026-12-11");
        // After the day tap, the bookings of that day replace those of the first day.
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("黄磊"));
        assertFalse(AppHost.visibleTexts(detail).contains("杨帆"));
        // get(1) is the second detail request, the one caused by the tap. Dashes are removed so
        // the date compares the same with or without them.
        assertEquals("20261211", server.requests("wisdom.extra.activity.bookingManageListDetail").get(1).get("date").replace("-", ""));
    }
}
