/*
 * Opens resources from course outlines against the test server and checks what each kind does. A
 * video hands its address and resource id to the player and reports watched seconds on pause. A
 * document is fetched to a file and sent out in a view intent, another text resource opens an
 * in-app preview, and a web page goes out as an intent. An in-person activity shows its remark and
 * score. Two tests change the server store before the course loads, one removing a video address
 * and one pointing a document at a missing path, to reach the failure toasts. Started intents are
 * read back through CourseSteps.nextIntent.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;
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
public class StudyResourceTest {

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
     * Reads VideoPlayActivity's private ijkPlayer field by reflection, because the test needs the
     * player's URL, cookies and playing state. Passing any other activity makes the field read
     * fail.
     */
    private static IjkPlayer player(Activity video) throws ReflectiveOperationException {
        Field f = VideoPlayActivity.class.getDeclaredField("ijkPlayer");
        f.setAccessible(true);
        return (IjkPlayer) f.get(video);
    }

    /**
     * Polls CourseSteps.nextIntent until it returns non-null. The one-slot array lets the lambda
     * hand the value out, because a lambda can only capture effectively final locals. The intent
     * that ended the wait is the one returned.
     */
    private static Intent waitForStart() {
        final Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = CourseSteps.nextIntent()) != null);
        return next[0];
    }

    /** 视频：播放器拿到视频地址和资源id，暂停时上报观看时长，回到课程页该行的已播时长更新 */
    @Test
    public void theVideoPlaysItsSourceAndTheWatchedTimeIsRecorded() throws Exception {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        AppHost.waitUntil(() -> shows(course, "第一章 函数与极限"));
        tap(course, "第一章 函数与极限");
        // The row starts at zero of 45 minutes, so the later check proves the added seconds come
        // from this session.
        assertTrue(shows(course, "已播时长：0分钟 / 45分钟"));
        tap(course, "极限的概念:音视频资源");
        Activity video = CourseSteps.follow();
        IjkPlayer player = player(video);
        assertEquals("video/limit.mp4", player.getUrl());
        // The resource id reaches the player as a cookie named CURRENT_RESOURCE_ID.
        assertEquals("r1", player.getCookies().get("CURRENT_RESOURCE_ID"));
        // Runs the app for 200 ms so playback can begin before isPlaying is checked.
        AppHost.run(200);
        assertTrue(player.isPlaying());
        // Real time must pass for the reported length to be nonzero; about 2.1 s here is meant to
        // produce the 2 to 3 seconds asserted below.
        Thread.sleep(2100);
        player.pause();
        // The pause is what sends the record request, so the wait expects exactly one.
        AppHost.waitUntil(() -> server.requests("wisdom.study.activity.video.record").size() == 1);
        assertEquals("a1", server.requests("wisdom.study.activity.video.record").get(0).get("courseActivityId"));
        int length = Integer.parseInt(server.requests("wisdom.study.activity.video.record").get(0).get("length"));
        // The bounds allow for the 200 ms run before the sleep and for whole-second reporting:
        // roughly 2.3 s of play yields 2 or 3.
        assertTrue(length >= 2 && length <= 3);

        CourseSteps.comeBack(course, video);
        // Back on the course page, the row shows the seconds just reported; for example, a length
        // of 2 reads 0分2秒 of 45 minutes.
        AppHost.waitUntil(() -> shows(course, "已播时长：0分" + length + "秒 / 45分钟"));
    }

    /** 没有视频地址时提示加载失败，不播放 */
    @Test
    public void aVideoWithoutASourceShowsTheLoadFailure() throws Exception {
        // Removing the url from activity a0 in the store before the course loads makes the app
        // receive that video without a source.
        server.getStore().find("courseActivities", "courseActivityId", "a0").remove("url");
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        AppHost.waitUntil(() -> shows(course, "课程导学:音视频资源"));
        tap(course, "课程导学:音视频资源");
        Activity video = CourseSteps.follow();
        // The failure shows up as a toast, and the player is never given a URL.
        assertEquals("视频加载失败！", ShadowToast.getTextOfLatestToast());
        assertNull(player(video).getUrl());
    }

    /** 资料：文档下载后交给查看应用打开，其他格式显示资源名称，网页交给浏览器 */
    @Test
    public void documentsAreDownloadedAndOpenedOtherResourcesPreviewedAndPagesBrowsed() throws Exception {
        CourseActivity1 course = CourseSteps.openCourse("大学英语");
        AppHost.waitUntil(() -> shows(course, "Unit 1"));
        tap(course, "Unit 1");
        tap(course, "Word list:文本资源");
        // Tapping a document starts no screen of this app; instead it starts an outside
        // ACTION_VIEW intent, which waitForStart catches once it appears.
        Intent view = waitForStart();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The intent's data URI holds a local file path. Reading that file as UTF-8 proves the
        // server's document body was saved intact.
        File file = new File(view.getData().getPath());
        assertEquals("hello 你好\ngoodbye 再见", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        tap(course, "Listening script:文本资源");
        // This second text resource opens an in-app preview that shows its name, rather than
        // producing a view intent.
        Activity preview = CourseSteps.follow();
        assertTrue(shows(preview, "资源名称：Listening script"));

        tap(course, "BBC Learning English:网页资源");
        // The web page is opened by an intent that carries its address as the data string.
        assertEquals("http://english.example/learn", waitForStart().getDataString());
        // The wait ends once the server has logged two etext startStudy requests from these
        // resource taps.
        AppHost.waitUntil(() -> server.requests("wisdom.study.activity.etext.startStudy").size() == 2);
    }

    /** 服务端没有的文档提示加载失败 */
    @Test
    public void aDocumentTheServerLacksShowsTheLoadFailure() {
        // Points document b2 at a path the server does not hold, so the download fails.
        server.getStore().find("courseActivities", "courseActivityId", "b2").addProperty("url", "doc/missing.txt");
        CourseActivity1 course = CourseSteps.openCourse("大学英语");
        AppHost.waitUntil(() -> shows(course, "Unit 1"));
        tap(course, "Unit 1");
        tap(course, "Word list:文本资源");
        AppHost.waitUntil(() -> "文件加载失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // When the file fails to load, no view intent is queued.
        assertNull(CourseSteps.nextIntent());
    }

    /** 线下活动：名称、说明和已参加时的成绩 */
    @Test
    public void anInPersonActivityShowsItsNameRemarkAndScore() {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        AppHost.waitUntil(() -> shows(course, "第二章 导数与微分"));
        tap(course, "第二章 导数与微分");
        tap(course, "数学建模讲座:线下活动");
        Activity offline = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(offline, "数学建模讲座"));
        // The score line appears because the stored record shows the student took part.
        assertTrue(shows(offline, "成绩：90分"));
        WebView remark = (WebView) offline.findViewById(R.id.off_line_activity_content_wv);
        // The remark reaches the WebView as HTML through loadDataWithBaseURL, which Robolectric's
        // WebView shadow records for this check.
        assertEquals("<p>周五下午在图书馆报告厅举行。</p>", shadowOf(remark).getLastLoadDataWithBaseURL().data);
    }
}
