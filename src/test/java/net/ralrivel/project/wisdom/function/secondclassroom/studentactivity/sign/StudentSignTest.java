/*
 * Tests a student's sign-in for task t4 in two ways, plus the sign-in history. QR-code frames are
 * fed straight into the capture fragment. Radar attempts use a position set through LocationClient
 * and then confirmed in a dialog. rollcall seeds an open roll call at a fixed organiser position,
 * with a start time computed from the current clock and a 5-minute timer, so whether it still runs
 * depends on minutesAgo and timer. tearDown clears the position that radar sets.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentSignTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        LocationClient.setLocation(null);
    }

    private Activity signScreen() {
        // The sign button shows only after the detail of t4 has loaded, hence the wait on isShown.
        Activity detail = ActivitySteps.detail(server, "t4");
        View sign = detail.findViewById(R.id.student_activity_detail_sign_btn);
        AppHost.waitUntil(sign::isShown);
        sign.performClick();
        return AppHost.follow();
    }

    /** A roll call the organiser opened the given minutes ago, at the organiser's position. */
    private void rollcall(String id, int type, int minutesAgo) {
        JsonObject rc = new JsonObject();
        rc.addProperty("rollcallId", id);
        rc.addProperty("taskId", "t4");
        rc.addProperty("activityId", "a4");
        rc.addProperty("type", type);
        // The offset is computed in long arithmetic via 60000L. For example, minutesAgo 1 puts the
        // start one minute before now, inside the 5-minute timer.
        rc.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        rc.addProperty("timer", 5);
        rc.addProperty("isFinish", 2);
        rc.addProperty("latitude", 32.0603);
        rc.addProperty("longitude", 118.7969);
        server.getStore().insert("rollcalls", rc);
    }

    private static void scan(Activity sign, Bitmap frame) {
        // The QR page is the fragment in ly_content. Its child CaptureFragment takes the frame
        // through onFrame, so no camera is involved.
        Fragment qr = ((FragmentActivity) sign).getSupportFragmentManager().findFragmentById(R.id.ly_content);
        ((CaptureFragment) qr.getChildFragmentManager().findFragmentById(R.id.fl_student_sign_qrcode_container)).onFrame(frame);
    }

    private static void radar(Activity sign, double latitude, double longitude) {
        BDLocation here = new BDLocation();
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationClient.setLocation(here);
        sign.findViewById(R.id.rbtn_student_sign_radar).performClick();
        AppHost.run(300);
        // Clearing the toasts lets the wait below react only to the reply to this attempt.
        ShadowToast.reset();
        ActivitySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // The first reply only is shown (later fixes retry quietly), so no time passes while the stand-in answers.
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(sign).peekNextStartedActivity() != null, 0);
    }

    /**
     * True when any record of rollcallId belongs to u1001.
     */
    private boolean signedIn(String rollcallId) {
        for (JsonObject r : server.getStore().filter("rollcallRecords", "rollcallId", rollcallId)) {
            if ("u1001".equals(Store.str(r, "userId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanningTheOrganisersCodeSignsIn() {
        rollcall("rc43", 1, 1);
        Activity sign = signScreen();
        // The code's content is the roll call id, so decoding it finds the roll call rc43 seeded
        // above.
        scan(sign, CodeUtils.createImage("rc43", 300, 300));
        assertTrue(AppHost.follow() instanceof SignInSuccessActivity);
        assertTrue(sign.isFinishing());
        assertTrue(signedIn("rc43"));
    }

    @Test
    public void aBadOrClosedCodeIsRefusedAndTheScanGoesOn() {
        Activity sign = signScreen();
        // A blank bitmap holds no code, so the student is asked to scan again.
        scan(sign, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        // Content that matches no roll call is reported as an invalid code.
        scan(sign, CodeUtils.createImage("xyz", 300, 300));
        AppHost.waitUntil(() -> "二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        // rc41 is a known roll call that has already ended.
        scan(sign, CodeUtils.createImage("rc41", 300, 300));
        AppHost.waitUntil(() -> "签到已结束".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refusals closes the sign screen, so scanning can go on.
        assertTrue(!sign.isFinishing());
    }

    @Test
    public void theRadarSignsInNearTheOrganiserWhileTheRollCallRuns() {
        rollcall("rc44", 2, 1);
        Activity sign = signScreen();
        // This position is about 24 m from the organiser's at 32.0603, 118.7969: 0.0002° of
        // latitude is about 22 m, and 0.0001° of longitude at this latitude is about 9 m.
        radar(sign, 32.0605, 118.7970);
        assertTrue(AppHost.follow() instanceof SignInSuccessActivity);
        assertTrue(signedIn("rc44"));
        // The request carries the student's own position, not the organiser's.
        assertEquals("32.0605", server.requests("wisdom.extra.activity.userRadarRollcall").get(0).get("latitude"));
    }

    @Test
    public void theRadarRefusesAFarPositionAndAnEndedRollCall() {
        rollcall("rc45", 2, 1);
        // 0.0397° of latitude north of the organiser is about 4.4 km away, so the radar refuses
        // it.
        radar(signScreen(), 32.1, 118.8);
        assertEquals("您不在签到范围内", ShadowToast.getTextOfLatestToast());
        // Sets timer to 0 on the last inserted roll call, rc45, so the roll call started a minute
        // ago no longer counts as running.
        server.getStore().list("rollcalls").get(server.getStore().list("rollcalls").size() - 1).addProperty("timer", 0);
        // A new sign screen at the organiser's exact position rules out distance as the reason for
        // this refusal.
        radar(signScreen(), 32.0603, 118.7969);
        assertEquals("当前没有进行中的签到", ShadowToast.getTextOfLatestToast());
        assertTrue(!signedIn("rc45"));
    }

    @Test
    public void theHistoryListsTheRollCallsByDayAndMarksMine() {
        Activity sign = signScreen();
        sign.findViewById(R.id.tv_student_sign_history).performClick();
        Activity history = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(history).contains("2026-12-15"));
        assertTrue(AppHost.visibleTexts(history).containsAll(Arrays.asList("14:00", "15:50")));
        // Child views index only the rows currently laid out in the expandable list.
        ExpandableListView list = history.findViewById(R.id.elv_signedhistory);
        // Of those rows, child 1 shows the signed-state mark and child 2 hides it, which tells the
        // student's own sign-ins apart.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_signedhistory_state).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tv_signedhistory_state).getVisibility());
    }
}
