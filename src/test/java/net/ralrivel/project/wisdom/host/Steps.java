package net.ralrivel.project.wisdom.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansarix.pickerview.loop.common.view.LoopView;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does beyond AppHost's steps: tapping a list row by its text, turning a picker wheel. */
public final class Steps {

    private Steps() {
    }

    /** Taps the row (the nearest clickable view) that shows the text; answers the screen it opened. */
    public static Intent tap(View root, String text, Class<?> opens) {
        // Unlike Ui.tap, this climbs only to listeners and never item-clicks an AdapterView row;
        // such a view must exist above the text, or the walk leaves the view tree.
        View v = AppHost.findText(root, text);
        assertNotNull("no row shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return next(opens);
    }

    /** The screen the app started last, which must be of the given type. */
    public static Intent next(Class<?> opens) {
        // Does not wait: the screen must already be started when this is called. The intent is
        // removed as it is read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }


    /** Runs the screen for a while, drawing its frames as a display would (a drawer slides only while drawn). */
    public static void drawFrames(Activity activity, int frames) {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, since createBitmap throws on a width or height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            // Each frame is drawn and then 100 ms run, so 5 frames give 500 ms of app time plus
            // settling.
            root.draw(canvas);
            AppHost.run(100);
        }
    }

    /** The picker window shown last. */
    public static View popup() {
        // A popup must have been shown already.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns a wheel until the given row stops in the middle. */
    public static void turn(View wheel, int row) {
        ((LoopView) wheel).setInitPosition(row);
        ((LoopView) wheel).itemSelected();
    }
}
