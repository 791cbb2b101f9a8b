/*
 * Robolectric tests for booking an hourly slot at a venue for task t4 and cancelling it, against a
 * local server whose bookings are reset before each test. setUp moves venue p1's open dates to
 * start tomorrow and seeds three bookings for tomorrow by two other users. slots() walks from the
 * detail page through the venue choice to tomorrow's slot list, where each row's position equals
 * its hour. The tests then book a slot or have a booking refused, and check the store.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentReserveTest {

    private WisdomProviderServer server;
    /**
     * Tomorrow in yyyyMMdd form, the form the slot request sends and bookings store. It is
     * computed from the clock so the seeded bookings always fall inside p1's open dates.
     */
    private String tomorrow;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // One day in milliseconds.
        long day = 86400000L;
        tomorrow = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + day));
        JsonObject p1 = server.getStore().find("bookingPlaces", "placeId", "p1");
        // p1 opens tomorrow and closes three days from now, so tomorrow is the day the slot page
        // requests, as the first test checks.
        p1.addProperty("startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day)));
        p1.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * day)));
        // Every booking except b1 is removed, so the counts below start from a known set.
        server.getStore().list("bookings").removeIf(b -> !"b1".equals(Store.str(b, "id")));
        // Hour 10 gets two bookings and hour 11 gets one, so the first test sees hour 10 as fully
        // booked and hour 11 with one place left.
        book("u3101", 10);
        book("u3102", 10);
        book("u3101", 11);
    }

    private void book(String userId, int hour) {
        JsonObject b = new JsonObject();
        b.addProperty("taskId", "t4");
        b.addProperty("placeId", "p1");
        b.addProperty("userId", userId);
        b.addProperty("bookingDate", tomorrow);
        b.addProperty("bookingHour", hour);
        server.getStore().insert("bookings", b);
    }

    /** From the activity page to the day's slots of the first venue. */
    private Activity slots() {
        // Pressing next before choosing a venue must only show a toast; the check sits here so
        // every test covers it.
        Activity detail = ActivitySteps.detail(server, "t4");
        View reserve = detail.findViewById(R.id.student_activity_detail_reserve_btn);
        AppHost.waitUntil(reserve::isShown);
        reserve.performClick();
        Activity venues = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(venues).contains("地点：图书馆研讨室A"));
        assertTrue(AppHost.visibleTexts(venues).contains("地点：图书馆研讨室B"));
        venues.findViewById(R.id.activity_student_reserve_screen_next_btn).performClick();
        assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());
        ActivitySteps.tap(venues.getWindow().getDecorView(), "地点：图书馆研讨室A");
        venues.findViewById(R.id.activity_student_reserve_screen_next_btn).performClick();
        Activity slots = AppHost.follow();
        assertEquals("p1", slots.getIntent().getStringExtra("placeId"));
        // Rows are found through the layout manager by position, so the wait also needs row 9 to
        // be laid out.
        AppHost.waitUntil(() -> !server.requests("wisdom.extra.activity.bookingListDetail").isEmpty() && slot(slots, 9) != null);
        AppHost.run(300);
        return slots;
    }

    private static View slot(Activity slots, int hour) {
        RecyclerView list = slots.findViewById(R.id.activity_student_reserve_choose_time_time_paragraph_rv);
        // Returns null while the list has no layout manager, so the wait in slots() can poll
        // without failing; position 9 is the slot starting at 09:00.
        return list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(hour);
    }

    private static RadioButton radio(Activity slots, int hour) {
        return slot(slots, hour).findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_rb);
    }

    private static Button reserve(Activity slots, int hour) {
        return slot(slots, hour).findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn);
    }

    @Test
    public void aFreeHourIsBookedAndThenCancelledFromTheHistory() {
        Activity slots = slots();
        assertEquals(tomorrow, server.requests("wisdom.extra.activity.bookingListDetail").get(0).get("date"));
        assertFalse(radio(slots, 8).isClickable());
        assertEquals("已约满", radio(slots, 10).getText().toString());
        assertEquals("剩余1个", radio(slots, 11).getText().toString());
        // A slot's radio must be chosen before its reserve button books; the run lets the
        // selection take effect first.
        radio(slots, 9).performClick();
        AppHost.run(300);
        reserve(slots, 9).performClick();
        AppHost.waitUntil(() -> "已预约".contentEquals(reserve(slots, 9).getText()));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The fourth booking for tomorrow is the new one, added after the three seeded in setUp.
        JsonObject mine = server.getStore().filter("bookings", "bookingDate", tomorrow).get(3);
        assertEquals(Arrays.asList("u1001", "9"), Arrays.asList(Store.str(mine, "userId"), Store.str(mine, "bookingHour")));

        // The header's right button opens the booking history. It lists two entries but only one
        // cancel button, as the count of one checks.
        slots.findViewById(R.id.base_header_right_btn).performClick();
        Activity history = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(history).contains("09:00-10:00"));
        assertTrue(AppHost.visibleTexts(history).containsAll(Arrays.asList("2026-12-11", "10:00-11:00")));
        assertEquals(1, AppHost.visibleTexts(history).stream().filter("取消预约"::equals).count());
        ActivitySteps.tap(history.getWindow().getDecorView(), "取消预约");
        AppHost.waitUntil(() -> !AppHost.visibleTexts(history).contains("09:00-10:00"));
        // Cancelling deletes the booking from the store, looked up by the id the store gave it.
        assertEquals(null, server.getStore().find("bookings", "id", Store.str(mine, "id")));
    }

    @Test
    public void anHourTakenMeanwhileIsRefusedByTheServer() {
        Activity slots = slots();
        radio(slots, 11).performClick();
        AppHost.run(300);
        // Another user takes hour 11's last place after the page has loaded, so the page still
        // offers it but the server refuses. Tomorrow keeps four bookings: three seeded plus this
        // one.
        book("u3103", 11);
        reserve(slots, 11).performClick();
        AppHost.waitUntil(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.getStore().filter("bookings", "bookingDate", tomorrow).size());
    }
}
