/*
 * Tests a student's view of a live class in CourseActivity1. It runs against a local server and
 * InteractSocket, which pushes in-class events. Tests edit the server's store rows to act as
 * teacher actions or to move time windows, and later requests see those edits. CourseSteps opens
 * the course, captures the next started Intent, follows started activities and passes results
 * back. Each check is confirmed on screen and in the store or the recorded requests.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wisdomprovider.InteractSocket;
import wisdomprovider.WisdomProviderServer;

import static net.ralrivel.project.wisdom.function.course.CourseSteps.shows;
import static net.ralrivel.project.wisdom.function.course.CourseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClassActivityTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /**
     * A lambda cannot assign a local variable, so a one-element array carries the first non-null
     * next Intent out of the wait.
     */
    private static Intent waitForStart() {
        final Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = CourseSteps.nextIntent()) != null);
        return next[0];
    }

    /**
     * Waits for the latest dialog to be showing and to contain viewId, which tells the wanted
     * dialog apart from an earlier one still on record.
     */
    private static Dialog waitForDialog(int viewId) {
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** 课堂活动：列出进行中课堂的活动，老师新发的活动轮询后出现，随堂测试可参加时打开答题引导 */
    @Test
    public void theLiveClassListsItsActivitiesPicksUpNewOnesAndOpensAnOpenTest() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        assertTrue(shows(course, "音视频：极限的概念"));
        assertTrue(shows(course, "未签到"));
        // Waits until the socket counts one student in class rec1 before adding data.
        AppHost.waitUntil(() -> InteractSocket.get().students("rec1") == 1);

        // Puts a web-link activity (type 4) at index 8 straight into the store, as a teacher
        // publishing it would.
        JsonObject web = new JsonObject();
        web.addProperty("interactionId", "i8");
        web.addProperty("classroomRecordId", "rec1");
        web.addProperty("index", 8);
        web.addProperty("activityType", 4);
        web.addProperty("taskName", "导数的历史");
        web.addProperty("url", "http://math.example/derivative.html");
        web.addProperty("visible", 1);
        web.addProperty("createTime", "2024-03-19 08:50:00");
        server.getStore().insert("interactions", web);
        AppHost.waitUntil(() -> shows(course, "网页链接：导数的历史"));
        // The first refresh poll sent index 7, and the item stored at index 8 came back and was
        // shown.
        assertEquals("7", server.requests("wisdom.interaction.current.refreshAction").get(0).get("index"));

        tap(course, "随堂测试：求导小测");
        Intent exam = waitForStart();
        assertEquals(ExamGuideActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("p2", exam.getStringExtra("paperId"));
        // The exam guide opens with paper p2 and studyType 97.
        assertEquals(97, exam.getIntExtra("studyType", 0));
    }

    /** 随堂测试未开始、已结束时提示，不进入答题 */
    @Test
    public void aTestNotStartedOrExpiredIsRefusedWithTheServersReason() {
        // The row is edited in place, so each later tap sees the new times without the course
        // being reopened.
        JsonObject test = server.getStore().find("interactions", "interactionId", "i6");
        test.addProperty("startTime", "2099-01-01 00:00:00");
        CourseActivity1 course = CourseSteps.openLiveClass();
        tap(course, "随堂测试：求导小测");
        AppHost.waitUntil(() -> "考试未开始".equals(ShadowToast.getTextOfLatestToast()));
        test.addProperty("startTime", "2020-01-01 00:00:00");
        test.addProperty("endTime", "2020-01-02 00:00:00");
        tap(course, "随堂测试：求导小测");
        AppHost.waitUntil(() -> "考试已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal started another screen.
        assertEquals(null, CourseSteps.nextIntent());
    }

    /** 已下课的课堂没有课堂活动 */
    @Test
    public void aFinishedClassShowsNoActivities() {
        // Marks rec1 finished before the course opens, so there is no live class.
        server.getStore().find("classroomRecords", "classroomRecordId", "rec1").addProperty("finished", 1);
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        // Waits for exactly one list request, then runs 500 more so the empty state is drawn.
        AppHost.waitUntil(() -> server.requests("wisdom.interaction.current.listAction").size() == 1);
        AppHost.run(500);
        assertEquals(View.VISIBLE, course.findViewById(R.id.class_activity_no_data_ll).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.class_activity_rv).getVisibility());
    }

    /**
     * Feeds a generated 400x400 QR image of the code to the capture fragment as a camera frame.
     * The decoded frame must finish the scanner, and its result is then returned to the course
     * screen.
     */
    private Activity scan(CourseActivity1 course, String code) {
        course.findViewById(R.id.scan_button).performClick();
        Activity scan = CourseSteps.follow();
        CaptureFragment capture = (CaptureFragment) ((FragmentActivity) scan).getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        capture.onFrame(CodeUtils.createImage(code, 400, 400));
        assertTrue(scan.isFinishing());
        CourseSteps.returnResult(course, scan);
        return scan;
    }

    /** 扫码签到：扫到本节课的签到码后服务端记下签到，显示签到成功；扫错码时提示 */
    @Test
    public void scanningTheClassCodeSignsInAndAWrongCodeIsRefused() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        // The class's sign-in code leads to a success screen that shows the time in yyyy-MM-dd
        // HH:mm form, and to an attend record with u1001 for interaction i3.
        scan(course, "SIGN-REC1");
        Activity success = CourseSteps.follow();
        String time = ((android.widget.TextView) success.findViewById(R.id.sign_in_success_time_tv)).getText().toString();
        assertTrue(time, time.matches("签到时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(server.getStore().filter("attends", "interactionId", "i3").get(0).toString().contains("u1001"));
        // Pressing back sets the result extra signIn to 1.
        success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(success).getResultIntent().getIntExtra("signIn", 0));

        // A code for another class only raises 签到码无效.
        scan(course, "SIGN-OTHER");
        AppHost.waitUntil(() -> "签到码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 抢答：老师发起后弹出抢答框，先抢到的成功并被记为抽中的学生，晚了的显示失败 */
    @Test
    public void theFirstStudentToAnswerTheResponderWinsAndLaterOnesFail() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        // Waits until the socket counts this student in rec1 before the responder is pushed.
        AppHost.waitUntil(() -> InteractSocket.get().students("rec1") == 1);
        InteractSocket.get().askResponder("i7");
        waitForDialog(R.id.tv_dialog_question_responder_btn).findViewById(R.id.tv_dialog_question_responder_btn).performClick();
        Dialog result = waitForDialog(R.id.iv_dialog_question_responder_result_icon);
        ImageView icon = (ImageView) result.findViewById(R.id.iv_dialog_question_responder_result_icon);
        // The icon is checked by the resource id that Robolectric recorded when the drawable was
        // created.
        assertEquals(R.mipmap.online_study_responder_sucess, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The server records u1001 on i7, and the list then shows 张三 as the picked student.
        assertTrue(server.getStore().find("interactions", "interactionId", "i7").toString().contains("u1001"));
        AppHost.waitUntil(() -> shows(course, "抽人提问：张三"));
        result.findViewById(R.id.iv_dialog_question_responder_result_cancel).performClick();

        // Second round: before the tap, the store already names u1003 as responder, so this tap
        // loses.
        InteractSocket.get().askResponder("i7");
        Dialog ask = waitForDialog(R.id.tv_dialog_question_responder_btn);
        server.getStore().find("interactions", "interactionId", "i7").addProperty("responderId", "u1003");
        ask.findViewById(R.id.tv_dialog_question_responder_btn).performClick();
        // The same result dialog is shown again, now with the fail icon.
        AppHost.waitUntil(() -> result.isShowing());
        assertEquals(R.mipmap.online_study_responder_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
