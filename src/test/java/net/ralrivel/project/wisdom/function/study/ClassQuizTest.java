/*
 * Robolectric tests take the quiz offered in a live class. CourseSteps opens the class, quizRow
 * taps the quiz row to reach the guide, startQuiz starts the work screen, and answer fills it with
 * one right, two wrong and one unanswered question before submitting. The tests then read the
 * report and analysis screens and the testRecords rows in the server store. The tests also use
 * CourseExamTest's helpers for the work screen, blanks and popups. Each screen comes from the
 * follow call after the click that opened it.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseSteps;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every test here runs on a screen configured as 2000dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClassQuizTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one.
        CourseSteps.destroyAll();
    }

    /** Taps the quiz in the live class; once the server says it can be taken, the guide opens. */
    private static ExamGuideActivity quizRow(CourseActivity1 course) {
        // The row is found by its shown text; follow returns the guide that the server reply
        // opens.
        CourseSteps.tap(course, "随堂测试：求导小测");
        return (ExamGuideActivity) CourseSteps.follow();
    }

    /**
     * CourseExamTest.work waits until the first question page exists before returning the work
     * screen.
     */
    public static WorkDoActivity startQuiz(CourseActivity1 course) {
        quizRow(course).findViewById(R.id.exam_start_do_btn).performClick();
        return CourseExamTest.work();
    }

    /** Answers the first question right, the second wrong, skips the third, fills the blank wrong and submits. */
    public static void answer(WorkDoActivity work) {
        // Tapping a choice moves the pager on, so after run(300), page returns the second
        // question.
        StudyPages.tap(StudyPages.page(work), "cos x");
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "错误");
        ((ViewPager) work.findViewById(R.id.work_do_viewPager)).setCurrentItem(3);
        AppHost.run(300);
        // Blanks are numbered from 1, so this fills the first blank.
        CourseExamTest.fillBlank(StudyPages.page(work), 1, "x2");
        work.findViewById(R.id.work_do_submit_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuizIsTakenScoredAnalysedAndThenReviewedFromItsRow() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        answer(startQuiz(course));
        Activity report = CourseSteps.follow();
        // Worked example: 4 questions give 1 right, 2 wrong and 1 unanswered, and 1 of 4 shows as
        // 25%.
        assertEquals("4", text(report, R.id.topic_total));
        assertEquals("1", text(report, R.id.true_number));
        assertEquals("2", text(report, R.id.flase_number));
        assertEquals("1", text(report, R.id.no_answer));
        assertEquals("25%", text(report, R.id.true_percent));
        assertEquals("随堂练习", text(report, R.id.exam_type));
        assertFalse(text(report, R.id.use_time).isEmpty());
        // The stored test record for interaction i6 must agree with the report and keep the
        // classroom id.
        JsonObject record = server.getStore().find("testRecords", "interactionId", "i6");
        assertEquals(1, record.get("rightCount").getAsInt());
        assertEquals("cr1", record.get("classroomId").getAsString());

        // The wrong list holds 3 pages, the 2 wrong answers plus the unanswered one, which is why
        // the counter reads 1/3.
        report.findViewById(R.id.flase_parse).performClick();
        Activity wrong = CourseSteps.follow();
        AppHost.waitUntil(() -> StudyPages.page((WorkDoExamParseActivity) wrong) != null);
        List<String> texts = AppHost.visibleTexts(wrong);
        assertTrue(texts.toString(), texts.contains("1/3") && texts.contains("正确答案：A　你的答案：B"));

        // The list requests are counted first so the wait can tell that returning to the class
        // triggered a fresh list request.
        int lists = server.requests("wisdom.interaction.current.listAction").size();
        CourseSteps.comeBack(course, report);
        AppHost.waitUntil(() -> server.requests("wisdom.interaction.current.listAction").size() > lists);
        // The extra 300 ms lets the reloaded list lay out before the row is tapped again.
        AppHost.run(300);
        ExamGuideActivity guide = quizRow(course);
        // The guide now shows the stored result instead of a start button, with 1 right of 4.
        assertTrue(AppHost.visibleTexts(guide).contains("答对 1 题 / 共 4 题"));
        guide.findViewById(R.id.course_activity_exam_result_resolve_btn).performClick();
        Activity parse = CourseSteps.follow();
        // The full analysis has 4 pages; its first page shows the right answer A.
        AppHost.waitUntil(() -> AppHost.visibleTexts(parse).contains("1/4"));
        assertTrue(AppHost.visibleTexts(parse).contains("正确答案：A　你的答案：A"));
        ((ViewPager) parse.findViewById(R.id.work_do_parse_viewPager)).setCurrentItem(1);
        AppHost.run(300);
        assertTrue(AppHost.visibleTexts(parse).toString(), StudyPages.find(StudyPages.page((WorkDoParseActivity) parse), "正确答案：A　你的答案：B") != null);
    }

    @Test
    public void aQuizIsTakenOnlyOnce() {
        WorkDoActivity work = startQuiz(CourseSteps.openLiveClass());
        // A record for the same user and interaction is inserted before submitting, so the submit
        // finds the quiz already taken.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("userId", "u1001");
        elsewhere.addProperty("interactionId", "i6");
        server.getStore().insert("testRecords", elsewhere);
        answer(work);
        AppHost.waitUntil(() -> "已提交过本次测试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the work screen open, and the store still holds only the
        // inserted row.
        assertFalse(work.isFinishing());
        assertEquals(1, server.getStore().filter("testRecords", "interactionId", "i6").size());
    }

    @Test
    public void aSizeCanBePickedInTheWrongAnswersOfAQuizAnsweredAllRight() {
        WorkDoActivity work = startQuiz(CourseSteps.openLiveClass());
        // These taps answer all four questions right: one choice, the true-or-false, two options
        // of the multiple choice, and the blank on index 3.
        StudyPages.tap(StudyPages.page(work), "cos x");
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "正确");
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "y=|x|");
        StudyPages.tap(StudyPages.page(work), "y=x");
        ((ViewPager) work.findViewById(R.id.work_do_viewPager)).setCurrentItem(3);
        AppHost.run(300);
        CourseExamTest.fillBlank(StudyPages.page(work), 1, "2x");
        work.findViewById(R.id.work_do_submit_btn).performClick();
        Activity report = CourseSteps.follow();
        assertEquals("4", text(report, R.id.true_number));

        report.findViewById(R.id.flase_parse).performClick();
        Activity wrong = CourseSteps.follow();
        // Even with no wrong answers, the wrong-answer screen opens and shows its heading.
        assertTrue(AppHost.visibleTexts(wrong).contains("错题解析"));
        wrong.findViewById(R.id.work_do_parse_font_size_btn).performClick();
        // Picking size index 2 from the size popup must leave the screen open.
        CourseExamTest.tapCell((AdapterView<?>) CourseExamTest.popup().getContentView().findViewById(R.id.listview), 2);
        AppHost.run(300);
        assertFalse(wrong.isFinishing());
    }
}
