/*
 * Checks which menu items ActiveDetailOperatorActivity shows for different seeded tasks. These are
 * a sub task, a sub task whose activity has an appointment menu, a main activity whose sub tasks
 * are all finished, and a single running or finished activity. Each grid is read as its visible
 * texts in view order, so both the order of items and hidden items are asserted. It also checks
 * the sign and camera notice, and that the start-sign and announcement buttons open their screens.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementReleaseActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.StartSignActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DashboardTest {

    /**
     * Started fresh in setUp; Organizer.dashboard reads each task's extras from its store.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * Collects only visible, non-blank TextView texts in tree order, so an item that is hidden or
     * out of order fails assertEquals.
     */
    private static List<String> grid(Activity a, int id) {
        return Organizer.texts(a.findViewById(id));
    }

    @Test
    public void aSubTaskShowsItsTaskMenuAndTheMainActivitysMenuOnceAllSubTasksAreFinished() {
        Activity a = Organizer.dashboard(server, "ot1");
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("2026-12-01 至 2026-12-02", "创新楼201", "分组完成创意提案，导师现场点评。")));
        assertEquals(Arrays.asList("成员管理", "签到管理", "公告管理", "晒现场", "评价管理", "子活动完结申请", "成绩分数"),
                grid(a, R.id.gv_active_detail_operator));
        assertEquals(Arrays.asList("相关活动"), grid(a, R.id.gv_active_detail_operator_child));
        // A running task shows the sign and camera notice.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_active_detail_operator_sign_camara_notice).getVisibility());
        a.findViewById(R.id.btn_active_detail_start_sign).performClick();
        Activity start = AppHost.follow();
        assertTrue(start instanceof StartSignActivity);
        // The extra named MaxMemberNum carries 12, the member count that ActiveListTest sees on
        // this task's row next to /30.
        assertEquals(12, start.getIntent().getIntExtra("MaxMemberNum", 0));
        a.findViewById(R.id.btn_active_detail_operator_announcementrelease).performClick();
        assertTrue(AppHost.follow() instanceof AnnouncementReleaseActivity);

        // ot2 is a sub task whose menu also offers 预约管理.
        assertTrue(grid(Organizer.dashboard(server, "ot2"), R.id.gv_active_detail_operator).contains("预约管理"));

        Activity allFinished = Organizer.dashboard(server, "ot6");
        // The child grid adds 证书奖项 and 主活动完结申请 only once every sub task is finished.
        assertEquals(Arrays.asList("相关活动", "证书奖项", "主活动完结申请"), grid(allFinished, R.id.gv_active_detail_operator_child));
        // The notice turns INVISIBLE here, not GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, allFinished.findViewById(R.id.rl_active_detail_operator_sign_camara_notice).getVisibility());
    }

    @Test
    public void aSingleActivityShowsOneMenuByItsCertificateAndIsReadOnlyOnceFinished() {
        Activity a = Organizer.dashboard(server, "ot4");
        assertEquals(Arrays.asList("成员管理", "签到管理", "公告管理", "预约管理", "晒现场", "评价管理", "成绩分数", "证书奖项", "主活动完结申请"),
                grid(a, R.id.gv_active_detail_operator));
        // A single activity has no sub-task grid at all, so that grid is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.gv_active_detail_operator_child).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_active_detail_operator_sign_camara_notice).getVisibility());

        Activity finished = Organizer.dashboard(server, "ot5");
        // Once the activity is finished, 证书奖项 is no longer offered but the finish application
        // stays.
        assertFalse(grid(finished, R.id.gv_active_detail_operator).contains("证书奖项"));
        assertTrue(grid(finished, R.id.gv_active_detail_operator).contains("主活动完结申请"));
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.rl_active_detail_operator_sign_camara_notice).getVisibility());
        // The finished icon appears alongside the hidden notice.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.iv_active_detail_operator_to_detail_finished_icon).getVisibility());
        assertTrue(AppHost.visibleTexts(finished).contains("2026-11-20 08:00-11:00"));
    }
}
