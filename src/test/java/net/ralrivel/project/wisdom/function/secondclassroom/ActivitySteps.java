package net.ralrivel.project.wisdom.function.secondclassroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.host.AppHost;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertNotNull;

/** A user's steps on the activity screens: tapping a row by its text, opening a task's page as the home list does. */
public final class ActivitySteps {

    private ActivitySteps() {
    }

    /** Taps the nearest clickable view around the shown text. */
    public static void tap(View root, String text) {
        View v = AppHost.findText(root, text);
        assertNotNull("nothing shows " + text, v);
        // Climbs until a view has a click listener. If none has one, the click lands on the
        // topmost View reached, with no listener to act.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static Activity open(Activity from, String text) {
        tap(from.getWindow().getDecorView(), text);
        return AppHost.follow();
    }

    /** Opens the student's page of a task with the extras the home list passes (logging student1 in first if no one is). */
    public static StudentActivityDetailActivity detail(WisdomProviderServer server, String taskId) {
        // Logs student1 in only when no one is logged in; an existing session for another user is
        // kept.
        if (UserManager.getInstance().getCurrentUser() == null) {
            AppHost.login("student1", "123456");
        }
        JsonObject t = server.getStore().find("activityTasks", "taskId", taskId);
        Intent intent = new Intent();
        // These extras go in as strings, taken from the task record as they are.
        for (String k : new String[]{"activityId", "taskId", "taskName", "startTime", "endTime", "imageUrl", "placeStartTime", "placeEndTime"}) {
            intent.putExtra(k, Store.str(t, k));
        }
        // These go in as ints, so the screen has to read them with getIntExtra; 0 is passed to
        // toInt as the fallback.
        for (String k : new String[]{"maxMemberNum", "memberNum", "organizeMode", "organizer", "isInterDay"}) {
            intent.putExtra(k, Store.toInt(Store.str(t, k), 0));
        }
        return AppHost.start(StudentActivityDetailActivity.class, intent);
    }

    /** A task's record in the stand-in's store (a test sets the dates its case needs). */
    public static JsonObject task(WisdomProviderServer server, String taskId) {
        return server.getStore().find("activityTasks", "taskId", taskId);
    }

    /** Opens the task's sign-up from yesterday to a far day, so the case doesn't hang on today's date. */
    public static JsonObject openSignUp(WisdomProviderServer server, String taskId) {
        JsonObject t = task(server, taskId);
        // Yesterday is now minus 86,400,000 ms (24 h), formatted in the default time zone. The end
        // date lies far ahead.
        t.addProperty("applyStartTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        t.addProperty("applyEndTime", "2099-12-31");
        return t;
    }

}
