/*
 * Tests the organiser's announcement manager and its release screen for ot1. One test publishes an
 * announcement with an album image: the image is uploaded, and the announcement is saved with the
 * creator's name, listed on resume and opened in detail. The other checks that an empty title
 * sends no request, that deleting removes a row, and that a finished task hides publishing. The
 * album screen is never run; its result is handed to the release screen directly.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AnnouncementTest {

    /**
     * Started fresh in setUp; the tests read its store and recorded requests.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * After opening the manager from the dashboard's 公告管理 item, a fixed half second lets its first
     * load start; callers still wait for the rows they need.
     */
    private Activity manager(String taskId) {
        final Activity manager = Organizer.menu(Organizer.dashboard(server, taskId), "公告管理");
        AppHost.run(500);
        return manager;
    }

    /**
     * Writes an 8x8 PNG to stage.png in the cache directory, replacing any earlier file of that
     * name.
     */
    private static File image() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stage.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void anAnnouncementWithAnAlbumImageIsUploadedSavedListedAndShown() throws Exception {
        final Activity manager = manager("ot1");
        AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("工作坊分组名单"));
        List<String> texts = AppHost.visibleTexts(manager);
        // The seeded announcements are listed with 第二天改到创新楼305 above 工作坊分组名单.
        assertTrue(texts.indexOf("第二天改到创新楼305") < texts.indexOf("工作坊分组名单"));

        manager.findViewById(R.id.base_header_right_btn).performClick();
        Activity release = AppHost.follow();
        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("路演顺序");
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("按抽签顺序上台。");
        // 192 remain after the eight-character content, which fits a 200-character limit on the
        // content.
        assertTrue(AppHost.visibleTexts(release).contains("还可输入192字"));
        // With no attachments the grid's only cell is the add cell, so the first matching
        // container is it.
        release.findViewById(R.id.announcement_release_attachment_gv).findViewById(R.id.announcement_attachment_list_item_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        // The album screen is only recorded; the test answers it below with result code 1001 and
        // one image path.
        Intent album = shadowOf(release).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(image().getAbsolutePath()));
        shadowOf(release).receiveResult(album, 1001, new Intent().putStringArrayListExtra("imagePaths", chosen));

        // Publishing uploads the image first; the saved imagePath points under upload/ and keeps
        // the .png ending.
        release.findViewById(R.id.announcement_release_release_btn).performClick();
        AppHost.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = server.getStore().find("announcements", "title", "路演顺序");
        assertEquals("按抽签顺序上台。", Store.str(saved, "content"));
        assertEquals("陈组织", Store.str(saved, "createUser"));
        assertTrue(Store.str(saved, "imagePath").matches("upload/.+\\.png"));

        // The manager is resumed by hand so its list reloads; without this the new row would never
        // appear and the wait would time out.
        new android.app.Instrumentation().callActivityOnResume(manager);
        AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("路演顺序"));
        Organizer.tap(manager, "路演顺序");
        final Activity detail = AppHost.follow();
        assertTrue(detail instanceof AnnouncementDetailActivity);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("按抽签顺序上台。"));
    }

    @Test
    public void anEmptyTitleSendsNothingADeletedOneLeavesTheListAndAFinishedTaskCannotPublish() {
        final Activity manager = manager("ot1");
        manager.findViewById(R.id.base_header_right_btn).performClick();
        Activity release = AppHost.follow();
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("内容");
        // A missing title is rejected on the client, so no announcementSave request reaches the
        // server.
        release.findViewById(R.id.announcement_release_release_btn).performClick();
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.extra.activity.announcementSave").isEmpty());

        AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("工作坊分组名单"));
        // Deleting removes 第二天改到创新楼305 from both the list and the store, leaving one announcement
        // for ot1.
        Organizer.tap(manager, "删除");
        AppHost.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitUntil(() -> !AppHost.visibleTexts(manager).contains("第二天改到创新楼305"));
        assertEquals(1, server.getStore().filter("announcements", "taskId", "ot1").size());

        // For finished task ot5 the publish button in the header is GONE.
        assertEquals(View.GONE, manager("ot5").findViewById(R.id.base_header_right_btn).getVisibility());
    }
}
