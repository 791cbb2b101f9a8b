package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Intent;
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
import net.ralrivel.project.wisdom.function.study.blankfilling.ClickableImageSpan;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseExamTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("student1", "123456");
    }

    /** The extras the course tree's exam node sends (TreeNodeActivityNodeHolder). */
    static Intent examNode(int examNum, int score, int showAnswerable) {
        Intent intent = new Intent();
        intent.putExtra("studyType", 5);
        intent.putExtra("courseVersionId", "cv1");
        intent.putExtra("courseActivityId", "ca101");
        intent.putExtra("examNum", examNum);
        intent.putExtra("limitedTime", 1);
        intent.putExtra("examMaxTimes", 2);
        intent.putExtra("watchedAnswerCouldExam", 2);
        intent.putExtra("watchedAnswer", 0);
        intent.putExtra("showAnswerable", showAnswerable);
        intent.putExtra("score", score);
        intent.putExtra("currentTermTag", 1);
        return intent;
    }

    static WorkDoActivity startExam() {
        AppHost.start(ExamGuideActivity.class, examNode(0, 0, 1)).findViewById(R.id.exam_start_do_btn).performClick();
        WorkDoActivity work = (WorkDoActivity) AppHost.follow();
        AppHost.waitUntil(() -> StudyPages.page(work) != null);
        return work;
    }

    private static void fillBlank(View page, int blank, String text) {
        TextView question = (TextView) page.findViewById(R.id.work_do_blank_filling_question);
        ClickableImageSpan[] spans = ((Spanned) question.getText()).getSpans(0, question.length(), ClickableImageSpan.class);
        spans[blank - 1].onClick(question);
        ViewGroup container = (ViewGroup) page.findViewById(R.id.work_do_blank_filling_container);
        ((EditText) container.getChildAt(container.getChildCount() - 1)).setText(text);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps cell i of a grid the way the grid's own row would be tapped. */
    private static void tapCell(AdapterView<?> grid, int i) {
        View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
        ((ViewGroup) cell).getChildAt(0).performClick();
    }

    private static View pick(View root, String text) {
        StudyPages.tap(root, text);
        AppHost.run(300);
        return root;
    }

    @Test
    public void takingTheExamGradesEveryQuestionTypeAndTheServerStoresTheAnswers() {
        WorkDoActivity work = startExam();
        ViewPager pager = (ViewPager) work.findViewById(R.id.work_do_viewPager);
        assertTrue(AppHost.visibleTexts(work).contains("单选题"));
        pick(StudyPages.page(work), "导数为2");
        assertEquals(1, pager.getCurrentItem());
        pick(StudyPages.page(work), "y=x³");
        pager.setCurrentItem(2);
        AppHost.run(300);
        pick(StudyPages.page(work), "错误");
        fillBlank(StudyPages.page(work), 1, "1");
        pager.setCurrentItem(4);
        AppHost.run(300);
        View composite = StudyPages.page(work);
        pick(pick(pick(composite, "速度为2"), "否"), "加速度为2");
        assertEquals(4, pager.getCurrentItem());
        pick(composite, "速度随时间增大");
        pager.setCurrentItem(5);
        AppHost.run(300);
        View essay = StudyPages.page(work);
        assertTrue(StudyPages.find(essay, "导数的应用.pdf") != null);
        ((EditText) essay.findViewById(R.id.work_do_short_answer_content)).setText("加速度是速度的导数。");

        work.findViewById(R.id.work_do_font_size_btn).performClick();
        tapCell((AdapterView<?>) popup().getContentView().findViewById(R.id.listview), 2);
        TextView stem = (TextView) essay.findViewById(R.id.work_do_short_answer_subject);
        assertEquals(22f, stem.getTextSize() / work.getResources().getDisplayMetrics().scaledDensity, 0.1f);

        work.findViewById(R.id.iv_answersheet).performClick();
        PopupWindow sheet = popup();
        View group = (View) StudyPages.find(sheet.getContentView(), "复合题").getParent();
        tapCell((AdapterView<?>) group.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView), 1);
        AppHost.run(300);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(1, ((ViewPager) composite.findViewById(R.id.view_pager)).getCurrentItem());
        sheet.getContentView().findViewById(R.id.submit_btn).performClick();
        TestScoreActivity score = (TestScoreActivity) AppHost.follow();
        List<String> texts = AppHost.visibleTexts(score);
        assertTrue(texts.toString(), texts.contains("50分"));
        assertTrue(texts.contains("最终成绩：50分"));

        JsonObject record = server.getStore().find("examRecords", "userId", "u1001");
        assertEquals(50f, record.get("score").getAsFloat(), 0.01f);
        assertTrue(record.get("submitted").getAsBoolean());
        assertTrue(record.get("answers").toString().contains("\\\"id\\\":\\\"2\\\",\\\"content\\\":\\\"\\\""));
    }

    @Test
    public void theAnalysisShowsTheWrongOrAllQuestionsWithTheUsersAnswers() {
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
        assertTrue(texts.toString(), texts.contains("错题解析") && texts.contains("1/4") && texts.contains("连续函数一定可导。"));
        assertTrue(texts.contains("正确答案：B　你的答案：A"));

        score.findViewById(R.id.test_score_all_resolve_btn).performClick();
        Activity all = AppHost.follow();
        AppHost.waitUntil(() -> StudyPages.page((WorkDoExamParseActivity) all) != null);
        texts = AppHost.visibleTexts(all);
        assertTrue(texts.toString(), texts.contains("全部解析") && texts.contains("1/6") && texts.contains("正确答案：C　你的答案：C"));
    }

    @Test
    public void theGuidesAnalysisIsNotedAndThenBarsARetry() {
        ExamGuideActivity guide = AppHost.start(ExamGuideActivity.class, examNode(1, 80, 1));
        assertTrue(AppHost.visibleTexts(guide).contains("80"));
        guide.findViewById(R.id.exam_result_resolve_btn).performClick();
        Activity parse = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(parse).contains("1/6"));
        assertEquals("ca101", server.getStore().find("examSeen", "userId", "u1001").get("courseActivityId").getAsString());

        ExamGuideActivity again = AppHost.start(ExamGuideActivity.class, examNode(1, 80, 1));
        again.findViewById(R.id.exam_result_retry_btn).performClick();
        AppHost.waitUntil(() -> "查看答案后不能再次考试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void usedUpTriesGreyTheRetryAndTheServerRefusesAnotherAttempt() {
        for (int i = 0; i < 2; i++) {
            JsonObject done = new JsonObject();
            done.addProperty("userId", "u1001");
            done.addProperty("courseActivityId", "ca101");
            done.addProperty("submitted", true);
            server.getStore().insert("examRecords", done);
        }
        ExamGuideActivity guide = AppHost.start(ExamGuideActivity.class, examNode(2, 60, 0));
        assertFalse(guide.findViewById(R.id.exam_result_retry_btn).isClickable());
        guide.findViewById(R.id.exam_result_resolve_btn).performClick();
        assertTrue(dialogTexts().contains("本测验暂不能查看解析"));
        assertTrue(server.requests("wisdom.study.activity.exam.updateSeeFlag").isEmpty());

        AppHost.start(ExamGuideActivity.class, examNode(0, 0, 1)).findViewById(R.id.exam_start_do_btn).performClick();
        AppHost.waitUntil(() -> "已达到最大考试次数".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pausingCountsEveryTypeOfAnswerAndLeavingDoesNotSubmit() {
        WorkDoActivity work = startExam();
        fillBlankOn(work);
        work.findViewById(R.id.work_do_time_chronometer).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("共6道题还有4道未答"));
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续答题");

        work.findViewById(R.id.work_do_back_btn).performClick();
        assertTrue(dialogTexts().contains("确定要退出练习?"));
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(work.isFinishing());
        assertTrue(server.requests("wisdom.study.activity.exam.submit").isEmpty());
    }

    private static void fillBlankOn(WorkDoActivity work) {
        pick(StudyPages.page(work), "导数为2");
        ((ViewPager) work.findViewById(R.id.work_do_viewPager)).setCurrentItem(3);
        AppHost.run(300);
        fillBlank(StudyPages.page(work), 2, "2.718");
    }

    private static List<String> dialogTexts() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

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
