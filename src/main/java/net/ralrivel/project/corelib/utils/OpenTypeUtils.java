/*
 * Sends an ACTION_VIEW intent for a URL string and shows a toast when no app can handle it.
 */
package net.ralrivel.project.corelib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调用浏览器打开网页
 */
public class OpenTypeUtils {

    public static void openWebpage(Context context, String url) {
        // Uri.parse does not validate the string; it is passed through as given.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The NEW_TASK flag lets an application or service context start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开网页的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
