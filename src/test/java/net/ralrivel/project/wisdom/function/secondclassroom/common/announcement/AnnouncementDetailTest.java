/*
 * Opens the announcement detail directly with an announcementId extra after a student sign-in,
 * then checks what it shows. The first test expects the text, the author, the time and a grid of
 * two images. Tapping an image starts the gallery with every image's absolute URL and the tapped
 * index. The second test removes the announcement from the store first and expects the server's
 * message as a toast.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.announcement;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("student1", "123456");
    }

    private static Activity open(String id) {
        return AppHost.start(AnnouncementDetailActivity.class, new Intent().putExtra("announcementId", id));
    }

    @Test
    public void anAnnouncementShowsItsTextAndImagesWhichOpenInTheGallery() {
        Activity a = open("n41");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("活动地点变更"));
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("王老师", "2026-12-10 09:30", "本次分享会改在图书馆报告厅举行，请准时到场。")));
        GridView images = a.findViewById(R.id.announcement_detail_attachment_gv);
        // Lets the looper run 300 ms so the grid lays out its children before getChildAt reads
        // them.
        AppHost.run(300);
        assertEquals(2, images.getAdapter().getCount());
        images.getChildAt(1).findViewById(R.id.announcement_attachment_list_item_container).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets the whole list of images, each with the file server's base in front of
        // its relative path, not just the tapped one.
        assertEquals(Arrays.asList(server.getSfsUrl() + "announcement/hall.jpg", server.getSfsUrl() + "announcement/map.png"),
                gallery.getSerializableExtra("imageList"));
        // The index matches the tapped cell (1), so the gallery opens on that image.
        assertEquals(1, gallery.getIntExtra("index", -1));
    }

    @Test
    public void aRemovedAnnouncementShowsTheServersMessage() {
        // Deleting before opening makes the detail request fail, and the server's not-found
        // message is shown as a toast.
        server.getStore().delete("announcements", "id", "n42");
        Activity a = open("n42");
        AppHost.waitUntil(() -> "公告不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }
}
