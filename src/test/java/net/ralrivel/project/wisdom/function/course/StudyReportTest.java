package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wisdomprovider.WisdomProviderServer;

import static net.ralrivel.project.wisdom.function.course.CourseSteps.shows;
import static net.ralrivel.project.wisdom.function.course.CourseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudyReportTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /** 学习报告：选课程看学情——访问次数（含这次进入课程）、在线学习与课堂互动的参与数/总数及各类型；没有活动的课程不列类型 */
    @Test
    public void theLearnStatusOfACourseIsCountedFromTheStudentsRecords() {
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> shows(main, "高等数学"));
        tap(main, "高等数学");
        CourseSteps.follow();
        AppHost.waitUntil(() -> server.requests("wisdom.classroom.visitLog").size() == 1);

        tap(main, "学习报告");
        Activity report = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(report, "C语言程序设计"));
        tap(report, "高等数学");
        Activity analysis = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(analysis, "3次"));
        assertTrue(shows(analysis, "3/12"));
        assertTrue(shows(analysis, "2/12"));
        assertTrue(shows(analysis, "命题作业"));
        assertTrue(shows(analysis, "签到"));

        tap(report, "C语言程序设计");
        Activity empty = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(empty, "0次"));
        assertEquals(View.GONE, empty.findViewById(R.id.study_report_online_study_lv).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.study_report_course_interaction_lv).getVisibility());
    }
}
