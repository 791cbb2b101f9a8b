/*
 * Stands in for the media store in tests. install clears the shared picture list and registers
 * this provider under the MediaStore authority, so the app's image queries read the paths in that
 * list. Tests write files with picture and must add them to the list themselves, since picture
 * does not. insert, update and delete store nothing.
 */
package net.ralrivel.project.wisdom.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's picture store (MediaStore) for the tests: answers the pictures a test put there, and scans a file (the camera's). */
public class Album extends ContentProvider {
    /**
     * Static, so it is shared by every test in the JVM; install empties it.
     */
    public static final List<File> pictures = new ArrayList<>();

    /** An empty store, in place of MediaStore. */
    public static void install() {
        pictures.clear();
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
    }

    /** A small picture written at the given place. */
    public static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 PNG; the quality of 100 has no effect because PNG is lossless.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // One DATA column of absolute paths, one row per listed file in list order. Projection,
        // selection and sort order are ignored, and an empty list gives an empty cursor.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File f : pictures) {
            c.addRow(new Object[]{f.getAbsolutePath()});
        }
        return c;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // Answers any method by wrapping the path given in arg as a file Uri under EXTRA_STREAM.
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
