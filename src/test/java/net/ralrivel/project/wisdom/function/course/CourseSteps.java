package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a student does on the course screens: log in and open a course from the home tab, tap what the screen shows. */
public final class CourseSteps {

    private CourseSteps() {
    }

    /**
     * Controllers started through follow, ended and cleared by destroyAll after each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Logs in as student1 and opens the course from the home tab's "my courses" rows. */
    public static CourseActivity1 openCourse(String courseName) {
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains(courseName));
        tap(main, courseName);
        return (CourseActivity1) follow();
    }

    /** Opens the course 高等数学 and, one after the other, the topics of its tree. */
    public static CourseActivity1 openTopics(String... topics) {
        CourseActivity1 course = openCourse("高等数学");
        // Only the first topic is awaited; each later topic must already show once the ones before
        // it have been tapped, or tap fails.
        AppHost.waitUntil(() -> shows(course, topics[0]));
        for (String topic : topics) {
            tap(course, topic);
        }
        return course;
    }

    /** Opens the course 高等数学 on its live class tab and waits for the class's activities. */
    public static CourseActivity1 openLiveClass() {
        CourseActivity1 course = openCourse("高等数学");
        tap(course, "课堂活动");
        AppHost.waitUntil(() -> shows(course, "课堂讨论：无穷小的比较"));
        return course;
    }

    /** Like AppHost.follow, but the screen is destroyed by destroyAll (it polls the server on threads of its own). */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        // A one-element array lets the lambda keep the intent it took; each poll removes one
        // queued intent.
        final Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = nextIntent()) != null);
        try {
            // The activity is built with the intent itself so its extras arrive; setup drives it
            // to resumed.
            ActivityController<?> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
            STARTED.add(c.setup());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to a screen from the one it opened (that one closes). */
    public static void comeBack(Activity to, Activity from) {
        // The closing screen is destroyed before the returning one restarts, in that order.
        for (ActivityController<?> c : STARTED) {
            if (c.get() == from) {
                c.pause().stop().destroy();
            }
        }
        for (ActivityController<?> c : STARTED) {
            if (c.get() == to) {
                // The returning screen goes through restart, start and resume, so anything it
                // reloads there runs again.
                c.pause().stop().restart().start().resume();
            }
        }
    }

    /** Ends the screens this test started (their polling threads stop), newest first. */
    public static void destroyAll() {
        // Newest first, so a screen ends before the one that opened it.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        STARTED.clear();
    }

    /** Taps the row or button that shows the text (the nearest view with a click listener). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener; with none, the topmost view
        // reached gets the click.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts, and inputs are skipped; the first match in
        // depth-first order wins.
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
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

    /** Whether the screen shows the text (typed text in an input does not count). */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The screen the app asked to start next (not started). */
    public static Intent nextIntent() {
        // Each call removes the intent it returns; null when nothing is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent tells Robolectric which for-result start this result
        // answers.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
