/*
 * Tests the interest picker that comes on a student's first login. firstLogin marks u1001 as
 * logging in for the first time, goes from the splash screen through the login form, and expects
 * InterestActivity next. The tests then tap interests, press finish, and check the submit request,
 * the userInterests records and the home page. Tapping an interest toggles it, and the music
 * interest starts out selected, which both tests rely on.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /** The first login of student1: the interests come before the main screen. */
    private InterestActivity firstLogin() {
        // The preference key is "isFirstLogin" followed by the user id. Setting it to True before
        // login sends the login to the interest screen.
        AppContext.getInstance().getPreference().save("isFirstLoginu1001", BooleanEnum.True.getValue());
        AppHost.start(SplashActivity.class, new Intent());
        Activity login = AppHost.follow();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("student1");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        login.findViewById(R.id.user_login_bt).performClick();
        InterestActivity interests = (InterestActivity) AppHost.follow();
        // Waits for an interest label, so the list has loaded before any tap.
        AppHost.waitUntil(() -> AppHost.visibleTexts(interests).contains("阅读"));
        return interests;
    }

    /**
     * Taps each label in order. A label tapped a second time turns off again.
     */
    private void tap(Activity a, String... labels) {
        for (String l : labels) {
            ActivitySteps.tap(a.getWindow().getDecorView(), l);
        }
    }

    @Test
    public void theChosenInterestsAreStoredAndTheHomePageFollowsThem() {
        InterestActivity interests = firstLogin();
        assertTrue(AppHost.visibleTexts(interests).containsAll(Arrays.asList("音乐", "公益", "戏剧", "跳过")));
        // Music was already selected, so tapping it turns it off. Only reading and photography
        // stay chosen, and they are submitted as "i4,i6".
        tap(interests, "音乐", "阅读", "摄影");
        interests.findViewById(R.id.interest_finish_tv).performClick();
        MainTabActivity main = (MainTabActivity) AppHost.follow();
        assertEquals("i4,i6", server.requests("wisdom.interest.submit").get(0).get("interestIds"));
        // The home page then lists activities matching the chosen interests.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("读书分享会（第一期）"));
        assertTrue(AppHost.visibleTexts(main).contains("摄影采风"));
        assertEquals(2, server.getStore().filter("userInterests", "userId", "u1001").size());
        // The records follow the submitted order, so the second one is i6.
        assertEquals("i6", Store.str(server.getStore().filter("userInterests", "userId", "u1001").get(1), "interestId"));
    }

    @Test
    public void noneOrMoreThanTenInterestsAreRefused() {
        InterestActivity interests = firstLogin();
        // Turns off the only preselected interest, leaving none, which finishing refuses.
        tap(interests, "音乐");
        interests.findViewById(R.id.interest_finish_tv).performClick();
        assertEquals("请选择兴趣", ShadowToast.getTextOfLatestToast());
        // These eleven taps turn music back on and add ten more, 11 in all, one over the limit of
        // 10.
        tap(interests, "音乐", "公益", "科技", "阅读", "体育", "摄影", "辩论", "舞蹈", "绘画", "书法", "创业");
        interests.findViewById(R.id.interest_finish_tv).performClick();
        assertEquals("最多只能选择10个兴趣", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends a submit request.
        assertTrue(server.requests("wisdom.interest.submit").isEmpty());
    }
}
