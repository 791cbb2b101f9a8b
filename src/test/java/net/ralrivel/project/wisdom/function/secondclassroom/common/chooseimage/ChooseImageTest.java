package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementReleaseActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {

    private Activity release;

    /** The device's picture store (MediaStore): answers the pictures a test put there and takes in scanned files. */
    public static class Album extends ContentProvider {
        static Cursor pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return pictures;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.login("student1", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.pictures = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        release = AppHost.start(AnnouncementReleaseActivity.class, new Intent().putExtra("taskId", "t4").putExtra("activityId", "a4"));
    }

    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private GridView attachments() {
        return release.findViewById(R.id.announcement_release_attachment_gv);
    }

    /** Taps the grid's last cell (the add button) and picks an entry of the dialog. */
    private void add(String choice) {
        AppHost.run(300);
        GridView grid = attachments();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.announcement_attachment_list_item_container).performClick();
        ActivitySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void picturesChosenFromAnAlbumFolderJoinTheAnnouncement() throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String name : new String[]{"a.png", "b.png", "c.jpg"}) {
            media.addRow(new Object[]{picture(new File(folder, name)).getAbsolutePath()});
        }
        Album.pictures = media;

        add("从相册选择");
        Activity groups = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("Camera"));
        assertTrue(AppHost.visibleTexts(groups).contains("已选择(0/5)"));
        ActivitySteps.tap(groups.getWindow().getDecorView(), "Camera");
        Activity pictures = AppHost.follow();
        AppHost.run(300);
        GridView grid = pictures.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        grid.getChildAt(2).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        pictures.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn).performClick();
        returnResult(pictures, groups);
        returnResult(groups, release);
        AppHost.run(300);
        assertEquals(3, attachments().getAdapter().getCount());
        assertEquals(2, ((ArrayList<?>) shadowOf(groups).getResultIntent().getStringArrayListExtra("imagePaths")).size());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsConfirmedAndJoinsTheAnnouncement() throws IOException {
        add("拍照");
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        Activity confirm = AppHost.follow();
        assertEquals(photo.getAbsolutePath(), confirm.getIntent().getStringExtra("photoPath"));
        confirm.findViewById(R.id.activity_photograph_choose_attachment_sure).performClick();
        returnResult(confirm, release);
        AppHost.run(300);
        assertEquals(2, attachments().getAdapter().getCount());
        assertEquals(Arrays.asList(true), Arrays.asList(photo.exists()));
    }
}
