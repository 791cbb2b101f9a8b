/*
 * Robolectric tests for the "晒现场" scene-photo screens of an activity task, run as an organizer
 * against a provider server started for each test. Screens are reached through Organizer's
 * dashboard and menu helpers by task id. The photo album is not used; each test answers the
 * album's intent with an "imagePaths" list of image files that it writes itself. Assertions
 * compare grid item counts with the "siteImages" records for a taskId in the server's store, and
 * follow the intents each screen starts.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.Album;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps every item of the small grids on screen at once, which getChildAt below
 * depends on, because a RecyclerView only has children for laid-out items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShowLocaleTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * Returns 0 while the grid has no adapter, so waitUntil can poll this before the data arrives
     * without throwing.
     */
    private static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Task ot2's dashboard: camera button › album, which answers with these pictures. */
    private void pickFromTheDashboard(File... pictures) {
        Activity dashboard = Organizer.dashboard(server, "ot2");
        dashboard.findViewById(R.id.iv_active_detail_operator_camara).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img).performClick();
        Intent album = shadowOf(dashboard).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getAbsolutePath());
        }
        shadowOf(dashboard).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", paths));
    }

    /**
     * Writes an 8×8 JPEG to scene.jpg in the cache. Each call writes to the same path, overwriting
     * the last file.
     */
    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndShownAndTheHistoryHoldsTheWholeActivitysPhotos() throws Exception {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "晒现场");
        // Task ot1 starts with two stored photos, so after one upload the grid and the store both
        // hold three, and the new record's path keeps the .jpg extension.
        AppHost.waitUntil(() -> count(a, R.id.rv_show_locale) == 2);

        a.findViewById(R.id.ibtn_show_locale_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagePaths", new ArrayList<>(Arrays.asList(photo().getAbsolutePath()))));
        AppHost.waitUntil(() -> count(a, R.id.rv_show_locale) == 3);
        assertEquals(3, server.getStore().filter("siteImages", "taskId", "ot1").size());
        assertTrue(Store.str(server.getStore().filter("siteImages", "taskId", "ot1").get(2), "imagePath").endsWith(".jpg"));

        RecyclerView grid = (RecyclerView) a.findViewById(R.id.rv_show_locale);
        // A tap is simulated by dispatching a down event and an up event 50 ms later at the centre
        // of the second child, which should open the preview at index 1 with full image URLs built
        // from the server's SFS base.
        View second = grid.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(server.getSfsUrl() + "scene/ot1-2.jpg", preview.getStringArrayListExtra("imageList").get(1));

        // The history lists four photos for the whole activity. Its request carries activityId
        // oa1, the activity that task ot1 belongs to.
        a.findViewById(R.id.tv_show_locale_history).performClick();
        AppHost.waitUntil(() -> count(a, R.id.rv_show_locale_history) == 4);
        assertEquals("oa1", server.requests("wisdom.extra.activity.imageListPrevious").get(0).get("activityId"));
    }

    @Test
    public void theDashboardsCameraButtonAddsAPhotoAndOpensTheScene() throws Exception {
        // Task ot2 holds one photo before the upload, so the count of two shows that the picked
        // photo was added before the scene screen opened.
        pickFromTheDashboard(photo());
        final Activity scene = AppHost.follow();
        assertTrue(scene instanceof ShowlocaleActivity);
        AppHost.waitUntil(() -> count(scene, R.id.rv_show_locale) == 2);
        assertEquals(2, server.getStore().filter("siteImages", "taskId", "ot2").size());
    }

    @Test
    public void severalAlbumPhotosFromTheDashboardOpenTheSceneOnce() throws Exception {
        // Two photos from the dashboard raise ot2's records from one to three, yet only one scene
        // screen is started: after it is followed, no other started activity is left.
        pickFromTheDashboard(photo(), Album.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene2.jpg")));
        AppHost.waitUntil(() -> server.getStore().filter("siteImages", "taskId", "ot2").size() == 3);
        AppHost.run(500);
        assertTrue(AppHost.follow() instanceof ShowlocaleActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAlbumFoldersTitleCountsThePicturesFound() throws Exception {
        // Mounted storage and the installed fake album let the album screen list the three
        // pictures in a Camera folder; its title shows none chosen out of three.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.install();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        for (String name : new String[]{"a.png", "b.png", "c.jpg"}) {
            Album.pictures.add(Album.picture(new File(folder, name)));
        }
        Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "晒现场");
        a.findViewById(R.id.ibtn_show_locale_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img).performClick();
        Activity groups = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("Camera"));
        assertTrue(AppHost.visibleTexts(groups).contains("已选择(0/3)"));
    }

    @Test
    public void deletingNeedsAChoiceAndRemovesTheChosenPhotos() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "晒现场");
        AppHost.waitUntil(() -> count(a, R.id.rv_show_locale) == 2);
        a.findViewById(R.id.ib_show_locale_delete).performClick();
        Activity delete = AppHost.follow();
        android.widget.GridView grid = (android.widget.GridView) delete.findViewById(R.id.dele_Gridview_view);
        // Tapping the first item twice chooses it and then clears the choice, so deleting refuses
        // with a toast and both records remain.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        delete.findViewById(R.id.rl_show_local_dele_rl).performClick();
        AppHost.waitUntil(() -> "请选择要删除的图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.getStore().filter("siteImages", "taskId", "ot1").size());

        // Choosing the second item and deleting closes the screen and leaves os2 as the only
        // record for ot1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        delete.findViewById(R.id.rl_show_local_dele_rl).performClick();
        AppHost.waitUntil(delete::isFinishing);
        assertEquals(Arrays.asList("os2"), Arrays.asList(Store.str(server.getStore().filter("siteImages", "taskId", "ot1").get(0), "id")));
        assertEquals(1, server.getStore().filter("siteImages", "taskId", "ot1").size());

        // For task ot5 the scene screen hides its delete button.
        Activity finished = Organizer.menu(Organizer.dashboard(server, "ot5"), "晒现场");
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.ib_show_locale_delete).getVisibility());
    }
}
