/*
 * Logs into the main tab against the test server and checks the home fragment in three cases. For
 * a student it checks the course and activity rows and the intents they start; for a teacher with
 * no courses or interests it checks the empty notes. The third case is a failing home list
 * request, which should show the no-data page. Steps.tap takes a container, a visible text and an
 * expected activity class, and returns the started intent so its extras can be checked. The error
 * test registers a throwing handler before login, so the first home load fails.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseListActivity;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.host.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void theHomePageShowsMyCoursesAndActivitiesAndOpensTheirPages() {
        MainTabActivity main = AppHost.login("student1", "123456");
        // Waiting for a course name means the home list response has been bound before the texts
        // are collected.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("大学英语"));
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.containsAll(Arrays.asList("高等数学", "教师：王老师", "2026-12-26 至 2026-12-27", "已报名12/50人",
                "2026-12-28 14:00-16:00", "读书分享会", "在线学习", "学习报告")));
        // A course name this student should not see must be absent from the page.
        assertFalse(texts.contains("线性代数"));
        // The child counts check how many rows were built into the two activity blocks: three
        // newest and four recommended.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.most_new_activity_ll)).getChildCount());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.guess_you_like_ll)).getChildCount());

        // Tapping a course passes its classroom id and grade score as extras. getIntExtra's
        // default of 0 would reveal a missing score.
        Intent course = Steps.tap(main.findViewById(R.id.fragment_home_ll), "大学英语", CourseActivity1.class);
        assertEquals("cr2", course.getStringExtra("classroomId"));
        assertEquals(5, course.getIntExtra("gradeScore", 0));
        View newest = main.findViewById(R.id.most_new_activity_ll);
        // The two newest activities open different detail screens: one passes an activityId, the
        // other a taskId and placeStartTime.
        assertEquals("a3", Steps.tap(newest, "编程马拉松", ActiveDetailOperatorActivity.class).getStringExtra("activityId"));
        Intent student = Steps.tap(newest, "校园歌手大赛", StudentActivityDetailActivity.class);
        assertEquals("t1", student.getStringExtra("taskId"));
        assertEquals("19", student.getStringExtra("placeStartTime"));
        Intent online = Steps.tap(main.findViewById(R.id.middle_gv), "课堂互动", CourseListActivity.class);
        // The 课堂互动 grid entry opens the course list with courseTag 1, and the study report entry
        // opens StudyReportActivity.
        assertEquals(1, online.getIntExtra("courseTag", 0));
        Steps.tap(main.findViewById(R.id.middle_gv), "学习报告", StudyReportActivity.class);
        // Steps.next is expected to find NoticeActivity started by the header's right button.
        main.findViewById(R.id.header_right_image_btn).performClick();
        Steps.next(NoticeActivity.class);
    }

    @Test
    public void withoutCoursesOrInterestsTheEmptyNotesShow() {
        // This account is expected to have neither courses nor interests on the server.
        MainTabActivity main = AppHost.login("teacher1", "abcdef");
        AppHost.waitUntil(() -> main.findViewById(R.id.no_course_rely).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.check_all_course_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_guess_you_like_activity_rely).getVisibility());
        // The newest-activity block still builds its three rows for this account, as it does for
        // the student.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.most_new_activity_ll)).getChildCount());
    }

    @Test
    public void aServerErrorShowsTheNoDataPage() {
        // Registering a handler for wisdom.home.list that throws ApiException replaces the normal
        // reply, so the home fragment receives a 500 error with a message.
        server.register("wisdom.home.list", p -> {
            throw new WisdomProviderServer.ApiException(500, "服务器忙");
        });
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> main.findViewById(R.id.home_fragment_no_data_ll).getVisibility() == View.VISIBLE);
        // On failure, both the course and activity sections are hidden and only the no-data layout
        // shows.
        assertEquals(View.GONE, main.findViewById(R.id.current_course_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_ll).getVisibility());
    }
}
