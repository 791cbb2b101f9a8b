package net.ralrivel.project.wisdom.host;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import wisdomprovider.WisdomProviderServer;

/**
 * The start: runs SplashActivity as the host would, follows the app to the screen it opens, prints that
 * screen's texts and saves a screenshot. With -Dlogin=user:password it then logs in and does the same for
 * the main screen. Run: mvn -q test -Dtest=AppLauncher [-Dlogin=student1:123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * No assertions: prints texts and writes numbered PNGs under target/screens, and the class's
     * NATIVE graphics mode makes those PNGs show drawn pixels.
     */
    @Test
    public void launch() throws Exception {
        WisdomProviderServer server = AppHost.startServer();
        {
            System.out.println("backend stand-in: " + server.getRoot());
            AppHost.start(SplashActivity.class, new Intent());
            Activity screen = AppHost.follow();
            show(screen, "target/screens/1-" + screen.getClass().getSimpleName() + ".png");
            String login = System.getProperty("login");
            // Logs in only if the property is set and the first screen is the login screen;
            // otherwise the run stops after the first screenshot.
            if (login != null && screen instanceof LoginActivity) {
                // The limit of 2 keeps colons in the password: "student1:a:b" gives the password
                // "a:b", and no colon gives an empty one.
                String[] parts = login.split(":", 2);
                ((EditText) screen.findViewById(R.id.phoneNumber)).setText(parts[0]);
                ((EditText) screen.findViewById(R.id.user_pwd)).setText(parts.length > 1 ? parts[1] : "");
                ((Button) screen.findViewById(R.id.user_login_bt)).performClick();
                Activity next = AppHost.follow();
                // App time for the screen's requests to be answered, so the screenshot shows its
                // data.
                AppHost.run(2000);
                show(next, "target/screens/2-" + next.getClass().getSimpleName() + ".png");
                if (next instanceof InterestActivity) {
                    // A first login asks for interests; skip to the main screen.
                    next.findViewById(R.id.base_header_right_btn).performClick();
                    next = AppHost.follow();
                    AppHost.run(3000);
                    show(next, "target/screens/3-" + next.getClass().getSimpleName() + ".png");
                }
            }
        }
    }

    private static void show(Activity screen, String png) throws Exception {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        AppHost.screenshot(screen, new File(png));
        System.out.println("screenshot: " + png);
    }
}
