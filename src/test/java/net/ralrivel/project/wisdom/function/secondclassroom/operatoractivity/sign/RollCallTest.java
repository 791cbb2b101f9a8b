/*
 * Tests roll calls from the organiser's side for tasks ot1 and ot5. setUp fixes the device
 * position through LocationClient.setLocation, and tearDown clears it so the position does not
 * leak into later tests. The first test runs a radar roll call from start to finish: start with a
 * 10-minute timer, add sign-ins straight to the store, end it through the confirm dialog, then
 * sign in a missing member by hand. The second test checks three things: an open roll call must be
 * ended before a new one starts, a QR-code roll call gets an image URL, and a finished task hides
 * the start button.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RollCallTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
        // This position is what the radar launch sends, checked below as latitude "34.26".
        BDLocation here = new BDLocation();
        here.setLatitude(34.26);
        here.setLongitude(108.94);
        LocationClient.setLocation(here);
    }

    @After
    public void tearDown() {
        LocationClient.setLocation(null);
    }

    /**
     * Inserts a rollcallRecords entry as if userId had signed in to rollcallId of ot1. The screens
     * are expected to pick it up on their own next load.
     */
    private void signIn(String rollcallId, String userId) {
        JsonObject rec = new JsonObject();
        rec.addProperty("rollcallId", rollcallId);
        rec.addProperty("taskId", "ot1");
        rec.addProperty("userId", userId);
        rec.addProperty("time", "2026-12-14 10:00:00");
        server.getStore().insert("rollcallRecords", rec);
    }

    private static void confirm() {
        // Waits until the latest dialog is showing and contains a 确认 button, so a dialog that
        // appears late is not missed.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
        Organizer.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
    }

    @Test
    public void aRadarRollCallIsStartedWatchedEndedAndAMissingMemberIsSignedInByHand() {
        final Activity manager = Organizer.menu(Organizer.dashboard(server, "ot1"), "签到管理");
        AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("2026-12-02"));
        // A history row splits its time range and its signed/total count across separate text
        // views, hence fragments such as "5/" and "11".
        assertTrue(AppHost.visibleTexts(manager).containsAll(Arrays.asList("2026-12-01", "11:30-", "11:40", "5/", "11")));

        Organizer.tap(manager, "发起签到");
        Activity start = AppHost.follow();
        start.findViewById(R.id.tv_start_sign_time_setting).performClick();
        // Picks the 10-minute item from the popup, and that choice reaches the launch request as
        // timer "10".
        Organizer.tap(Organizer.popup(), "10 分钟");
        start.findViewById(R.id.tv_sign_radar_start).performClick();
        final Activity result = AppHost.follow();
        List<java.util.Map<String, String>> launches = server.requests("wisdom.extra.activity.rollcallRadarLaunch");
        assertEquals("10", launches.get(0).get("timer"));
        assertEquals("34.26", launches.get(0).get("latitude"));
        final String id = result.getIntent().getStringExtra("RadarRollcallId");
        JsonObject open = server.getStore().find("rollcalls", "rollcallId", id);
        // A new radar roll call is open (isFinish "2") and of type "2". The QR-code roll call in
        // the next test has type "1".
        assertEquals("2", Store.str(open, "isFinish"));
        assertEquals("2", Store.str(open, "type"));

        signIn(id, "u4101");
        signIn(id, "u4102");
        // Waits for the screen's signed counter to reach 2, the number of records inserted above.
        AppHost.waitUntil(() -> "2".equals(((TextView) result.findViewById(R.id.tv_sign_result_sign_finished_number)).getText().toString()));
        result.findViewById(R.id.rl_bottom_sign_result).performClick();
        final Activity signed = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(signed).containsAll(Arrays.asList("杨帆", "赵敏")));

        result.findViewById(R.id.base_header_right_btn).performClick();
        confirm();
        final Activity history = AppHost.follow();
        assertTrue(history instanceof SignManagerActivity);
        // The record fetched earlier, before the roll call was ended, now reads isFinish "1".
        assertEquals("1", Store.str(open, "isFinish"));
        // Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" time are HH:mm. For example, a start at
        // 09:00 gives the history label "09:00-".
        final String startTime = Store.str(open, "startTime").substring(11, 16) + "-";
        AppHost.waitUntil(() -> AppHost.visibleTexts(history).contains(startTime));

        Organizer.tap(history, startTime);
        final Activity members = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(members).contains("黄磊"));
        // Tapping the hand sign-in button on a missing member's row adds a third record and hides
        // that button.
        row(members, "黄磊").findViewById(R.id.tv_sign_finish_result_signed_setting).performClick();
        AppHost.waitUntil(() -> row(members, "黄磊").findViewById(R.id.tv_sign_finish_result_signed_setting).getVisibility() != View.VISIBLE);
        assertEquals(3, server.getStore().filter("rollcallRecords", "rollcallId", id).size());
        // A member who is still missing keeps the button, and a member who signed in by radar
        // never shows it.
        assertEquals(View.VISIBLE, row(members, "周婷").findViewById(R.id.tv_sign_finish_result_signed_setting).getVisibility());
        assertFalse(row(members, "杨帆").findViewById(R.id.tv_sign_finish_result_signed_setting).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anOpenRollCallMustBeEndedBeforeAQrCodeOneAndAFinishedTaskCannotStartOne() {
        // An open radar roll call seeded for ot1 makes 发起签到 ask first to end it.
        JsonObject open = new JsonObject();
        open.addProperty("rollcallId", "rcOpen");
        open.addProperty("taskId", "ot1");
        open.addProperty("type", 2);
        open.addProperty("isFinish", 2);
        open.addProperty("startTime", "2026-12-14 09:00:00");
        server.getStore().insert("rollcalls", open);

        Activity manager = Organizer.menu(Organizer.dashboard(server, "ot1"), "签到管理");
        Organizer.tap(manager, "发起签到");
        confirm();
        Activity start = AppHost.follow();
        // Confirming ended the seeded roll call, so its own object now reads isFinish "1".
        assertEquals("1", Store.str(open, "isFinish"));

        Organizer.tap(start, "二维码签到");
        start.findViewById(R.id.tv_sign_qrcode_start).performClick();
        Activity qr = AppHost.follow();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.rl_sign_result_qrcode_layout).getVisibility());
        JsonObject launched = server.getStore().find("rollcalls", "rollcallId", qr.getIntent().getStringExtra("QrcodeRollcallId"));
        assertEquals("1", Store.str(launched, "type"));
        // The image URL is the server's sfs URL + "qrcode/" + rollcallId + ".png".
        assertEquals(server.getSfsUrl() + "qrcode/" + Store.str(launched, "rollcallId") + ".png", qr.getIntent().getStringExtra("QrcodePathUrl"));

        Activity finished = Organizer.menu(Organizer.dashboard(server, "ot5"), "签到管理");
        // Task ot5 is finished, so the start button is INVISIBLE.
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.tv_sign_manager_start_sign).getVisibility());
    }

    /**
     * Searches only the ListView's current child views, so the member's row must be laid out on
     * the tall screen the config asks for. Throws AssertionError when the name is in no row.
     */
    private static View row(Activity a, String name) {
        ListView list = (ListView) a.findViewById(R.id.lv_signed_finished_member_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Organizer.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
