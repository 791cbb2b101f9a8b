/*
 * Robolectric tests drive the certificate-award screen of task ot4 as an organiser and check the
 * userCertificates records of activity oa2 in the server's store. Each test opens the screen from
 * the dashboard menu, switches it into edit mode with the header's right button, and picks winners
 * for a level through the member-list screen. The member-list screen is started by hand through
 * choose, because Robolectric only records started activities and does not launch them. setUp
 * starts a new server and logs in before every test, so both tests begin from the same seeded
 * store.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AwardSettingTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * Collects, in store order, the userIds of oa2 certificates whose certificateLevelCode equals
     * level. An empty list means no one holds that level yet.
     */
    private List<String> winners(String level) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : server.getStore().filter("userCertificates", "activityId", "oa2")) {
            if (level.equals(Store.str(c, "certificateLevelCode"))) {
                out.add(Store.str(c, "userId"));
            }
        }
        return out;
    }

    /** Picks members in the candidate screen and returns its result to the award screen. */
    private static Intent choose(Activity award, String... names) {
        // getNextStartedActivity consumes the recorded intent, so every call to choose must follow
        // a fresh click on the add button.
        Intent request = shadowOf(award).getNextStartedActivity();
        // The candidate screen is started with the award screen's own request, so it gets the
        // extras that request carries, such as the level quota.
        final Activity candidates = AppHost.start(MemberListNewActivity.class, request);
        // Waits for a member known to be a candidate, so the list has loaded before any tap.
        AppHost.waitUntil(() -> AppHost.visibleTexts(candidates).contains("孙浩"));
        for (String name : names) {
            Organizer.tap(candidates, name);
        }
        candidates.findViewById(R.id.rl_member_list_finish1).performClick();
        // The candidate screen finishes only when it accepts the choice. When it refuses, it stays
        // open and choose returns null instead of a result intent.
        return candidates.isFinishing() ? shadowOf(candidates).getResultIntent() : null;
    }

    @Test
    public void winnersAreChosenFromTheMembersWithinEachLevelsQuotaAndSaved() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot4"), "证书奖项");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("徐静"));
        // Outside edit mode the bottom bar holding the save button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.activity_award_setting_bottom_ll).getVisibility());
        a.findViewById(R.id.base_header_right_btn).performClick();
        AppHost.run(300);

        a.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn).performClick();
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The request carries the level's quota under everyCertificateLeveTotalNum, which is 2
        // here.
        assertEquals(2, request.getIntExtra("everyCertificateLeveTotalNum", 0));
        // Three picks against a quota of 2 are refused, so no result comes back.
        assertEquals(null, choose(a, "孙浩", "马丽", "朱峰"));
        // The toast reports the surplus, 3 − 2 = 1 person.
        assertEquals("您多选择了1人", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn).performClick();
        Intent result = choose(a, "孙浩", "马丽");
        // receiveResult hands the chosen members back under the original request, as if the
        // candidate screen had returned them.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        AppHost.run(300);
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("孙浩", "马丽")));
        a.findViewById(R.id.activity_award_setting_save_btn).performClick();
        // Saving is asynchronous, so the test waits until the store holds both L22 winners before
        // comparing.
        AppHost.waitUntil(() -> winners("L22").size() == 2);
        assertEquals(Arrays.asList("u4107", "u4108"), winners("L22"));
        // Saving L22 leaves the existing single L21 winner as it was.
        assertEquals(Arrays.asList("u4106"), winners("L21"));
    }

    @Test
    public void savingWithAFreePlaceAsksFirstAndTheCandidatesLeaveOutThoseAlreadyChosen() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot4"), "证书奖项");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("徐静"));
        a.findViewById(R.id.base_header_right_btn).performClick();
        AppHost.run(300);
        a.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn).performClick();
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        final Activity candidates = AppHost.start(MemberListNewActivity.class, request);
        AppHost.waitUntil(() -> AppHost.visibleTexts(candidates).contains("孙浩"));
        assertFalse(AppHost.visibleTexts(candidates).contains("徐静"));
        assertFalse(AppHost.visibleTexts(candidates).contains("陈组织"));
        assertEquals("u4106", server.requests("wisdom.extra.activity.userCertificateUserList").get(0).get("userIds"));

        a.findViewById(R.id.activity_award_setting_save_btn).performClick();
        assertTrue(Organizer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还有奖项未设满获奖人员，确定保存吗？"));
        Organizer.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.waitUntil(() -> server.requests("wisdom.extra.activity.userCertificateBatchSave").size() == 1);
        AppHost.run(500);
        assertEquals(Arrays.asList("u4106"), winners("L21"));
        assertTrue(winners("L22").isEmpty());
    }
}
