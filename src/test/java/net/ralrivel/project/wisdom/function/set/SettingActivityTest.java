/*
 * Robolectric tests for the settings screen and the screens it opens: log-out, closing the app,
 * the message-alert and privacy switches, help tips and the version check. setUp starts the
 * server, logs in as student1 and starts SettingActivity. After each test, restoreSwitches()
 * writes every switch preference back to true for user u1001. open() clicks a settings row and
 * follows the screen it starts, and tapInDialog() clicks a text in the latest dialog. The
 * close-app test swaps AppContext's private thread pool by reflection and puts the original back
 * in a finally block.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private WisdomProviderServer server;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("student1", "123456");
        settings = AppHost.start(SettingActivity.class, new Intent());
    }

    /** The app keeps its preferences across tests: the switches go back to their default (on). */
    @After
    public void restoreSwitches() {
        for (ToggleButtonTypeEnum t : ToggleButtonTypeEnum.values()) {
            // Each preference key is the switch's ext prefix followed by the user id, so only the
            // logged-in student's values are reset.
            AppContext.getInstance().getPreference().save(t.getExt() + "u1001", true);
        }
    }

    /**
     * Takes the view id of a row on the settings screen.
     */
    private Activity open(int row) {
        settings.findViewById(row).performClick();
        return AppHost.follow();
    }

    private static void tapInDialog(String text) {
        // Always acts on the most recent dialog, so when one dialog opens another, the second is
        // the one clicked.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutGoesBackToTheLoginScreen() {
        // The same row opens a choice dialog that offers both log-out and closing the app.
        settings.findViewById(R.id.setting_log_out_txt).performClick();
        tapInDialog("退出登录");
        // Log-out passes through the splash screen to login, clears the current user and finishes
        // settings.
        assertTrue(AppHost.follow() instanceof SplashActivity);
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertNull(UserManager.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closeTheAppAsksFirstThenGoesHomeAndEndsTheProcess() throws Exception {
        settings.findViewById(R.id.setting_log_out_txt).performClick();
        tapInDialog("关闭应用");
        // Choosing to close opens a second confirm dialog; cancelling it must leave settings
        // running.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm, R.id.dialog_text).endsWith("关闭应用后将不再接收新通知，确认关闭吗？"));
        tapInDialog("取消");
        assertFalse(confirm.isShowing());
        assertFalse(settings.isFinishing());

        // closeApp ends the process a second later; the test stops its thread there, before it ends the JVM.
        CountDownLatch ending = new CountDownLatch(1);
        Field field = AppContext.class.getDeclaredField("mCachedThreadPool");
        field.setAccessible(true);
        Object pool = field.get(AppContext.getInstance());
        // The replacement pool counts down the latch and then parks forever inside isShutdown, so
        // the close path's later call into the pool stops there, and the latch shows that call was
        // reached.
        field.set(AppContext.getInstance(), new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public boolean isShutdown() {
                ending.countDown();
                while (true) {
                    LockSupport.park();
                }
            }
        });
        // The try/finally puts the original pool back even when an assertion fails, so later tests
        // get a working pool.
        try {
            settings.findViewById(R.id.setting_log_out_txt).performClick();
            tapInDialog("关闭应用");
            tapInDialog("确认关闭");
            // Confirming sends a CATEGORY_HOME intent, finishes settings and saves isNormalExit as
            // true.
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertTrue(settings.isFinishing());
            assertTrue(AppContext.getInstance().getPreference().getBoolean("isNormalExit", false));
            // Waits up to five seconds for the delayed step to reach the pool.
            assertTrue(ending.await(5, TimeUnit.SECONDS));
        } finally {
            field.set(AppContext.getInstance(), pool);
        }
    }

    @Test
    public void messageAlertSwitchesFollowTheMasterAndAreKeptAcrossARestart() {
        Activity alerts = open(R.id.setting_message_warining_txt);
        int[] children = {R.id.togglebt_show_newmessage, R.id.togglebt_notice_message, R.id.toggle_private_online,
                R.id.togglebt_party_online, R.id.togglebt_system_message};
        View master = alerts.findViewById(R.id.togglebt_newmessage_warning);
        // The master switch turns all five child switches off.
        master.performClick();
        for (int id : children) {
            assertFalse(alerts.findViewById(id).isSelected());
        }
        // Turning a child on turns the master on. The master stays on while any child is on and
        // goes off only with the last one: system and party both go on, system goes off with the
        // master still on, then party goes off and the master follows.
        alerts.findViewById(R.id.togglebt_system_message).performClick();
        assertTrue(master.isSelected());
        alerts.findViewById(R.id.togglebt_party_online).performClick();
        alerts.findViewById(R.id.togglebt_system_message).performClick();
        assertTrue(master.isSelected());
        alerts.findViewById(R.id.togglebt_party_online).performClick();
        assertFalse(master.isSelected());
        // The test ends with only the notice switch on, so a new screen must show the master and
        // notice selected and the others off.
        alerts.findViewById(R.id.togglebt_notice_message).performClick();

        // A new instance of the screen must read the saved states back.
        Activity again = AppHost.start(SetMessageActivity.class, new Intent());
        assertTrue(again.findViewById(R.id.togglebt_newmessage_warning).isSelected());
        assertTrue(again.findViewById(R.id.togglebt_notice_message).isSelected());
        assertFalse(again.findViewById(R.id.togglebt_party_online).isSelected());
        assertFalse(again.findViewById(R.id.togglebt_show_newmessage).isSelected());
        // getSettingState reads the same stored states by each switch's value.
        assertTrue(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue()));
        assertFalse(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.PartyMessage.getValue()));
    }

    @Test
    public void theFriendValidationSwitchIsKept() {
        Activity privacy = open(R.id.setting_privacy_txt);
        View validation = privacy.findViewById(R.id.toggle_bt_newmessage_warning);
        // Friend validation starts on, the default that the @After method restores; one click
        // stores it off, and a new screen reads it back.
        assertTrue(validation.isSelected());
        validation.performClick();
        assertFalse(AppHost.start(PrivacyActivity.class, new Intent()).findViewById(R.id.toggle_bt_newmessage_warning).isSelected());
        assertFalse(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.FriendsValidation.getValue()));
    }

    @Test
    public void helpShowsTheServersTipsForAndroidInOrder() {
        Activity help = open(R.id.setting_help_txt);
        // The sublist running from the first tip to the end checks that the three tips come last
        // and in the server's order.
        AppHost.waitUntil(() -> AppHost.visibleTexts(help).contains("收不到消息提醒怎么办"));
        List<String> texts = AppHost.visibleTexts(help);
        assertEquals(Arrays.asList("如何查看我的课程", "如何修改个人资料", "收不到消息提醒怎么办"),
                texts.subList(texts.indexOf("如何查看我的课程"), texts.size()));
        // The help request carries appType "2".
        assertEquals("2", server.requests("megrez.help.find").get(0).get("appType"));

        // With the store's tips cleared, opening help a second time shows the no-data view.
        server.getStore().list("helpTips").clear();
        Activity empty = open(R.id.setting_help_txt);
        AppHost.waitUntil(() -> empty.findViewById(R.id.set_help_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutChecksForANewerVersionAndOffersItsDownload() {
        Activity about = open(R.id.setting_about_hongxin_txt);
        // This is asserted without waiting, so the label must already be set when the screen
        // starts.
        assertTrue(AppHost.visibleTexts(about).contains("1.0版"));
        // With only the seeded version, the check shows a toast and opens no update dialog.
        about.findViewById(R.id.new_version_arrow_rel).performClick();
        AppHost.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);

        // A deep copy leaves the seeded entry unchanged. The copy is raised to versionNo 2 so the
        // check finds a newer version, and the 12.0M size shown comes from fields copied from the
        // seeded entry.
        JsonObject v = server.getStore().list("appVersions").get(0).deepCopy();
        v.addProperty("versionNo", 2);
        v.addProperty("versionCode", "2.0");
        v.addProperty("packageUrl", "http://127.0.0.1/app-2.0.apk");
        v.addProperty("summary", "修正若干问题");
        server.getStore().list("appVersions").add(v);
        about.findViewById(R.id.new_version_arrow_rel).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the version code prefixed with V, the size with M and the summary.
        assertEquals(Arrays.asList("最新版本： V2.0", "新版本大小： 12.0M", "修正若干问题"), Arrays.asList(text(dialog, R.id.new_version_txt),
                text(dialog, R.id.new_version_size_txt), text(dialog, R.id.new_version_content_txt)));
        // Confirming closes the dialog and starts an intent whose data is the package URL.
        dialog.findViewById(R.id.update_sure_bt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1/app-2.0.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
