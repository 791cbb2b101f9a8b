/*
 * Starts the app from SplashActivity against the test server and follows it to login. The tests
 * cover the saved provider address, the version check and update dialog, empty-field and
 * wrong-password handling, inactive accounts, a good login, and logout back through splash to
 * login. loginScreen starts the splash and expects LoginActivity next, and typeAndLogin fills both
 * fields and clicks the login button. Several tests change the server's store, either tenants or
 * app versions, before the splash starts, so the startup requests see the changed data.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * The cast fails with ClassCastException if the splash does not lead straight to the login
     * screen.
     */
    private LoginActivity loginScreen() {
        AppHost.start(SplashActivity.class, new Intent());
        return (LoginActivity) AppHost.follow();
    }

    /**
     * The click itself returns at once; callers run or wait on the host afterwards to see the
     * result.
     */
    private static void typeAndLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.user_login_bt).performClick();
    }

    @Test
    public void freshInstallLooksUpTheBackendChecksTheVersionAndShowsTheLogin() {
        loginScreen();
        // After startup, the provider address found for the backend is saved in preferences under
        // providerUrl and equals the server's own URL.
        assertEquals(server.getProviderUrl(), AppContext.getInstance().getPreference().getString("providerUrl", null));
        // The version check request carries versionCode 1.0.
        assertEquals("1.0", server.requests("wisdom.appversion.getCurrentVersion").get(0).get("versionCode"));
        // No dialog is shown when no newer version exists.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTenantTheBackendDoesNotServeIsRefusedItsAddresses() {
        loginScreen();
        // Started again without saved addresses, for a tenant the backend no longer serves.
        server.getStore().list("tenants").clear();
        AppContext.getInstance().getPreference().save("providerUrl", "");
        loginScreen();
        // The address stays empty, so a refused tenant gets nothing saved.
        assertEquals("", AppContext.getInstance().getPreference().getString("providerUrl", null));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndAForcedOneCannotBeClosed() {
        // Adds a copy of the first version entry with versionNo 2 and code 2.0, so the splash sees
        // a newer release.
        JsonObject v = server.getStore().list("appVersions").get(0).deepCopy();
        v.addProperty("versionNo", 2);
        v.addProperty("versionCode", "2.0");
        server.getStore().list("appVersions").add(v);
        AppHost.start(SplashActivity.class, new Intent());
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A normal update leaves the cancel button visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_cannel_bt).getVisibility());

        // Raising v to versionNo 3 and setting forceUpdate 1 is meant to reach the next start as a
        // forced update.
        v.addProperty("versionNo", 3);
        v.addProperty("forceUpdate", 1);
        AppHost.start(SplashActivity.class, new Intent());
        // Waiting for a dialog other than the first shows that the second start has opened its
        // own.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.update_cannel_bt).getVisibility());
        // A forced update hides the cancel button and shows the forced notice text.
        assertEquals(View.VISIBLE, forced.findViewById(R.id.version_update_force_txt).getVisibility());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutAskingTheServer() {
        // An empty password is caught on the device: the toast appears and no login request is
        // logged.
        typeAndLogin(loginScreen(), "student1", "");
        AppHost.run(500);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.system.login").isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        typeAndLogin(loginScreen(), "student1", "wrong");
        AppHost.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves no current user in UserManager.
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void anInactiveAccountIsSentToActivation() {
        LoginActivity login = loginScreen();
        typeAndLogin(login, "student2", "654321");
        // Both conditions are needed, because the latest dialog must be the one that carries the
        // modify button, not just any dialog.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.immedially_modified_bt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.immedially_modified_bt).performClick();
        Activity next = AppHost.follow();
        assertTrue(next instanceof UpdatePasswordActivity);
        // The password screen is opened with state 2; the default of 0 would show the extra was
        // missing.
        assertEquals(2, next.getIntent().getIntExtra("state", 0));
    }

    @Test
    public void theRightPasswordOpensTheHomeTabWithTheServersDataAndLogoutGoesBack() {
        MainTabActivity main = AppHost.login("student1", "123456");
        // The user id returned for this login is stored as the current user.
        assertEquals("u1001", UserManager.getInstance().getCurrentUser().getUserId());
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("大学英语"));
        assertFalse(AppHost.visibleTexts(main).contains("线性代数"));

        main.findViewById(R.id.main_tab_setting).performClick();
        AppHost.run(500);
        main.findViewById(R.id.setting_log_out_txt).performClick();
        // Confirms logout by clicking the 退出登录 text in the dialog's decor view.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        Activity splash = AppHost.follow();
        // Logout restarts at the splash, which moves on to login, and the current user is cleared.
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertNull(UserManager.getInstance().getCurrentUser());
    }
}
