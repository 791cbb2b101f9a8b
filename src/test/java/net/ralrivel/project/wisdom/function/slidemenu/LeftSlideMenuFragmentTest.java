/*
 * One Robolectric test logs in as teacher1 and opens the left drawer from the header button. It
 * checks that the visible texts include the user's name, the default signature string and the
 * current tenant's name. It then taps two menu entries, each of which must open the expected
 * screen. Frames are drawn before the drawer check because opening the drawer is animated.
 */
package net.ralrivel.project.wisdom.function.slidemenu;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.host.Steps;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeftSlideMenuFragmentTest {

    @Test
    public void theMenuShowsWhoIAmAndLeadsToSettingsAndMyProfile() throws Exception {
        // The server handle is not kept because this test checks only the screen.
        AppHost.startServer();
        // teacher1 has written no signature: the menu shows the default one
        MainTabActivity main = AppHost.login("teacher1", "abcdef");
        main.findViewById(R.id.header_left_image_btn).performClick();
        // Drawing 10 frames lets the drawer's opening finish before isDrawerOpen is asked.
        Steps.drawFrames(main, 10);
        assertTrue(((DrawerLayout) main.findViewById(R.id.main_tab_drawer)).isDrawerOpen(GravityCompat.START));
        View menu = main.findViewById(R.id.main_tab_menu);
        assertTrue(AppHost.visibleTexts(main).containsAll(Arrays.asList("王老师", main.getString(R.string.default_sign),
                TenantManager.getInstance().getCurrentTenant().getTenantName())));

        // Each tap gives the menu text and the activity class the tap must open.
        Steps.tap(menu, "设置", SettingActivity.class);
        Steps.tap(menu, "个人信息", PersionalInformationActivity.class);
    }
}
