/*
 * Robolectric tests drive the password change that an inactive account must make after logging in,
 * against a server that setUp starts before each test. passwordChange goes from the splash screen
 * through login and the prompt dialog to the old-password screen, and newPassword submits an old
 * password and returns the screen it opens. The tests then check toasts, which screen starts next,
 * and the user row in the server's store. Every click that starts a screen is followed by
 * AppHost.follow, which hands back that screen, so clicks and follow calls must keep this order.
 */
package net.ralrivel.project.wisdom.function.set.updatepassword;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * Kept so tests can read the server's store and the list of requests it received.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test asserts against the server started for it.
        server = AppHost.startServer();
    }

    /** student2's account is inactive: the login sends it to the password change. */
    private Activity passwordChange() {
        // The splash screen comes first, and the next follow returns the login screen it opens.
        AppHost.start(SplashActivity.class, new Intent());
        Activity login = AppHost.follow();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("student2");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("654321");
        login.findViewById(R.id.user_login_bt).performClick();
        // The login reply comes back asynchronously, so the wait polls until a dialog exists and
        // carries the change-password button; getLatestDialog is null before any dialog is shown.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.immedially_modified_bt) != null);
        // Clicking the dialog button starts the old-password screen, which follow returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.immedially_modified_bt).performClick();
        return AppHost.follow();
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /**
     * The caller must pass the old-password screen; the result is the screen that follow returns
     * after the tap, which is the new-password screen only when the check passes.
     */
    private static Activity newPassword(Activity check, String oldPassword) {
        type(check, R.id.update_password__old_pwd_et, oldPassword);
        check.findViewById(R.id.update_password__next_step_old_pwd_bt).performClick();
        return AppHost.follow();
    }

    @Test
    public void theOldPasswordIsCheckedAndTheNewOneActivatesTheAccountAndLogsIn() {
        // The old password given here is the one the login accepted, so the check passes.
        Activity next = newPassword(passwordChange(), "654321");
        type(next, R.id.new_pwd_enter_a_new_password, "abc12345");
        type(next, R.id.new_pwd_again_validation_edittext_txt, "abc12345");
        next.findViewById(R.id.new_pwd_finish_bt).performClick();
        // Finishing the change returns to the splash screen.
        assertTrue(AppHost.follow() instanceof SplashActivity);
        // Reads user u1002's row from the store: the password is stored as typed, and state
        // becomes "1".
        assertEquals("abc12345", Store.str(server.getStore().find("users", "userId", "u1002"), "password"));
        assertEquals("1", Store.str(server.getStore().find("users", "userId", "u1002"), "state"));

        // The splash screen forwards to login again, where the new password must now work.
        Activity login = AppHost.follow();
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("student2");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("abc12345");
        login.findViewById(R.id.user_login_bt).performClick();
        // The wait ends only when the latest toast shows the expected text after logging in with
        // the new password.
        AppHost.waitUntil(() -> "帐号激活成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        Activity check = passwordChange();
        type(check, R.id.update_password__old_pwd_et, "000000");
        check.findViewById(R.id.update_password__next_step_old_pwd_bt).performClick();
        // Only the error toast ends this wait.
        AppHost.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A null next started activity shows that the refused check opened no new screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewPasswordMustFitTheRuleAndBeTypedTwiceAlike() {
        Activity next = newPassword(passwordChange(), "654321");
        // Three characters is below the 6–20 length named in the expected toast, so the length
        // rule stops the form before the match check.
        type(next, R.id.new_pwd_enter_a_new_password, "abc");
        next.findViewById(R.id.new_pwd_finish_bt).performClick();
        assertEquals("请输入6-20位字母或数字", ShadowToast.getTextOfLatestToast());
        type(next, R.id.new_pwd_enter_a_new_password, "abc12345");
        // Both entries now pass the length rule but differ in their last character, which triggers
        // the second check.
        type(next, R.id.new_pwd_again_validation_edittext_txt, "abc12346");
        next.findViewById(R.id.new_pwd_finish_bt).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Running 500 ms gives any asynchronous request time to reach the server before the check
        // that none was sent.
        AppHost.run(500);
        // Requests are listed by method name, so an empty list shows that neither bad entry was
        // submitted.
        assertTrue(server.requests("megrez.user.updatePasswordAndActivie").isEmpty());
    }
}
