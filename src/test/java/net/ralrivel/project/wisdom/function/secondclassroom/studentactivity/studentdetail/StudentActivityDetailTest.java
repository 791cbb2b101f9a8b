/*
 * Robolectric tests for the student's activity detail page, covering its tabs, attachments,
 * related activities, the sign-up role dialog and the states of the sign-up button. Each test runs
 * against a WisdomProviderServer that is restarted before it. tab() selects a tab once it exists,
 * and next() reads the latest activity-start intent without launching it. roles() and choose()
 * drive the role dialog, and signUps() reads user u1001's sign-up records straight from the server
 * store. Several tests change the store or a task's JSON through ActivitySteps before or during a
 * flow, so the server answers differently from the seeded data, and then check both the screen and
 * the stored records.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
public class StudentActivityDetailTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * Tabs are built only after the detail data loads, so this waits until the wanted index
     * exists; before that getTabAt would return null.
     */
    static void tab(Activity detail, int index) {
        TabLayout tabs = detail.findViewById(R.id.student_activity_detail_tl);
        AppHost.waitUntil(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
    }

    /**
     * Each call removes one intent from the shadow application's queue, so two taps need two
     * calls, made in the same order.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theDetailsOpenFromTheHomePageWithTheirTabsAndAttachments() {
        // The student logs in and reaches the activity from the home page, which checks the whole
        // path instead of starting the detail screen directly.
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("读书分享会"));
        Activity detail = ActivitySteps.open(main, "读书分享会");
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("分享你最近读过的一本好书。"));
        // containsAll ignores order, so this checks only that the intro tab's fields, tab titles
        // and bottom buttons are all present.
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("2026-12-15 14:00-16:00", "已报名 6/20", "报名角色：参与者", "共6人",
                "介绍", "现场", "公告", "相关活动", "2026-12-01 至 2026-12-14", "读书协会", "图书馆报告厅", "主持人", "王老师", "音乐", "优秀读者",
                "签到", "会议预宣", "评价")));

        // Tapping the second image opens the gallery with every image of the activity, poster
        // first, and index 1 selects the one tapped; each URL is the server's file base plus a
        // relative path.
        ActivitySteps.tap(detail.getWindow().getDecorView(), "书单.png");
        Intent gallery = next();
        assertEquals(PreviewImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList(server.getSfsUrl() + "activity/poster.jpg", server.getSfsUrl() + "activity/books.png"),
                gallery.getSerializableExtra("imageList"));
        assertEquals(1, gallery.getIntExtra("index", -1));
        // A document attachment opens the file preview with its full URL instead of the gallery.
        ActivitySteps.tap(detail.getWindow().getDecorView(), "活动计划.docx");
        Intent file = next();
        assertEquals(PreviewFileActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(server.getSfsUrl() + "activity/plan.docx", file.getStringExtra("fileUrl"));

        // Tab 1 holds two grids of site photos; the counts 2 and 1 come from the seeded current
        // and past site data.
        tab(detail, 1);
        GridView current = detail.findViewById(R.id.student_activity_detail_site_tab_current_site_gv);
        AppHost.waitUntil(() -> current.getAdapter() != null);
        assertEquals(2, current.getAdapter().getCount());
        assertEquals(1, ((GridView) detail.findViewById(R.id.student_activity_detail_site_tab_past_site_gv)).getAdapter().getCount());

        // Tabs are visited out of order (1, 3, then 2), which tab() allows because it selects by
        // index once the tab exists.
        tab(detail, 3);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("读书分享会（第一期）"));
        assertTrue(AppHost.visibleTexts(detail).contains("读书分享会（第三期）"));

        tab(detail, 2);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("请提前准备分享书目"));
        List<String> texts = AppHost.visibleTexts(detail);
        // Comparing the indexes checks that the announcements keep the server's order.
        assertTrue(texts.indexOf("请提前准备分享书目") < texts.indexOf("活动地点变更"));
        Activity announcement = ActivitySteps.open(detail, "活动地点变更");
        assertTrue(announcement instanceof AnnouncementDetailActivity);
        // The announcement screen receives the announcement id n41 as an extra.
        assertEquals("n41", announcement.getIntent().getStringExtra("announcementId"));
    }

    @Test
    public void aRelatedActivityOpensItsPageAndAFinishedOneShowsTheScore() {
        // Task t4 is opened directly, without logging in through the home page.
        Activity detail = ActivitySteps.detail(server, "t4");
        tab(detail, 3);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("读书分享会（第一期）"));
        Activity first = ActivitySteps.open(detail, "读书分享会（第一期）");
        // The related activity opens a new detail page for t6, which is finished. It shows a score
        // and the evaluate button, and tapping its honour opens only the certificate image.
        assertEquals("t6", first.getIntent().getStringExtra("taskId"));
        AppHost.waitUntil(() -> AppHost.visibleTexts(first).containsAll(Arrays.asList("8分", "活动得分", "优秀读者", "第一期读书分享。", "评价")));
        ActivitySteps.tap(first.getWindow().getDecorView(), "优秀读者");
        assertEquals(Arrays.asList(server.getSfsUrl() + "certificate/reader.png"), next().getSerializableExtra("imageList"));
    }

    /** Taps the sign-up button and waits for the role dialog. */
    private static Dialog roles(Activity detail) {
        // Any dialog is not enough: the wait is for one that contains the role list, and the extra
        // run lets its rows appear before choose() taps them by text.
        detail.findViewById(R.id.student_activity_detail_sign_up_btn).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.role_type_rv) != null);
        AppHost.run(300);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A null role taps only the confirm button, which exercises the dialog's own check for a
     * missing choice.
     */
    private static void choose(Dialog roles, String role) {
        if (role != null) {
            ActivitySteps.tap(roles.getWindow().getDecorView(), role);
        }
        ActivitySteps.tap(roles.getWindow().getDecorView(), "确定");
    }

    /**
     * Only user u1001's rows for the task are kept; these are the rows that the sign-ups in these
     * tests create or update.
     */
    private List<JsonObject> signUps(String taskId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : server.getStore().filter("taskMembers", "taskId", taskId)) {
            if ("u1001".equals(Store.str(m, "userId"))) {
                l.add(m);
            }
        }
        return l;
    }

    @Test
    public void signingUpInAChosenRoleWaitsForTheAudit() {
        // openSignUp makes t1 open for sign-up. The wait also requires the taskInfoCombination
        // request to be recorded, so the button reflects the server's answer before it is clicked.
        ActivitySteps.openSignUp(server, "t1");
        Activity detail = ActivitySteps.detail(server, "t1");
        Button signUp = detail.findViewById(R.id.student_activity_detail_sign_up_btn);
        AppHost.waitUntil(() -> signUp.getVisibility() == View.VISIBLE && !server.requests("wisdom.extra.activity.taskInfoCombination").isEmpty());
        Dialog roles = roles(detail);
        choose(roles, null);
        // With no role chosen, the dialog shows a toast and sends nothing to signUpSubmit.
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.extra.activity.signUpSubmit").isEmpty());

        // The server refuses a role that is already full, and the dialog stays open with nothing
        // stored, so the student can pick again.
        choose(roles, "评委助理");
        AppHost.waitUntil(() -> "该角色人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(roles.isShowing());
        assertTrue(signUps("t1").isEmpty());

        // A successful sign-up closes the dialog, switches the button to the pending-audit text
        // and stores a row with role r11 and auditState 1.
        choose(roles, "歌手");
        AppHost.waitUntil(() -> "报名审核中".contentEquals(signUp.getText()));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertFalse(roles.isShowing());
        assertEquals("r11", Store.str(signUps("t1").get(0), "activityRoleId"));
        assertEquals("1", Store.str(signUps("t1").get(0), "auditState"));
    }

    @Test
    public void theSignUpButtonFollowsTheServersState() {
        // t2 is full, so its button shows the full text and cannot be clicked; t8 is outside its
        // sign-up time.
        Activity full = ActivitySteps.detail(server, "t2");
        Button button = full.findViewById(R.id.student_activity_detail_sign_up_btn);
        AppHost.waitUntil(() -> "报名人数已满".contentEquals(button.getText()));
        assertFalse(button.isClickable());

        Activity closed = ActivitySteps.detail(server, "t8");
        AppHost.waitUntil(() -> "不在报名时间内".contentEquals(((Button) closed.findViewById(R.id.student_activity_detail_sign_up_btn)).getText()));

        // A scope list naming one organisation puts the student outside the scope. The click then
        // shows a toast before any roleList request, which the last assertion proves.
        ActivitySteps.task(server, "t1").add("activityScopeList", new JsonParser().parse("[{\"orgName\": \"艺术学院\"}]"));
        Activity outside = ActivitySteps.detail(server, "t1");
        AppHost.waitUntil(() -> ((TabLayout) outside.findViewById(R.id.student_activity_detail_tl)).getTabCount() > 0);
        outside.findViewById(R.id.student_activity_detail_sign_up_btn).performClick();
        assertEquals("您不在该活动的报名范围内，看看其他活动吧", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.extra.activity.roleList").isEmpty());
    }

    @Test
    public void aRejectedStudentSeesTheNoteAndMaySignUpAgain() {
        ActivitySteps.openSignUp(server, "t7");
        Activity detail = ActivitySteps.detail(server, "t7");
        // t7 holds a rejected sign-up with auditState 2, as the later assertion shows, so the
        // audit-failed row becomes visible.
        AppHost.waitUntil(() -> detail.findViewById(R.id.student_activity_detail_audit_failed_rl).getVisibility() == View.VISIBLE);
        Dialog roles = roles(detail);
        // The sign-up end is moved into the past after the dialog has opened, so the server
        // refuses and the stored record keeps auditState 2.
        ActivitySteps.task(server, "t7").addProperty("applyEndTime", "2000-01-01");
        choose(roles, "摄影师");
        AppHost.waitUntil(() -> "当前不在报名时间内".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Store.str(signUps("t7").get(0), "auditState"));

        // After sign-up is reopened, confirming without a new tap succeeds, so the dialog has kept
        // the earlier choice. The size of 1 shows the existing record was updated to auditState 1
        // and no second record was added.
        ActivitySteps.openSignUp(server, "t7");
        choose(roles, null);
        AppHost.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, signUps("t7").size());
        assertEquals("1", Store.str(signUps("t7").get(0), "auditState"));
    }
}
