package net.ralrivel.project.wisdom.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.SxxyzhxyUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the launcher and the job tests: runs the backend stand-in on a free loopback port,
 * points the app's own address settings at it, and follows the app from screen to screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * One server for the whole JVM, reused by each test and reset in between.
     */
    private static WisdomProviderServer server;

    /**
     * Gives the test a stand-in with a fresh store (one server per test JVM, since the app keeps the addresses
     * it looked up in static fields), points the tenant lookup and the static-file root at it, and clears what
     * a previous test's app left in the app's singletons.
     */
    public static WisdomProviderServer startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = new WisdomProviderServer(Store.loadDefault()).start(0);
        } else {
            // Replies to what the previous test's screens sent still come in: let them land while that app is still set up.
            try {
                settle(200);
            } catch (InterruptedException | RuntimeException e) {
                System.err.println("a reply left from the previous test: " + e);
            }
            // The reset comes only after settling, so late traffic from the previous test lands
            // before the fresh store replaces the old one.
            server.reset(Store.loadDefault());
        }
        DemoHXSDKHelper.getInstance(null).logout(false, null);
        ActivityManager.getInstance().finishAllActivity();
        try {
            // This test's app gets its own (empty) preferences and slide menu.
            for (String name : new String[]{"leftSlideMenuFragment", "mPreference"}) {
                Field field = AppContext.class.getDeclaredField(name);
                field.setAccessible(true);
                // leftSlideMenuFragment is static and is cleared with a null target; mPreference
                // belongs to the AppContext instance. The "m" prefix picks which, and a renamed
                // field fails here as an AssertionError.
                field.set(name.startsWith("m") ? AppContext.getInstance() : null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserManager.getInstance().setCurrentUser(null);
        ActivityManager.getInstance().setMainActivity(null);
        // Both environments point at this server, so whichever one the build picks reaches it.
        BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = server.getLookupUrl();
        BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = server.getLookupUrl();
        SxxyzhxyUrl.ZS_SFS_ROOT_HTTP = server.getSfsUrl();
        SxxyzhxyUrl.TEST_SFS_ROOT_HTTP = server.getSfsUrl();
        SxxyzhxyUrl.ZS_UPLOAD_HTTP = server.getFileUrl();
        SxxyzhxyUrl.TEST_UPLOAD_HTTP = server.getFileUrl();
        return server;
    }

    /** Goes from the start through the login screen (skipping the first-login interests) to the main screen. */
    public static MainTabActivity login(String username, String password) {
        start(SplashActivity.class, new Intent());
        Activity login = follow();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(username);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.user_login_bt).performClick();
        Activity next = follow();
        if (next instanceof InterestActivity) {
            next.findViewById(R.id.base_header_right_btn).performClick();
            next = follow();
        }
        // One second of app time lets the main screen's first requests be answered before the
        // caller reads it.
        run(1000);
        return (MainTabActivity) next;
    }

    /** Runs the main looper until the condition holds (requests are answered on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 100);
    }

    /** As above, moving the app's clock by the given milliseconds each round (0: it stands, only what is due runs). */
    public static void waitUntil(Callable<Boolean> condition, long stepMillis) {
        // A real-time limit of 30 s; the app's simulated clock does not count toward it.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                // Moves the main looper's clock by stepMillis; the 20 ms sleep gives the server's
                // threads real time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // The timeout and errors thrown by the condition keep their own message; other
            // exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app run for a while of its own (simulated) time, answering what it sends. */
    public static void run(long millis) {
        try {
            // Steps of 100 ms, so millis is rounded up: 250 runs 300 ms, and 0 runs no step but
            // still settles.
            for (long t = 0; t < millis; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
            }
            settle(60);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Until the stand-in has answered what the app sent (nothing came for the given time), and the app has taken the replies in. */
    private static void settle(long quietMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // At most three rounds, stopping as soon as awaitQuiet returns false; the looper is
        // drained after each one so that replies are taken in and any requests they set off get
        // another round.
        for (int i = 0; i < 3 && server.awaitQuiet(quietMillis); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume; the controller is dropped, so
        // the screen is never paused or destroyed here.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Waits for the screen the app starts next and starts it the way the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        final Intent[] next = new Intent[1];
        // The started intent is removed as it is read, so each follow starts a screen once. The
        // intent must name its component.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return start(type, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view whose text is the given one (in a screen or a dialog's window). */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    /** The shown text view whose text is the given one, or null. */
    public static View findText(View v, String text) {
        // Invisible and gone subtrees are skipped. The search is depth-first, so the first match
        // in child order wins; the match is exact and untrimmed, unlike visibleTexts.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are dropped and the rest trimmed, so lists can be compared without
            // padding.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap throws on a size of zero when the screen has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
