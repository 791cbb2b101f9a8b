/*
 * Robolectric tests take the exams hung on the course tree, from the guide through the paged work
 * screen to the score and analysis screens. The static helpers open a guide, start an exam, wait
 * for the first page, pick options, fill blanks and tap popup cells; ClassQuizTest uses work,
 * fillBlank, popup and tapCell. Each pick runs the looper for 300 ms so an automatic page change
 * finishes before the next page is read. backTo returns to the course tree and waits for the
 * server to be asked for the node again. The tests check the screens against the examRecords and
 * examSeen rows and the request counts the server keeps.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseSteps;
import net.ralrivel.project.wisdom.function.study.blankfilling.ClickableImageSpan;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseExamTest {

    /**
     * Read by the tests for stored rows and request counts.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one.
        CourseSteps.destroyAll();
    }

    /** The mock exam of 第二章 (the paper with every question type), started from its tree node. */
    static WorkDoActivity startExam() {
        // The guide is found by the node text under the chapter's topic, and start then opens its
        // work screen.
        return start(guide(CourseSteps.openTopics("第二章 导数与微分"), "期中模拟考试:模拟考试"));
    }

    /** Taps the exam node of the course tree; the guide opens. */
    public static ExamGuideActivity guide(CourseActivity1 course, String node) {
        CourseSteps.tap(course, node);
        return (ExamGuideActivity) CourseSteps.follow();
    }

    public static WorkDoActivity start(ExamGuideActivity guide) {
        // The start button opens the work screen, and work waits for it.
        guide.findViewById(R.id.exam_start_do_btn).performClick();
        return work();
    }

    /** The work screen the guide opens, once its first page shows. */
    static WorkDoActivity work() {
        // Question pages appear asynchronously, so page stays null until the first one is built,
        // and the wait covers that.
        WorkDoActivity work = (WorkDoActivity) CourseSteps.follow();
        AppHost.waitUntil(() -> StudyPages.page(work) != null);
        return work;
    }

    /** Taps one option on each page (choices move on by themselves) and submits. */
    public static TestScoreActivity answer(WorkDoActivity work, String... options) {
        // Each option is tapped on whatever page is current, which relies on choices moving the
        // pager on, so options must be given in page order.
        for (String option : options) {
            pick(StudyPages.page(work), option);
        }
        work.findViewById(R.id.work_do_submit_btn).performClick();
        // The cast holds only if submitting opens the score screen.
        return (TestScoreActivity) CourseSteps.follow();
    }

    /** Back on the course tree, the tapped node is read again from the server. */
    private void backTo(CourseActivity1 course, Activity from) {
        // The count is taken before leaving, and the wait needs a strictly larger count so that an
        // old request is not taken for the reload.
        int before = server.requests("wisdom.study.courseversion.getActivityNode").size();
        CourseSteps.comeBack(course, from);
        AppHost.waitUntil(() -> server.requests("wisdom.study.courseversion.getActivityNode").size() > before);
        AppHost.run(300);
    }

    /** The score screen's cells by question type, each marked (selected) when answered right. */
    private static Map<String, List<Boolean>> marks(Activity score) {
        // Keys are the type labels shown, so two groups with the same label would leave only the
        // later one in the map.
        Map<String, List<Boolean>> out = new HashMap<>();
        ViewGroup types = (ViewGroup) score.findViewById(R.id.test_score_questiontypes);
        for (int i = 0; i < types.getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) types.getChildAt(i).findViewById(R.id.test_score_item_options_gridView);
            List<Boolean> cells = new ArrayList<>();
            // Cells keep the grid's order, so index 0 is the first question of that type.
            for (int j = 0; j < grid.getChildCount(); j++) {
                cells.add(grid.getChildAt(j).findViewById(R.id.test_score_gridview_item_check_btn).isSelected());
            }
            out.put(((TextView) types.getChildAt(i).findViewById(R.id.test_score_item_question_type)).getText().toString(), cells);
        }
        return out;
    }

    /**
     * Blanks are numbered from 1 in span order, and a number above the span count throws
     * ArrayIndexOutOfBoundsException.
     */
    static void fillBlank(View page, int blank, String text) {
        TextView question = (TextView) page.findViewById(R.id.work_do_blank_filling_question);
        ClickableImageSpan[] spans = ((Spanned) question.getText()).getSpans(0, question.length(), ClickableImageSpan.class);
        spans[blank - 1].onClick(question);
        ViewGroup container = (ViewGroup) page.findViewById(R.id.work_do_blank_filling_container);
        ((EditText) container.getChildAt(container.getChildCount() - 1)).setText(text);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps cell i of a grid the way the grid's own row would be tapped. */
    static void tapCell(AdapterView<?> grid, int i) {
        // A fresh cell is built with a null convertView, and its first child is clicked, which
        // relies on the adapter attaching the click handler there.
        View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
        ((ViewGroup) cell).getChildAt(0).performClick();
    }

    /**
     * Returning the root lets picks on one page be chained, as the composite question does.
     */
    private static View pick(View root, String text) {
        StudyPages.tap(root, text);
        AppHost.run(300);
        return root;
    }

    @Test
    public void takingTheExamGradesEveryQuestionTypeAndTheServerStoresTheAnswers() {
        WorkDoActivity work = startExam();
        ViewPager pager = (ViewPager) work.findViewById(R.id.work_do_viewPager);
        // The first page is the single-choice question.
        assertTrue(AppHost.visibleTexts(work).contains("单选题"));
        pick(StudyPages.page(work), "导数为2");
        // Picking a single choice moves the pager from 0 to 1.
        assertEquals(1, pager.getCurrentItem());
        // One option of the multiple choice is picked, and the pager is moved to index 2 by hand.
        pick(StudyPages.page(work), "y=x³");
        pager.setCurrentItem(2);
        AppHost.run(300);
        // The true-or-false pick moves on to index 3, so page then returns the blank page.
        pick(StudyPages.page(work), "错误");
        fillBlank(StudyPages.page(work), 1, "1");
        pager.setCurrentItem(4);
        AppHost.run(300);
        View composite = StudyPages.page(work);
        // Each sub-choice moves the composite's inner pager on, while the outer pager stays on the
        // composite page at index 4.
        pick(pick(pick(composite, "速度为2"), "否"), "加速度为2");
        assertEquals(4, pager.getCurrentItem());
        pick(composite, "速度随时间增大");
        pager.setCurrentItem(5);
        AppHost.run(300);
        // Index 5 is the short-answer page, which lists an attachment.
        View essay = StudyPages.page(work);
        assertTrue(StudyPages.find(essay, "导数的应用.pdf") != null);
        ((EditText) essay.findViewById(R.id.work_do_short_answer_content)).setText("加速度是速度的导数。");

        // Size index 2 is expected to give 22sp, which is the text size in pixels divided by
        // scaledDensity, within 0.1.
        work.findViewById(R.id.work_do_font_size_btn).performClick();
        tapCell((AdapterView<?>) popup().getContentView().findViewById(R.id.listview), 2);
        TextView stem = (TextView) essay.findViewById(R.id.work_do_short_answer_subject);
        assertEquals(22f, stem.getTextSize() / work.getResources().getDisplayMetrics().scaledDensity, 0.1f);

        work.findViewById(R.id.iv_answersheet).performClick();
        PopupWindow sheet = popup();
        View group = (View) StudyPages.find(sheet.getContentView(), "复合题").getParent();
        // Cell 1 of the composite group must move the outer pager to index 4 and the inner pager
        // to sub-question 1.
        tapCell((AdapterView<?>) group.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView), 1);
        AppHost.run(300);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(1, ((ViewPager) composite.findViewById(R.id.view_pager)).getCurrentItem());
        // Submitting from the answer sheet opens the score screen just like the submit button
        // does.
        sheet.getContentView().findViewById(R.id.submit_btn).performClick();
        TestScoreActivity score = (TestScoreActivity) AppHost.follow();
        List<String> texts = AppHost.visibleTexts(score);
        assertTrue(texts.toString(), texts.contains("50分"));
        assertTrue(texts.contains("最终成绩：50分"));
        Map<String, List<Boolean>> marks = marks(score);
        // One cell per type: the single choice and the true-or-false are right, and the multiple
        // choice, with only one option picked, is wrong.
        assertEquals(Arrays.asList(true), marks.get("单选题"));
        assertEquals(Arrays.asList(false), marks.get("多选题"));
        assertEquals(Arrays.asList(true), marks.get("判断题"));

        JsonObject record = server.getStore().find("examRecords", "userId", "u1001");
        assertEquals(50f, record.get("score").getAsFloat(), 0.01f);
        assertTrue(record.get("submitted").getAsBoolean());
        // Answers are kept as a JSON string, so toString shows its quotes escaped; the match finds
        // an entry with id "2" and empty content.
        assertTrue(record.get("answers").toString().contains("\\\"id\\\":\\\"2\\\",\\\"content\\\":\\\"\\\""));
    }

    @Test
    public void theAnalysisShowsTheWrongOrAllQuestionsWithTheUsersAnswers() {
        // Only three questions are answered here, and the last page is reached unanswered before
        // submitting, which gives 20 points.
        WorkDoActivity work = startExam();
        ViewPager pager = (ViewPager) work.findViewById(R.id.work_do_viewPager);
        pick(StudyPages.page(work), "导数为2");
        pick(pick(StudyPages.page(work), "y=x³"), "y=sin x");
        pager.setCurrentItem(2);
        AppHost.run(300);
        pick(StudyPages.page(work), "正确");
        pager.setCurrentItem(5);
        AppHost.run(300);
        work.findViewById(R.id.work_do_submit_btn).performClick();
        TestScoreActivity score = (TestScoreActivity) AppHost.follow();
        assertTrue(AppHost.visibleTexts(score).contains("20分"));

        score.findViewById(R.id.test_score_wrong_resolve_btn).performClick();
        Activity wrong = AppHost.follow();
        AppHost.waitUntil(() -> StudyPages.page((WorkDoExamParseActivity) wrong) != null);
        List<String> texts = AppHost.visibleTexts(wrong);
        // The wrong-answer screen pages through 4 questions, while the all-questions screen below
        // pages through all 6.
        assertTrue(texts.toString(), texts.contains("错题解析") && texts.contains("1/4") && texts.contains("连续函数一定可导。"));
        assertTrue(texts.contains("正确答案：B　你的答案：A"));

        score.findViewById(R.id.test_score_all_resolve_btn).performClick();
        Activity all = AppHost.follow();
        AppHost.waitUntil(() -> StudyPages.page((WorkDoExamParseActivity) all) != null);
        texts = AppHost.visibleTexts(all);
        assertTrue(texts.toString(), texts.contains("全部解析") && texts.contains("1/6") && texts.contains("正确答案：C　你的答案：C"));
    }

    @Test
    public void triesAndTheScoreComeFromTheStoredAttempts() {
        // Activity a4 allows a retry after the first attempt but not after the second.
        CourseActivity1 course = CourseSteps.openTopics("第一章 函数与极限", "1.1 数列的极限");
        // The first attempt gets the single choice right and the true-or-false wrong, which gives
        // 10 points.
        TestScoreActivity score = answer(start(guide(course, "数列极限测验:在线考试")), "极限为0", "错误");
        assertTrue(AppHost.visibleTexts(score).contains("10分"));
        assertEquals(Arrays.asList(true), marks(score).get("单选题"));
        assertEquals(Arrays.asList(false), marks(score).get("判断题"));

        backTo(course, score);
        assertTrue(CourseSteps.shows(course, "10分"));
        ExamGuideActivity guide = guide(course, "数列极限测验:在线考试");
        // The guide shows the stored 10 of the first attempt.
        assertTrue(AppHost.visibleTexts(guide).contains("10"));
        guide.findViewById(R.id.exam_result_retry_btn).performClick();
        // Retry skips the start button, so work is called directly; the second attempt gets both
        // right, which gives a final 20.
        score = answer(work(), "极限为0", "正确");
        assertTrue(AppHost.visibleTexts(score).contains("最终成绩：20分"));

        backTo(course, score);
        assertTrue(CourseSteps.shows(course, "20分"));
        // The second attempt uses up the tries, so the retry button is no longer clickable, and
        // two records are stored for a4.
        assertFalse(guide(course, "数列极限测验:在线考试").findViewById(R.id.exam_result_retry_btn).isClickable());
        assertEquals(2, server.getStore().filter("examRecords", "courseActivityId", "a4").size());
    }

    @Test
    public void theAnalysisIsShownWhereTheExamAllowsItAndSeeingItBarsARetry() {
        CourseActivity1 course = CourseSteps.openTopics("第二章 导数与微分");
        backTo(course, answer(start(guide(course, "导数的概念练习:在线练习")), "切线的斜率"));
        guide(course, "导数的概念练习:在线练习").findViewById(R.id.exam_result_resolve_btn).performClick();
        Activity parse = CourseSteps.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(parse).contains("1/1"));
        // Opening the analysis stores that this user has seen exam a9.
        assertEquals("a9", server.getStore().find("examSeen", "userId", "u1001").get("courseActivityId").getAsString());
        backTo(course, parse);
        guide(course, "导数的概念练习:在线练习").findViewById(R.id.exam_result_retry_btn).performClick();
        // After the answers were seen, a retry is refused with a dialog.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("查看过答案后不能再次测验"));

        backTo(course, answer(start(guide(course, "求导作业:在线作业")), "3x²", "错误"));
        guide(course, "求导作业:在线作业").findViewById(R.id.exam_result_resolve_btn).performClick();
        // This homework does not allow its analysis, so a dialog shows and no seen flag is sent;
        // only the practice's viewing sent updateSeeFlag.
        assertTrue(dialogTexts().contains("本测验暂不能查看解析"));
        assertTrue(server.requests("wisdom.study.activity.exam.updateSeeFlag").size() == 1);
    }

    @Test
    public void pausingCountsEveryTypeOfAnswerAndLeavingDoesNotSubmit() {
        WorkDoActivity work = startExam();
        fillBlankOn(work);
        work.findViewById(R.id.work_do_time_chronometer).performClick();
        // Worked example: fillBlankOn answers the single choice and one blank, so 6 questions
        // leave 4 unanswered.
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("共6道题还有4道未答"));
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续答题");

        // Leaving and confirming closes the screen without sending the exam's submit request.
        work.findViewById(R.id.work_do_back_btn).performClick();
        assertTrue(dialogTexts().contains("确定要退出练习?"));
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(work.isFinishing());
        assertTrue(server.requests("wisdom.study.activity.exam.submit").isEmpty());
    }

    private static void fillBlankOn(WorkDoActivity work) {
        // The single-choice pick moves on, and index 3 is the blank page, where the second blank
        // is filled.
        pick(StudyPages.page(work), "导数为2");
        ((ViewPager) work.findViewById(R.id.work_do_viewPager)).setCurrentItem(3);
        AppHost.run(300);
        fillBlank(StudyPages.page(work), 2, "2.718");
    }

    private static List<String> dialogTexts() {
        // Texts are gathered from the whole decor view of the latest dialog, which must exist, or
        // the call throws NullPointerException.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Depth-first, a parent's text comes before its children's; TextView subclasses such as
     * buttons are counted too.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
