/*
 * Robolectric tests that add attachments to the announcement release screen through the dialog
 * behind its grid's add cell. One path goes through an album-folder screen and a picture-grid
 * screen. The other goes through the camera intent and a confirm screen. Each finished screen's
 * result is handed back by hand to the screen that started it, innermost first, before the grid is
 * counted again. setUp opens the release screen for task t4 only after the server, the student
 * login, the mounted storage state and Album are in place.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementReleaseActivity;
import net.ralrivel.project.wisdom.host.Album;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {

    /**
     * Rebuilt by setUp for every test; each helper and assertion below reads the attachment grid
     * from this screen.
     */
    private Activity release;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.login("student1", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.install();
        release = AppHost.start(AnnouncementReleaseActivity.class, new Intent().putExtra("taskId", "t4").putExtra("activityId", "a4"));
    }

    /**
     * Looks the grid up again on every call instead of keeping it, so counts taken after a result
     * come from the grid as it is then.
     */
    private GridView attachments() {
        return release.findViewById(R.id.announcement_release_attachment_gv);
    }

    /** Taps the grid's last cell (the add button) and picks an entry of the dialog. */
    private void add(String choice) {
        // Lets pending work settle so the grid has laid-out children before the last one is read.
        AppHost.run(300);
        GridView grid = attachments();
        // The add cell is taken to be the grid's last child; with no attachments yet it is the
        // only child.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.announcement_attachment_list_item_container).performClick();
        ActivitySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        // The screen must already have called finish, so its result code and intent are final
        // before they are handed on.
        assertTrue(from.isFinishing());
        // The starting intent of the finished screen is passed as the request, so the receiver
        // gets the same request it sent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void picturesChosenFromAnAlbumFolderJoinTheAnnouncement() throws IOException {
        // The folder's name, Camera, is the group label the folder screen is expected to list.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        for (String name : new String[]{"a.png", "b.png", "c.jpg"}) {
            Album.pictures.add(Album.picture(new File(folder, name)));
        }

        add("从相册选择");
        Activity groups = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("Camera"));
        // The counter starts at 0 of 5 before anything is picked.
        assertTrue(AppHost.visibleTexts(groups).contains("已选择(0/5)"));
        ActivitySteps.tap(groups.getWindow().getDecorView(), "Camera");
        Activity pictures = AppHost.follow();
        AppHost.run(300);
        GridView grid = pictures.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        // Three pictures were registered in the Camera folder, so the grid holds three cells.
        assertEquals(3, grid.getAdapter().getCount());
        // Cells 0 and 2 are picked, which is two of the three pictures.
        grid.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        grid.getChildAt(2).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        pictures.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn).performClick();
        // The order matters: the picture screen reports to the folder screen, and only then can
        // the folder screen report to the release screen.
        returnResult(pictures, groups);
        returnResult(groups, release);
        AppHost.run(300);
        // 3 = the two picked images plus the add cell.
        assertEquals(3, attachments().getAdapter().getCount());
        // The folder screen's result carries both picked paths under imagePaths.
        assertEquals(2, ((ArrayList<?>) shadowOf(groups).getResultIntent().getStringArrayListExtra("imagePaths")).size());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsConfirmedAndJoinsTheAnnouncement() throws IOException {
        add("拍照");
        // The camera intent is only recorded by Robolectric, so the test reads it back instead of
        // a real camera running.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo file is made through Album.picture at the path the screen asked the camera to
        // write to.
        File photo = Album.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The data intent is null, so the screen must locate the photo through the output path it
        // chose itself.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        Activity confirm = AppHost.follow();
        // The confirm screen gets the same absolute path the camera was told to write to.
        assertEquals(photo.getAbsolutePath(), confirm.getIntent().getStringExtra("photoPath"));
        confirm.findViewById(R.id.activity_photograph_choose_attachment_sure).performClick();
        returnResult(confirm, release);
        AppHost.run(300);
        // 2 = the confirmed photo plus the add cell.
        assertEquals(2, attachments().getAdapter().getCount());
        // The photo file must still be on disk after it was confirmed and added.
        assertEquals(Arrays.asList(true), Arrays.asList(photo.exists()));
    }
}
