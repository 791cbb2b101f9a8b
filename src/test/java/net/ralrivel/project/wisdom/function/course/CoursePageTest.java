/*
 * Checks the course page a student reaches from the home tab, against a provider server started
 * for each test. It covers the header and introduction, the one-time rating, and the topic tree
 * whose rows open activity screens. It also covers the rules that keep some rows closed and the
 * history tab's date filter. Each test drives the screen through CourseSteps and reads the intents
 * the app asks to start without starting them. It checks both the requests the server logged and
 * the records in its store. The tall h2000dp window lets long lists lay out their rows so they can
 * be found and tapped.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansarix.pickerview.loop.common.view.LoopView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkDetailActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static net.ralrivel.project.wisdom.function.course.CourseSteps.shows;
import static net.ralrivel.project.wisdom.function.course.CourseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CoursePageTest {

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
     * Scans the activityStudies records of the activity and returns the first one owned by the
     * user. It returns null while the app has not written one yet, so callers poll it.
     */
    private JsonObject study(String userId, String activityId) {
        for (JsonObject s : server.getStore().filter("activityStudies", "courseActivityId", activityId)) {
            if (userId.equals(Store.str(s, "userId"))) {
                return s;
            }
        }
        return null;
    }

    /** 课程页：头部、课程介绍；评分保存一次，之后只读，课程的评分人数随之增加 */
    @Test
    public void theHeaderAndIntroductionShowAndARatingIsStoredOnce() {
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> shows(main, "高等数学"));
        tap(main, "高等数学");
        CourseActivity1 course = (CourseActivity1) CourseSteps.follow();
        assertTrue(shows(course, "教师：王老师"));
        // Classroom cr1 starts with 12 raters; one rating later, both the store and a reopened
        // page show 13.
        assertEquals("12", ((TextView) course.findViewById(R.id.evaluate_people_num_tv)).getText().toString());
        tap(course, "课程介绍");
        AppHost.waitUntil(() -> shows(course, "本课程讲授一元函数微积分的基本概念与方法。"));
        AppHost.waitUntil(() -> !server.requests("wisdom.classroom.visitLog").isEmpty());
        // Opening the page logs a visit for the classroom it shows.
        assertEquals("cr1", server.requests("wisdom.classroom.visitLog").get(0).get("classroomId"));

        course.findViewById(R.id.evaluate_iv).performClick();
        // Waits for the rating dialog with its confirm button built, since the latest dialog is
        // read straight after.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("请为课程评分", ((TextView) rate.findViewById(R.id.course_evaluate_title_tv)).getText().toString());
        ((RatingBar) rate.findViewById(R.id.course_evaluate_rb)).setRating(5);
        rate.findViewById(R.id.sure_tv).performClick();
        AppHost.waitUntil(() -> !rate.isShowing());
        JsonObject room = server.getStore().find("classrooms", "classroomId", "cr1");
        assertEquals(13, room.get("gradeNum").getAsInt());

        course.findViewById(R.id.evaluate_iv).performClick();
        // Must be a second dialog rather than the first one still referenced; this one shows the
        // stored rating read-only.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("已评价", ((TextView) again.findViewById(R.id.course_evaluate_title_tv)).getText().toString());
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.course_evaluate_rb)).getRating(), 0f);
        assertEquals(View.GONE, again.findViewById(R.id.sure_tv).getVisibility());

        // Reopening through the full list makes the page load fresh from the server instead of
        // reusing the first page's count.
        main.findViewById(R.id.check_all_course_tv).performClick();
        Activity list = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(list, "高等数学"));
        tap(list, "高等数学");
        Activity reopened = CourseSteps.follow();
        assertEquals("13", ((TextView) reopened.findViewById(R.id.evaluate_people_num_tv)).getText().toString());
    }

    /** 在线学习：课题树展开，各类活动打开各自的界面，看视频和网页记为已参与 */
    @Test
    public void theTopicTreeOpensEachActivityInItsScreen() {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        AppHost.waitUntil(() -> shows(course, "第一章 函数与极限"));
        assertTrue(shows(course, "课程导学:音视频资源"));
        tap(course, "第一章 函数与极限");
        tap(course, "极限的概念:音视频资源");
        // nextIntent pops the oldest intent the app asked to start. Each tap is therefore paired
        // with its own intent, and null means nothing was requested.
        Intent video = CourseSteps.nextIntent();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video/limit.mp4", video.getStringExtra("url"));
        assertTrue(video.getBooleanExtra("needRecordVideoLength", false));

        tap(course, "极限的历史:网页资源");
        assertEquals("http://math.example/limit.html", CourseSteps.nextIntent().getDataString());
        tap(course, "第一章讲义:文本资源");
        // The PDF view intent does not come straight after the tap, so the queue is polled; each
        // poll consumes the intent it reads.
        AppHost.waitUntil(() -> {
            Intent open = CourseSteps.nextIntent();
            return open != null && Intent.ACTION_VIEW.equals(open.getAction()) && open.getDataString().endsWith(".pdf");
        });

        tap(course, "1.1 数列的极限");
        tap(course, "数列极限测验:在线考试");
        Intent exam = CourseSteps.nextIntent();
        assertEquals(ExamGuideActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(5, exam.getIntExtra("studyType", 0));
        tap(course, "极限的直观理解:主题讨论");
        assertEquals(DiscussionCommentActivity.class.getName(), CourseSteps.nextIntent().getComponent().getClassName());

        tap(course, "第二章 导数与微分");
        // Expanding chapter two shows the offline activity's score, which its row passes on as the
        // score extra.
        assertTrue(shows(course, "90分"));
        tap(course, "数学建模讲座:线下活动");
        Intent offline = CourseSteps.nextIntent();
        assertEquals(OffLineActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(90, offline.getIntExtra("score", 0));
        tap(course, "导数计算练习:命题作业");
        // The homework row starts its screen for a result, so it is read from the for-result queue
        // rather than through nextIntent.
        assertEquals(HomeworkDetailActivity.class.getName(), shadowOf(course).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppHost.waitUntil(() -> server.requests("wisdom.study.activity.webpage.startStudy").size() == 1);
        // Study records of u1001 for a1 and a3 appear on the server as the screens open, and a1's
        // attended flag must be 1.
        AppHost.waitUntil(() -> study("u1001", "a1") != null && study("u1001", "a3") != null);
        assertEquals(1, study("u1001", "a1").get("attended").getAsInt());
    }

    /** 未开放的活动点了不打开；老师还未评阅的考试只提示 */
    @Test
    public void anActivityNotYetOpenOrAnExamAwaitingReviewDoesNotOpen() {
        // A start time far in the future keeps a0 closed, so its tap requests no screen.
        server.getStore().find("courseActivities", "courseActivityId", "a0").addProperty("startTime", "2099-01-01 00:00:00");
        // A status-2 study of u1001 on a4 is what turns the exam tap into the waiting-for-review
        // toast.
        server.getStore().insert("activityStudies", JsonParser.parseString("{\"userId\": \"u1001\", \"courseActivityId\": \"a4\", \"status\": 2}").getAsJsonObject());
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        AppHost.waitUntil(() -> shows(course, "课程导学:音视频资源"));
        tap(course, "课程导学:音视频资源");
        assertNull(CourseSteps.nextIntent());
        tap(course, "第一章 函数与极限");
        tap(course, "1.1 数列的极限");
        tap(course, "数列极限测验:在线考试");
        assertNull(CourseSteps.nextIntent());
        assertEquals("老师还未评阅，请耐心等待!", ShadowToast.getTextOfLatestToast());
    }

    /** 历史课程：今天没有课时显示无数据，选日期后列出那天的课堂活动 */
    @Test
    public void theHistoryTabListsTheActivitiesOfThePickedDay() {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        tap(course, "历史课程");
        AppHost.waitUntil(() -> server.requests("wisdom.interaction.history.listHistoryAction").size() == 1);
        // Lets today's empty reply land before the picker is used; otherwise it could replace the
        // picked day's list.
        AppHost.run(500);
        assertEquals(View.VISIBLE, course.findViewById(R.id.course_history_no_data_ll).getVisibility());

        course.findViewById(R.id.date_filter_button).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        ((LoopView) content.findViewById(R.id.picker_year)).setInitPosition(2024 - 1900);
        ((LoopView) content.findViewById(R.id.picker_month)).setInitPosition(2);
        ((LoopView) content.findViewById(R.id.picker_day)).setInitPosition(4);
        // The picker positions are indexes. Year 2024 - 1900 = 124 from 1900, month 2 and day 4
        // reach the server as 2024-03-05.
        content.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> shows(course, "课堂讨论：什么是函数"));
        // Index 1 is the second history request; the first is today's.
        assertEquals("2024-03-05", server.requests("wisdom.interaction.history.listHistoryAction").get(1).get("date"));
        assertTrue(shows(course, "抽人提问：张三"));
        assertTrue(shows(course, "已签到"));

        tap(course, "课堂讨论：什么是函数");
        Intent discuss = CourseSteps.nextIntent();
        assertEquals(DiscussionActivity1.class.getName(), discuss.getComponent().getClassName());
        // A discussion opened from the history list is flagged with isHistoryTag.
        assertTrue(discuss.getBooleanExtra("isHistoryTag", false));
    }
}
