/*
 * Logs in, switches to the discovery tab and checks its row texts. It then clicks two rows and
 * confirms that neither click started an activity.
 */
package net.ralrivel.project.wisdom.function.discovery;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void theDiscoveryTabShowsItsRowsWhichOpenNothingYet() throws Exception {
        // The server handle is not kept, because nothing here inspects server requests.
        AppHost.startServer();
        MainTabActivity main = AppHost.login("student1", "123456");
        main.findViewById(R.id.main_tab_discovery).performClick();
        // Gives the tab switch 300 ms to show the fragment before its texts are read.
        AppHost.run(300);
        assertTrue(AppHost.visibleTexts(main).containsAll(Arrays.asList("试题", "知识点题库", "搜索试题", "功能开发中")));
        main.findViewById(R.id.fragment_discovery_exam_rlay).performClick();
        main.findViewById(R.id.fragment_discovery_search_question_rlay).performClick();
        // getNextStartedActivity returns null when no activity intent is pending, so this shows
        // that neither click started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
