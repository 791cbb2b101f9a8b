/*
 * Robolectric tests of the course video screen: watching and pausing the intro video, downloading
 * a video through the download screen and playing it from the device, and refusing an early switch
 * or an empty download. setUp starts the server, signs in student1 and runs LocalVideoService,
 * then waits for LocalVideoServer to report that it is running, so each test starts with the local
 * video server up. openCourse starts ActivityStudyDetail for course cv1. player reads the screen's
 * private player by reflection, and row climbs from a shown text to the row that holds a given
 * view id. The DeviceToast shadow is applied to the whole class through @Config.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.webserver.LocalVideoServer;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StudyVideoTest.DeviceToast.class)
public class StudyVideoTest {

    /** A text toast has a view of its own on a device (the app adds an icon to it); Robolectric's has none. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        /**
         * Builds the toast through Robolectric's own makeText, then sets as its view a
         * LinearLayout holding one TextView with the same text, so code in the app that works with
         * the toast's view finds one.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("student1", "123456");
        // The start asked for the local video service; the system runs it.
        Robolectric.buildService(LocalVideoService.class).create().startCommand(0, 1);
        // Screens are opened only after this wait, so any video URL they hand to the local server
        // finds it already listening; startCommand passes no flags and start id 1.
        AppHost.waitUntil(LocalVideoServer::isRunning);
    }

    @After
    public void tearDown() {
        // The course screen reports the watch time of the signed-in user when it closes.
        ActivityManager.getInstance().finishAllActivity();
    }

    /** The course screen as the course list starts it (StudyCourseAdapter). */
    private static ActivityStudyDetail openCourse() {
        // The extras carry the course version id, its name and an empty image path.
        Intent intent = new Intent();
        intent.putExtra("courseVersionId", "cv1");
        intent.putExtra("courseName", "高等数学");
        intent.putExtra("courseImagePath", "");
        ActivityStudyDetail detail = AppHost.start(ActivityStudyDetail.class, intent);
        // The course introduction text is the sign that the screen has finished loading.
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("课程介绍"));
        return detail;
    }

    private static IjkPlayer player(Activity detail) throws Exception {
        // Reflection on the declared field ijkPlayer: if ActivityStudyDetail renames or removes
        // it, this throws NoSuchFieldException.
        Field f = ActivityStudyDetail.class.getDeclaredField("ijkPlayer");
        f.setAccessible(true);
        return (IjkPlayer) f.get(detail);
    }

    private static View row(View root, String text, int withId) {
        View v = StudyPages.find(root, text);
        // The loop climbs parents until one contains withId; the text must be shown and some
        // ancestor must hold the id, or the loop ends in an exception.
        while (v.findViewById(withId) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String name(String key) {
        // Keeps the last path segment: the key a/b/c.ts gives c.ts, and a key without a slash
        // comes back whole because lastIndexOf returns -1 and the substring starts at 0.
        return key.substring(key.lastIndexOf('/') + 1);
    }

    @Test
    public void aVideoIsWatchedThenDownloadedAndPlayedFromTheDevice() throws Exception {
        byte[] first = "segment-1".getBytes(StandardCharsets.UTF_8);
        String ts1 = StudyPages.upload(server, "a.ts", first);
        String ts2 = StudyPages.upload(server, "b.ts", "segment-2".getBytes(StandardCharsets.UTF_8));
        // The playlist names the two segments by bare file name, so under HLS they resolve
        // relative to the playlist's own location, both on the server and in the download folder.
        String m3u8 = StudyPages.upload(server, "definition.m3u8", ("#EXTM3U\n#EXTINF:10,\n" + name(ts1) + "\n#EXTINF:10,\n" + name(ts2)
                + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        // The first video of the third topic is pointed at the uploaded playlist; this must happen
        // before openCourse so the course loads the new path.
        JsonObject v1 = server.getStore().find("videoCourses", "courseVersionId", "cv1").getAsJsonArray("topicList").get(2)
                .getAsJsonObject().getAsJsonArray("videoList").get(0).getAsJsonObject();
        v1.addProperty("videoPath", "{sfs}" + m3u8);

        ActivityStudyDetail detail = openCourse();
        detail.findViewById(R.id.video_play_btn).performClick();
        IjkPlayer player = player(detail);
        AppHost.waitUntil(player::isPlaying);
        // The play button plays the intro video from the server's sfs URL, not the uploaded
        // playlist.
        assertEquals(server.getSfsUrl() + "video/intro.m3u8", player.getUrl());
        // Just over a second of playing time is allowed so that the pause reports a watch length
        // of at least 1 in the assessment for v0.
        Thread.sleep(1100);
        player.pause();
        // The pause must lead to a megrez.video.record request before the stored watch length is
        // read.
        AppHost.waitUntil(() -> !server.requests("megrez.video.record").isEmpty());
        assertTrue(server.getStore().find("videoAssessments", "videoId", "v0").get("watchLength").getAsInt() >= 1);
        player.complete();

        detail.findViewById(R.id.tv_cache).performClick();
        Activity download = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(download).contains("第一章 导数"));
        ((ExpandableListView) download.findViewById(R.id.download_expendlist)).expandGroup(0);
        AppHost.run(300);
        row(download.getWindow().getDecorView(), "1.1 导数的定义", R.id.video_checkBox).findViewById(R.id.video_checkBox).performClick();
        download.findViewById(R.id.course_download).performClick();
        // A confirmation dialog may or may not be showing after the download click, and the test
        // clicks through it only when it is.
        Dialog mobile = ShadowDialog.getLatestDialog();
        if (mobile != null && mobile.isShowing()) {
            AppHost.clickText(mobile.getWindow().getDecorView(), "继续缓存");
        }
        StudyCourseDao dao = new StudyCourseDao(detail);
        // The download is finished when checkVideoForTopic answers true for video v1, topic r1 and
        // course cv1.
        AppHost.waitUntil(() -> dao.checkVideoForTopic("v1", "r1", "cv1"));
        // The download folder is the playlist name without .m3u8 plus a slash under
        // STUDY_LOCAL_FILES_SAVE_PATH; for a key k/abc.m3u8 it is that path plus abc/, and the
        // first segment must be saved there byte for byte.
        String dir = Configs.STUDY_LOCAL_FILES_SAVE_PATH + name(m3u8).replace(".m3u8", "/");
        assertArrayEquals(first, Files.readAllBytes(new File(dir + name(ts1)).toPath()));

        ExpandableListView topics = (ExpandableListView) detail.findViewById(R.id.expendlist);
        View video = row(topics, "1.1 导数的定义", R.id.tv_video_name);
        // performItemClick with the row's list position acts as a tap on the downloaded video.
        topics.performItemClick(video, topics.getPositionForView(video), 0);
        // After the tap, playback must come from the local playlist path rather than from the
        // server.
        AppHost.waitUntil(() -> player.isPlaying() && (dir + name(m3u8)).equals(player.getUrl()));
    }

    @Test
    public void switchingEarlyAndDownloadingNothingAreRefused() throws Exception {
        ActivityStudyDetail detail = openCourse();
        detail.findViewById(R.id.video_play_btn).performClick();
        AppHost.waitUntil(player(detail)::isPlaying);
        ExpandableListView topics = (ExpandableListView) detail.findViewById(R.id.expendlist);
        View video = row(topics, "1.1 导数的定义", R.id.tv_video_name);
        // Here the tap comes right after playback starts, so the switch is refused with the toast
        // about watching for more than a minute.
        topics.performItemClick(video, topics.getPositionForView(video), 0);
        assertEquals("连续观看一分钟以上才可以切换其他的视频哦", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_cache).performClick();
        Activity download = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(download).contains("第一章 导数"));
        download.findViewById(R.id.course_download).performClick();
        // Nothing is ticked, so the download button answers with the toast asking the user to
        // choose videos.
        assertEquals("请选择要下载的视频！", ShadowToast.getTextOfLatestToast());
    }
}
