package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    static Intent examNode(String courseActivityId, int examNum, int score) {
        Intent intent = new Intent();
        intent.putExtra("studyType", 5);
        intent.putExtra("courseVersionId", "cv1");
        intent.putExtra("courseActivityId", courseActivityId);
        intent.putExtra("examNum", examNum);
        intent.putExtra("limitedTime", 1);
        intent.putExtra("examMaxTimes", 2);
        intent.putExtra("watchedAnswerCouldExam", 2);
        intent.putExtra("watchedAnswer", 0);
        intent.putExtra("showAnswerable", 1);
        intent.putExtra("score", score);
        intent.putExtra("currentTermTag", 1);
        return intent;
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

    @Test
    public void takingTheExamGradesEveryQuestionTypeAndTheServerStoresTheAnswers() {
        ExamGuideActivity guide = AppHost.start(ExamGuideActivity.class, examNode("ca101", 0, 0));
        guide.findViewById(R.id.exam_start_do_btn).performClick();
        WorkDoActivity work = (WorkDoActivity) AppHost.follow();
        ViewPager pager = (ViewPager) work.findViewById(R.id.work_do_viewPager);
        AppHost.waitUntil(() -> StudyPages.page(work) != null);
        assertTrue(AppHost.visibleTexts(work).contains("单选题"));

        StudyPages.tap(StudyPages.page(work), "导数为2");
        AppHost.run(300);
        assertEquals(1, pager.getCurrentItem());
        StudyPages.tap(StudyPages.page(work), "y=x³");
        pager.setCurrentItem(2);
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "错误");
        AppHost.run(300);
        fillBlank(StudyPages.page(work), 1, "1");
        fillBlank(StudyPages.page(work), 2, "3.14");
        pager.setCurrentItem(4);
        AppHost.run(300);
        View essay = StudyPages.page(work);
        assertTrue(StudyPages.find(essay, "导数的应用.pdf") != null);
        ((EditText) essay.findViewById(R.id.work_do_short_answer_content)).setText("加速度是速度的导数。");
        pager.setCurrentItem(5);
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "速度为2");
        AppHost.run(300);
        StudyPages.tap(StudyPages.page(work), "是");
        AppHost.run(300);

        work.findViewById(R.id.work_do_font_size_btn).performClick();
        ListView sizes = (ListView) popup().getContentView().findViewById(R.id.listview);
        sizes.getAdapter().getView(2, null, sizes).findViewById(R.id.font_size_list_item_txt).performClick();
        TextView stem = (TextView) StudyPages.page(work).findViewById(R.id.work_do_question);
        assertEquals(22f, stem.getTextSize() / work.getResources().getDisplayMetrics().scaledDensity, 0.1f);

        work.findViewById(R.id.iv_answersheet).performClick();
        PopupWindow sheet = popup();
        assertTrue(StudyPages.find(sheet.getContentView(), "复合题") != null);
        sheet.getContentView().findViewById(R.id.submit_btn).performClick();
        TestScoreActivity score = (TestScoreActivity) AppHost.follow();
        List<String> texts = AppHost.visibleTexts(score);
        assertTrue(texts.toString(), texts.contains("35分"));
        assertTrue(texts.contains("最终成绩：35分"));

        JsonObject record = server.getStore().find("examRecords", "userId", "u1001");
        assertEquals(35f, record.get("score").getAsFloat(), 0.01f);
        assertTrue(record.get("submitted").getAsBoolean());
        assertEquals("u1001", server.requests("wisdom.study.activity.exam.submit").get(0).get("resourcePackageId"));
    }
}
