/*
 * Opens a file in whatever app handles its MIME type. The MIME type is looked up from the file
 * extension through MimeTypeMap. If no app can open the file, a toast is shown instead.
 */
package net.ralrivel.project.corelib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 按扩展名调用系统应用打开文件
 */
public class OpenFileUtil {

    public static void openFile(File file, Context context) {
        String name = file.getName();
        // With no dot, lastIndexOf returns -1 and the whole name becomes the extension.
        // "Report.PDF" is lower-cased to "pdf" before the lookup.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The NEW_TASK flag lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
