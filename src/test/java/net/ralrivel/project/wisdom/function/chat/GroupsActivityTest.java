/*
 * Tests the group chat list that student1 opens from the contacts tab, against a local server that
 * records its requests. The list shows a 新建群聊 entry, IM groups and team chats, and leaves out
 * 高数互助组 and 数据结构讨论群. Tapping an IM group opens ChatActivity for that groupId, while tapping a team
 * chat starts the team detail screen. A new group needs a name and appears once the list is opened
 * again.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.team.StudyGroupDetailDataActivity;
import net.ralrivel.project.wisdom.function.team.Ui;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    /**
     * Kept so a test can read back the requests the app sent.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    private static GroupsActivity groups() {
        return groups(AppHost.login("student1", "123456"));
    }

    /**
     * Opens the list from the contacts row and returns only after 计算机学院交流群 shows, so callers see
     * loaded data.
     */
    private static GroupsActivity groups(MainTabActivity main) {
        GroupsActivity groups = (GroupsActivity) Ui.contactsRow(main, R.id.layout_group_chat);
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("计算机学院交流群"));
        return groups;
    }

    @Test
    public void myGroupChatsLeaveOutShutTeamChatsAndOpenTheChatOrTheTeam() {
        GroupsActivity groups = groups();
        List<String> texts = AppHost.visibleTexts(groups);
        assertTrue(texts.containsAll(Arrays.asList("新建群聊", "篮球兴趣群", "软件工程学习组")));
        assertFalse(texts.contains("高数互助组"));
        assertFalse(texts.contains("数据结构讨论群"));
        // The team lookup is sent with student1's user id, u1001.
        assertEquals("u1001", server.requests("megrez.team.findUserIdByGroupIds").get(0).get("userId"));

        Ui.tap(groups, "计算机学院交流群");
        // The tap on an IM group must lead to a ChatActivity whose groupId extra is g2001 and
        // which shows that group's history.
        Activity chat = AppHost.follow();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("g2001", chat.getIntent().getStringExtra("groupId"));
        assertTrue(AppHost.visibleTexts(chat).containsAll(Arrays.asList("计算机学院交流群", "王老师：本周五下午开年级会")));

        // A team chat entry leads to StudyGroupDetailDataActivity with teamId t1 rather than to a
        // chat.
        Ui.tap(groups, "软件工程学习组");
        Intent team = Ui.next();
        assertEquals(StudyGroupDetailDataActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("t1", team.getStringExtra("teamId"));
    }

    @Test
    public void aNewGroupNeedsANameAndIsListedOnceMade() {
        MainTabActivity main = AppHost.login("student1", "123456");
        GroupsActivity groups = groups(main);
        Ui.tap(groups, "新建群聊");
        NewGroupActivity create = (NewGroupActivity) AppHost.follow();
        // Confirming with an empty name must raise the 请输入群名称 toast.
        create.getRightBtn().performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("期末复习群");
        create.getRightBtn().performClick();
        // The create screen finishing marks a successful create.
        AppHost.waitUntil(create::isFinishing);
        // The list reads the groups when it opens: opened again, it shows the new one.
        groups.finish();
        assertTrue(AppHost.visibleTexts(groups(main)).contains("期末复习群"));
    }
}
