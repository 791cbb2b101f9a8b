package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import java.util.ArrayList;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

/** The organiser's way into the area for the job tests: the seeded organiser, the dashboard, taps on list rows. */
public final class Organizer {

    private Organizer() {
    }

    public static void login() {
        AppHost.login("organizer1", "112233");
    }

    /** Opens the dashboard of a task with the extras the activity list passes (ActiveHomePageActivity.jumpToDetail). */
    public static ActiveDetailOperatorActivity dashboard(WisdomProviderServer server, String taskId) {
        JsonObject t = server.getStore().find("activityTasks", "taskId", taskId);
        Intent intent = new Intent();
        for (String f : new String[]{"activityId", "taskId", "taskName", "startTime", "endTime", "imageUrl", "placeStartTime", "placeEndTime"}) {
            intent.putExtra(f, Store.str(t, f));
        }
        for (String f : new String[]{"maxMemberNum", "memberNum", "isInterDay"}) {
            // getAsInt needs each field present: a task without one fails here with a
            // NullPointerException, since get returns null.
            intent.putExtra(f, t.get(f).getAsInt());
        }
        final ActiveDetailOperatorActivity a = AppHost.start(ActiveDetailOperatorActivity.class, intent);
        // The task name shows up once the dashboard has loaded; callers can tap its menu right
        // away.
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains(Store.str(t, "taskName")));
        return a;
    }

    /** Opens a menu item of the dashboard and follows to the screen it starts. */
    public static Activity menu(Activity dashboard, String label) {
        tap(dashboard, label);
        return AppHost.follow();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        // Lets the popup open before Robolectric's latest popup window is read.
        AppHost.run(300);
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text the way a finger does: the nearest clickable view around it, or its row in a list. */
    public static void tap(View root, String text) {
        View v = AppHost.findText(root, text);
        if (v == null) {
            // Lists every visible text so a failing test shows what the screen held.
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(text + " is not clickable");
    }


    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped together with everything inside them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed, and blank ones are left out.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
