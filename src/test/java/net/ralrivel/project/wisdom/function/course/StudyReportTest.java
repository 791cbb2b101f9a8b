/*
 * Drives a logged-in student through one course on the test server and then checks that course's
 * analysis page in the study report. In the course the student posts a discussion reply, answers
 * the online homework and takes a class quiz. The test then checks the visit count, the two
 * participation ratios and the listed types, and confirms that a course with no records hides both
 * type lists. setUp keeps the server handle so the test can count recorded visitLog requests, and
 * tearDown passes cleanup to CourseSteps.destroyAll.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.study.ClassQuizTest;
import net.ralrivel.project.wisdom.function.study.CourseExamTest;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentTest;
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

/**
 * The qualifier sets a 2000dp-high screen, so tall pages lay out more of their rows at once.
 */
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

    /** 学习报告：选课程看学情——访问次数（含这次进入课程）、在线学习与课堂互动的参与数/总数（含这次交的作业、讨论和随堂测试）及各类型；没有活动的课程不列类型 */
    @Test
    public void theLearnStatusOfACourseIsCountedFromTheStudentsRecords() {
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> shows(main, "高等数学"));
        tap(main, "高等数学");
        CourseActivity1 course = (CourseActivity1) CourseSteps.follow();
        // The test waits for exactly one visitLog request, so the course entry has reached the
        // server before any activity is done. The chapter title also shows that the outline has
        // loaded before it is tapped.
        AppHost.waitUntil(() -> server.requests("wisdom.classroom.visitLog").size() == 1 && shows(course, "第一章 函数与极限"));
        tap(course, "第一章 函数与极限");
        tap(course, "1.1 数列的极限");
        DiscussionCommentTest.send(DiscussionCommentTest.open(course), "数列的项无限接近一个数。");
        tap(course, "第二章 导数与微分");
        // The CourseExamTest helpers chain guide, start and answer, each returning what the next
        // step needs, and the two answers are given in question order.
        CourseExamTest.answer(CourseExamTest.start(CourseExamTest.guide(course, "求导作业:在线作业")), "3x²", "错误");
        tap(course, "课堂活动");
        AppHost.waitUntil(() -> shows(course, "随堂测试：求导小测"));
        ClassQuizTest.answer(ClassQuizTest.startQuiz(course));
        CourseSteps.follow();

        tap(main, "学习报告");
        Activity report = CourseSteps.follow();
        // Waiting for the other course's name shows that the report's course list has arrived
        // before the tap.
        AppHost.waitUntil(() -> shows(report, "C语言程序设计"));
        tap(report, "高等数学");
        Activity analysis = CourseSteps.follow();
        // Waiting on the visit count first means the analysis data is bound before the two ratios
        // and the type names are checked. The 3 visits include the entry recorded above.
        AppHost.waitUntil(() -> shows(analysis, "3次"));
        assertTrue(shows(analysis, "4/12"));
        assertTrue(shows(analysis, "3/12"));
        assertTrue(shows(analysis, "命题作业"));
        assertTrue(shows(analysis, "签到"));

        tap(report, "C语言程序设计");
        Activity empty = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(empty, "0次"));
        // For a course with no records, both type lists are hidden rather than shown empty.
        assertEquals(View.GONE, empty.findViewById(R.id.study_report_online_study_lv).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.study_report_course_interaction_lv).getVisibility());
    }
}
