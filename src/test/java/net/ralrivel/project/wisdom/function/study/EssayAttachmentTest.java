/*
 * Robolectric tests that follow an attachment link in an exam essay question to the attachment
 * preview screen, then save the file and open it, against a server from AppHost.startServer that
 * is set up before each test and cleaned up with CourseSteps.destroyAll after it. Both tests go
 * through openAttachment: it starts the exam, moves the question pager to the essay page, finds
 * the text naming the attachment and clicks the image in that text's cell. The first test uploads
 * a file and writes a link to its key into the essay stem before the exam opens. The second
 * uploads nothing and expects the save to fail.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseSteps;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EssayAttachmentTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /** Opens the exam's essay page and taps the attachment named in its question. */
    private Activity openAttachment(String name) {
        WorkDoActivity work = CourseExamTest.startExam();
        ((ViewPager) work.findViewById(R.id.work_do_viewPager)).setCurrentItem(5);
        // The pager is moved to index 5, the sixth page, and the host runs first so that page's
        // fragment is in place when StudyPages.page looks for the fragment marked visible.
        AppHost.run(300);
        // StudyPages.find returns the visible TextView whose trimmed text equals the name, and its
        // parent is the cell holding the attachment image; if nothing shows the name, find returns
        // null and this line throws NullPointerException.
        View cell = (View) StudyPages.find(StudyPages.page(work), name).getParent();
        cell.findViewById(R.id.essay_question_default_img).performClick();
        return CourseSteps.follow();
    }

    @Test
    public void anAttachmentIsDownloadedFromTheQuestionAndThenOpened() throws Exception {
        byte[] data = "导数：函数的变化率。".getBytes(StandardCharsets.UTF_8);
        String key = StudyPages.upload(server, "notes.txt", data);
        // The essay question is the first entry of the paperQuestionList in the fifth psOutputDto
        // entry (index 4) of paper p1, edited in the server's store before the exam is opened.
        JsonObject essay = server.getStore().find("papers", "id", "p1").getAsJsonArray("psOutputDto").get(4).getAsJsonObject()
                .getAsJsonArray("paperQuestionList").get(0).getAsJsonObject();
        // The href is the literal {sfs} prefix followed by the key that upload returned, and the
        // link text is the name that openAttachment searches for.
        essay.addProperty("stem", "先读<a href=\"{sfs}" + key + "\">学习笔记.txt</a>再作答。");

        Activity attachment = openAttachment("学习笔记.txt");
        assertTrue(AppHost.visibleTexts(attachment).contains("学习笔记"));
        attachment.findViewById(R.id.activity_attachment_preview_file_download_parent).performClick();
        // The save is asynchronous, so the test waits for the success toast before it checks that
        // the open control is showing.
        AppHost.waitUntil(() -> "已保存到资料库！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, attachment.findViewById(R.id.activity_attachment_preview_file_open_parent).getVisibility());
        // The saved file takes the link text's name, not the uploaded name notes.txt, and its
        // bytes must round-trip as UTF-8.
        File saved = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + "学习笔记.txt");
        assertEquals("导数：函数的变化率。", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        attachment.findViewById(R.id.activity_attachment_preview_file_open_parent).performClick();
        // Opening starts an ACTION_VIEW intent whose data path is the saved file's path.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(saved.getPath(), open.getData().getPath());
    }

    @Test
    public void aFileTheServerDoesNotHaveIsReportedAsFailed() {
        Activity attachment = openAttachment("导数的应用.pdf");
        attachment.findViewById(R.id.activity_attachment_preview_file_download_parent).performClick();
        // getTextOfLatestToast is null until a toast has been shown, so the null check keeps
        // startsWith from throwing while the condition is polled.
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存到资料库失败"));
        // After a failed save the download control is still visible, so the user can try again.
        assertEquals(View.VISIBLE, attachment.findViewById(R.id.activity_attachment_preview_file_download_parent).getVisibility());
    }
}
