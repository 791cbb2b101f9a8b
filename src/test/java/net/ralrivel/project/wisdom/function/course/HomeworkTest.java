/*
 * Tests the homework screens reached from chapter two of a course, against a provider server
 * started for each test. It covers a reviewed homework with its reviews, and writing and
 * submitting an answer with a file attachment. It also covers the server refusing submissions past
 * the limit. Uploads go to that server, so the test can compare the uploaded bytes with what it
 * wrote to external storage. Screens opened for a result get it back only through
 * CourseSteps.returnResult. comeBack closes a screen and resumes the course page so it reloads.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.tenanturl.SxxyzhxyUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static net.ralrivel.project.wisdom.function.course.CourseSteps.shows;
import static net.ralrivel.project.wisdom.function.course.CourseSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Both static upload base URLs point at the server's file endpoint, so uploads land where
        // server.getFile can read them.
        SxxyzhxyUrl.TEST_UPLOAD_HTTP = server.getFileUrl();
        SxxyzhxyUrl.ZS_UPLOAD_HTTP = server.getFileUrl();
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /**
     * Waits for chapter two, expands it, taps the activity row and starts the screen the app asks
     * for.
     */
    private static Activity openHomework(CourseActivity1 course, String row) {
        AppHost.waitUntil(() -> shows(course, "第二章 导数与微分"));
        tap(course, "第二章 导数与微分");
        tap(course, row);
        return CourseSteps.follow();
    }

    /**
     * The first homework record of the activity in the store; tests edit it to change the server's
     * later answers.
     */
    private JsonObject homework(String activityId) {
        return server.getStore().filter("homeworks", "courseActivityId", activityId).get(0);
    }

    /** Adds a file from the phone's storage through the write screen's "local file" picker. */
    private static byte[] attach(Activity write, String name) throws Exception {
        // Marks external storage as mounted, then writes the file into its directory for the
        // picker to find.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file name is part of the content, so each attached file has distinct bytes.
        byte[] data = ("求导：y' = 2x\n" + name).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), data);
        GridView grid = (GridView) write.findViewById(R.id.add_file_gridview);
        // The last grid cell is the add button; clicking it opens a dialog with the local upload
        // choice.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        ShadowDialog.getLatestDialog().findViewById(R.id.this_locality_uploading).performClick();
        Activity picker = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(picker, name));
        tap(picker, name);
        // The picker's header button confirms the choice. Its result reaches the write screen only
        // through returnResult, and the written bytes are returned for comparison.
        picker.findViewById(R.id.base_header_right_image_btn).performClick();
        CourseSteps.returnResult(write, picker);
        return data;
    }

    /** 已批阅的作业：看题目、我的答案、最新的批阅，点开看全部批阅记录 */
    @Test
    public void aReviewedHomeworkShowsTheAnswerAndItsReviews() {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        Activity detail = openHomework(course, "函数作图:命题作业");
        // The homework, its activity and its reviews come in three replies.
        AppHost.waitUntil(() -> shows(detail, "图像准确，坐标轴要标注单位。") && shows(detail, "作业：函数作图")
                && shows(detail, "已按要求画出图像。") && shows(detail, "成绩：88分"));
        // This reviewed homework still shows the edit button, unlike the one whose submissions are
        // used up.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_btn).getVisibility());

        detail.findViewById(R.id.homework_detail_teacher_comment_rlay).performClick();
        Activity reviews = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(reviews, "请补充定义域的说明。"));
        assertTrue(shows(reviews, "2024-03-08"));
    }

    /** 撰写并提交作业：空答案、没有附件先被拦下；附件上传保存后随答案提交，计入提交次数，回到课程页显示未评阅 */
    @Test
    public void aStudentWritesAndSubmitsHomeworkWithAnAttachment() throws Exception {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        Activity detail = openHomework(course, "导数计算练习:命题作业");
        // The write button and the homework's write type come in two replies.
        AppHost.waitUntil(() -> detail.findViewById(R.id.homework_detail_write_llay).getVisibility() == View.VISIBLE && shows(detail, "作业：导数计算练习"));
        detail.findViewById(R.id.homework_detail_write_btn).performClick();
        Activity write = CourseSteps.follow();
        AppHost.waitUntil(() -> write.findViewById(R.id.homework_content_write_ll).getVisibility() == View.VISIBLE);

        // Checks run in order: an empty answer first, then a missing attachment.
        write.findViewById(R.id.homework_submit_btn).performClick();
        assertEquals("请填写作业内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.homework_answer_content)).setText("第1-5题的答案见附件。");
        write.findViewById(R.id.homework_submit_btn).performClick();
        assertEquals("请添加附件", ShadowToast.getTextOfLatestToast());

        byte[] data = attach(write, "answer.txt");
        write.findViewById(R.id.homework_submit_btn).performClick();
        AppHost.waitUntil(write::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject hw = homework("a6");
        // One accepted submission sets submittedNum to 1 and stores the answer text and the
        // uploaded file as the current version.
        assertEquals(1, hw.get("submittedNum").getAsInt());
        assertEquals("第1-5题的答案见附件。", Store.str(hw.getAsJsonObject("currentVersion"), "content"));
        JsonObject file = hw.getAsJsonObject("currentVersion").getAsJsonArray("uploadFiles").get(0).getAsJsonObject();
        assertEquals("answer.txt", Store.str(file, "name"));
        // The bytes the server kept under the file's URL match what was written to storage.
        assertArrayEquals(data, server.getFile(Store.str(file, "fileUrl")));

        CourseSteps.returnResult(detail, write);
        // Handing the write screen's result to the detail screen makes it finish. Coming back then
        // resumes the course page, which reloads and shows the unreviewed state.
        assertTrue(detail.isFinishing());
        CourseSteps.comeBack(course, detail);
        AppHost.waitUntil(() -> shows(course, "未评阅"));
    }

    /** 提交次数已用完时服务端拒绝提交；批阅后次数用完的不能再修改 */
    @Test
    public void submissionsBeyondTheLimitAreRefused() throws Exception {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        Activity detail = openHomework(course, "导数计算练习:命题作业");
        // The write button and the homework's write type come in two replies.
        AppHost.waitUntil(() -> detail.findViewById(R.id.homework_detail_write_llay).getVisibility() == View.VISIBLE && shows(detail, "作业：导数计算练习"));
        detail.findViewById(R.id.homework_detail_write_btn).performClick();
        Activity write = CourseSteps.follow();
        ((EditText) write.findViewById(R.id.homework_answer_content)).setText("答案");
        attach(write, "late.txt");
        JsonObject hw = homework("a6");
        // Raising submittedNum to 2 in the store after attaching makes the server refuse the
        // submission, and the write screen stays open.
        hw.addProperty("submittedNum", 2);
        write.findViewById(R.id.homework_submit_btn).performClick();
        AppHost.waitUntil(() -> "已达到提交次数上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, write.isFinishing());

        // With submitted 3 and reviewed 1, the course row shows a score and the reopened detail
        // hides the edit button.
        hw.addProperty("submitted", 3);
        hw.addProperty("reviewed", 1);
        CourseSteps.comeBack(course, write);
        CourseSteps.comeBack(course, detail);
        AppHost.waitUntil(() -> shows(course, "0分"));
        tap(course, "导数计算练习:命题作业");
        Activity again = CourseSteps.follow();
        // The second listReview request comes from the reopened screen; the short run lets its
        // reply apply before the button is checked.
        AppHost.waitUntil(() -> server.requests("wisdom.study.activity.homework.listReview").size() == 2);
        AppHost.run(300);
        // The course page passes the stored submittedNum, 2, to the detail screen as an extra.
        assertEquals(2, again.getIntent().getIntExtra("submittedNum", 0));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.edit_btn).getVisibility());
    }
}
