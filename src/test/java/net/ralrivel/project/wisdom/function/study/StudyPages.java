package net.ralrivel.project.wisdom.function.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import wisdomprovider.WisdomProviderServer;

/** Finds what a user sees on the page a question pager shows, and taps it. */
final class StudyPages {

    private StudyPages() {
    }

    /** The root view of the page the user sees (the pager marks its shown fragment visible to the user). */
    static View page(FragmentActivity activity) {
        // Returns the first top-level fragment marked visible that has a view. It returns null
        // while the pager has none attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the view that shows the text, the way a finger reaches its clickable row. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener. If none has one, the topmost view
        // is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // A hidden view hides its whole subtree. The text must equal the whole trimmed text of a
        // TextView.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Uploads a file to the stand-in's file server the way the teacher's tools do; answers the key it is kept under. */
    static String upload(WisdomProviderServer server, String name, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getFileUrl()).openConnection();
        c.setDoOutput(true);
        // The data must not contain the boundary XyZ, or the part would end early.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole reply byte by byte before parsing it as UTF-8.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            // The key the file is kept under is data.attachUrl in the reply.
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().getAsJsonObject("data").get("attachUrl").getAsString();
        }
    }
}
