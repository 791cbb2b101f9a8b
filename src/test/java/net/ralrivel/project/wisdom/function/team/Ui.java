package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Taps what a user taps in this area's lists: the row (or the clickable view) that shows a text. */
public final class Ui {

    private Ui() {
    }

    /**
     * Searches the activity's whole window.
     */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View v = AppHost.findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Walks up from the view showing the text. A view with its own click listener wins;
        // otherwise, a direct child of an AdapterView gets an item click, since list rows usually
        // have no listener of their own.
        for (View child = v; ; child = (View) child.getParent()) {
            ViewParent parent = child.getParent();
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // getPositionForView expects the AdapterView's direct child, which is why the test
                // is on the parent; the item id comes from the adapter at that position.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            // Reaching the window's root ends the walk with this error, before the cast in the
            // next step.
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing to tap at " + text);
            }
        }
    }

    /** The list row that shows the text. */
    public static View row(Activity activity, String text) {
        View v = AppHost.findText(activity.getWindow().getDecorView(), text);
        // Climbs to the direct child of an AdapterView, that is, the row; v turns null if the text
        // is not shown or not inside a list.
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row shows " + text);
        }
        return v;
    }

    /** The screen the app asked to open next, not started (for a path's last step). */
    public static Intent next() {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. getNextStartedActivity removes what it
        // returns, so the one non-null result must be kept.
        AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs out from the settings tab, as a user does before another user logs in. */
    public static void logout(MainTabActivity main) {
        main.findViewById(R.id.main_tab_setting).performClick();
        AppHost.run(500);
        main.findViewById(R.id.setting_log_out_txt).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        AppHost.follow();
        AppHost.follow();
    }

    /** Opens the contacts tab and taps one of its rows. */
    public static Activity contactsRow(MainTabActivity main, int row) {
        main.findViewById(R.id.main_tab_contact).performClick();
        AppHost.run(200);
        main.findViewById(row).performClick();
        return AppHost.follow();
    }

    /** Comes back to a screen that another one covered (the host runs every started screen at once). */
    public static void resume(Activity activity) {
        // Every started screen stays resumed, so a covered screen never comes back by itself;
        // onResume is called directly, then the app runs 200 ms.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.run(200);
    }

    /** Hands what the screen the caller opened for a result set when it finished back to the caller. */
    public static void returnResult(Activity caller, Activity opened) {
        Intent data = shadowOf(opened).getResultIntent();
        // receiveResult finds the request code by matching the opened screen's intent against the
        // caller's start for a result; follow starts the screen with that same intent.
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), data);
        AppHost.run(200);
    }

    /** Answers the confirm screen the caller opened for a result by tapping one of its buttons. */
    public static void answer(Activity caller, String button) {
        Activity dialog = AppHost.follow();
        tap(dialog, button);
        returnResult(caller, dialog);
    }

}
