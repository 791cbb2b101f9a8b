/*
 * Robolectric tests that drive the study group screens against a local server, which is started
 * fresh before each test. Each test logs in, moves between activities with taps and
 * AppHost.follow, then checks visible texts, intent extras, the server's store and recorded
 * requests, and the chat client's conversations. A student account checks the member view, a
 * teacher account checks renaming and closing the chat, and the last test checks navigation from
 * the team screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.host.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyGroupTest {

    /**
     * Replaced before every test; tests read its store and its recorded requests to see what the
     * screens sent and saved.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /** Logs in and opens 学习组 from the contacts tab. */
    private static ActivityStudyGroup myGroups(String user, String password) {
        MainTabActivity main = AppHost.login(user, password);
        main.findViewById(R.id.main_tab_contact).performClick();
        // Lets the tab switch be handled before the study group row on the contacts tab is
        // clicked.
        AppHost.run(200);
        main.findViewById(R.id.layout_study_group).performClick();
        ActivityStudyGroup groups = (ActivityStudyGroup) AppHost.follow();
        // Every caller goes on to use 软件工程学习组, so the list must have loaded before taps or text
        // checks happen.
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("软件工程学习组"));
        return groups;
    }

    /**
     * Waits for "6人", the member count the list shows for 软件工程学习组, so it only fits groups with six
     * members.
     */
    private static StudyGroupDetailDataActivity openDetail(ActivityStudyGroup groups, String name) {
        Ui.tap(groups, name);
        StudyGroupDetailDataActivity detail = (StudyGroupDetailDataActivity) AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("6人"));
        return detail;
    }

    @Test
    public void myGroupsOpenTheirDetailOrTheirGroupChatAndAMemberClearsTheGroupsHistory() {
        ActivityStudyGroup groups = myGroups("student1", "123456");
        assertTrue(AppHost.visibleTexts(groups).containsAll(Arrays.asList("6人", "高数互助组", "3人")));
        // The list holds only the user's own groups, so a group student1 is not in must be absent.
        assertFalse(AppHost.visibleTexts(groups).contains("英语角"));

        // 高数互助组's chat is shut (openState 1) and I am in its chat group: the group chat opens.
        Ui.tap(groups, "高数互助组");
        Activity chat = AppHost.follow();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("g1002", chat.getIntent().getStringExtra("groupId"));
        // The chat screen is told which conversation to open only through these two intent extras.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));

        StudyGroupDetailDataActivity detail = openDetail(groups, "软件工程学习组");
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("软件工程学习组", "王老师", "张三", "王五", "陈晨", "安然")));
        // For a plain member the rename and close-chat rows are hidden; teacher1 sees the rename
        // row in the next test.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_change_group_name).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_close_chat).getVisibility());

        // The conversation g1001 must exist first, or the check after clearing would pass without
        // the clear doing anything.
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey("g1001"));
        detail.findViewById(R.id.clear_all_history).performClick();
        Ui.answer(detail, "OK");
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey("g1001"));
    }

    @Test
    public void theManagerRenamesTheGroupAndClosesItsChat() {
        ActivityStudyGroup groups = myGroups("teacher1", "abcdef");
        StudyGroupDetailDataActivity detail = openDetail(groups, "软件工程学习组");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_change_group_name).getVisibility());

        detail.findViewById(R.id.rl_change_group_name).performClick();
        StudyGroupEditActivity edit = (StudyGroupEditActivity) AppHost.follow();
        ((EditText) edit.findViewById(R.id.edittext)).setText("软件工程学习小组");
        edit.getRightBtn().performClick();
        // The edit screen finishes only after a save is accepted; returnResult then hands its
        // result to the detail screen, which shows the new name.
        AppHost.waitUntil(edit::isFinishing);
        Ui.returnResult(detail, edit);
        assertEquals("软件工程学习小组", Store.str(server.getStore().find("teams", "id", "t1"), "name"));
        assertTrue(AppHost.visibleTexts(detail).contains("软件工程学习小组"));

        detail.findViewById(R.id.iv_switch_block_groupmsg).performClick();
        // Waits for the updateOpenState request to reach the server, then runs on so the reply is
        // handled before openState and the switch icon are checked.
        AppHost.waitUntil(() -> !server.requests("megrez.team.updateOpenState").isEmpty());
        AppHost.run(500);
        assertEquals("1", Store.str(server.getStore().find("teams", "id", "t1"), "openState"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_switch_unblock_groupmsg).getVisibility());
    }

    @Test
    public void anEmptyNameIsRefusedByTheServerAndTheEditScreenStays() {
        ActivityStudyGroup groups = myGroups("teacher1", "abcdef");
        StudyGroupDetailDataActivity detail = openDetail(groups, "软件工程学习组");
        detail.findViewById(R.id.rl_change_group_name).performClick();
        StudyGroupEditActivity edit = (StudyGroupEditActivity) AppHost.follow();
        ((EditText) edit.findViewById(R.id.edittext)).setText("  ");
        edit.getRightBtn().performClick();
        AppHost.waitUntil(() -> "学习组名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the edit screen stays open and the stored name of t1 is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("软件工程学习组", Store.str(server.getStore().find("teams", "id", "t1"), "name"));
    }

    @Test
    public void theTeamScreensStudyGroupRowOpensMyGroupsAndItsSearchBarTheSearch() {
        // Only the logged-in session is needed; the team screen is started directly with an empty
        // intent.
        AppHost.login("student1", "123456");
        ActivityTeam team = AppHost.start(ActivityTeam.class, new Intent());
        Ui.tap(team, "学习组");
        // Steps.next is given the activity class each tap is expected to open.
        Steps.next(ActivityStudyGroup.class);
        team.findViewById(R.id.layout_search).performClick();
        Steps.next(SearchActivity.class);
    }
}
