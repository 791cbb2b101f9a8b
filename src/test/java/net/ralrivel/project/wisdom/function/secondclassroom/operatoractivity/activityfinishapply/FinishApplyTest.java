/*
 * Covers the finish application screen for a sub task and for a main activity, checked both on
 * screen and in the server's store. A sub task's roll-call count is checked first on the client,
 * then against the server's allowed range, and only a valid count moves the task into review. A
 * rejected main activity shows the reason and can apply again. A main activity whose sub tasks are
 * all finished warns in a dialog before applying.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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

import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FinishApplyTest {

    /**
     * Started fresh in setUp; task and activity read its store directly.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * Reads one field of a seeded task record straight from the store, so what the server saved is
     * checked rather than what the screen shows.
     */
    private String task(String taskId, String field) {
        return Store.str(server.getStore().find("activityTasks", "taskId", taskId), field);
    }

    private String activity(String activityId, String field) {
        return Store.str(server.getStore().find("activities", "activityId", activityId), field);
    }

    @Test
    public void aSubTaskAppliesWithItsRollCallCountAndThenShowsTheApprovalProgress() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "子活动完结申请");
        final EditText times = (EditText) a.findViewById(R.id.finish_apply_sign_times_et);
        // The count field is filled in with 2 by a reply, so the test waits for that value before
        // editing it.
        AppHost.waitUntil(() -> "2".equals(times.getText().toString()));
        // The role scores shown are 3.0, 2.0 and 1.0 for organiser, participant and observer.
        assertTrue(AppHost.visibleTexts(a).toString(), AppHost.visibleTexts(a).containsAll(Arrays.asList("组织者：3.0分", "参与者：2.0分", "观摩者：1.0分")));

        // An empty count is rejected at once on the client, so the toast is checked without
        // waiting.
        times.setText("");
        a.findViewById(R.id.finish_apply_apply_btn).performClick();
        assertEquals("请输入有效的签到次数", ShadowToast.getTextOfLatestToast());
        // The count 3 passes the client check, but the server only allows 1 to 2, and
        // finishAuditState stays "1".
        times.setText("3");
        a.findViewById(R.id.finish_apply_apply_btn).performClick();
        AppHost.waitUntil(() -> "签到次数应在1到2次之间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", task("ot1", "finishAuditState"));

        // The count 2 is accepted: the state becomes "2", rollcallNum is stored, and the approval
        // progress replaces the bottom bar.
        times.setText("2");
        a.findViewById(R.id.finish_apply_apply_btn).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("完结审核中"));
        assertEquals("2", task("ot1", "finishAuditState"));
        assertEquals("2", task("ot1", "rollcallNum"));
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("陈组织", "已提交", "王老师", "有效签到次数不能超过2次")));
        assertEquals(View.GONE, a.findViewById(R.id.finish_apply_bottom_ll).getVisibility());
        // A freshly opened dashboard for ot1 now hides the sign notice.
        assertEquals(View.INVISIBLE, Organizer.dashboard(server, "ot1").findViewById(R.id.rl_active_detail_operator_sign_camara_notice).getVisibility());

        // ot3 has not started, so tapping the menu item only shows a toast; that is why tap is
        // used here and not menu.
        Organizer.tap(Organizer.dashboard(server, "ot3"), "子活动完结申请");
        assertEquals("活动未开始，暂不能申请完结！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedMainActivityShowsTheReasonAndAppliesAgain() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot4"), "主活动完结申请");
        // The rejection message from the store shows once the reply lands.
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("请补充作品评选记录"));
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("完结审核未通过", "再次申请")));
        // Applying again refills the count with 1 before it is sent.
        a.findViewById(R.id.finish_apply_again_apply_btn).performClick();
        assertEquals("1", ((EditText) a.findViewById(R.id.finish_apply_sign_times_et)).getText().toString());
        a.findViewById(R.id.finish_apply_apply_btn).performClick();
        AppHost.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // One application moves both activity oa2 and task ot4 to state "2" and clears the stored
        // rejection message.
        assertEquals("2", activity("oa2", "finishAuditState"));
        assertEquals("2", task("ot4", "finishAuditState"));
        assertNull(activity("oa2", "finishAuditMessage"));
    }

    @Test
    public void aMainActivityWithAllSubTasksFinishedWarnsOfMissingAwardsAndAppliesAtOnce() {
        Activity a = Organizer.dashboard(server, "ot6");
        Organizer.tap(a, "主活动完结申请");
        // The warning about missing awards appears in a dialog before anything is sent.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(Organizer.texts(warning.getWindow().getDecorView()).contains("尚未设置获奖人员，确定申请主活动完结吗？"));
        // Confirming sends the main activity's application, which sets oa4 to state "2".
        Organizer.tap(warning.getWindow().getDecorView(), "确定");
        AppHost.waitUntil(() -> "主活动完结申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", activity("oa4", "finishAuditState"));
    }
}
