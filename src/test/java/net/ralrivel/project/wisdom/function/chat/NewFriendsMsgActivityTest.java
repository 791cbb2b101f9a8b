/*
 * Tests student1's invite list, opened from the contacts tab, which holds three stored invites
 * from 安然 (student5), 王老师 and 王五. Agreeing, refusing and deleting are checked both on screen and
 * in the invite table that InviteMessgeDao reads. Agreeing is also checked from the other side by
 * signing in as student5. Group invites are handled on the same detail screen as friend requests.
 */
package net.ralrivel.project.wisdom.function.chat;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.team.Ui;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * Returns only after all three sender names are in, so callers can tap any row.
     */
    private static NewFriendsMsgActivity invites(MainTabActivity main) {
        NewFriendsMsgActivity invites = (NewFriendsMsgActivity) Ui.contactsRow(main, R.id.layout_new_friend);
        // Each row's name comes in a reply of its own.
        AppHost.waitUntil(() -> AppHost.visibleTexts(invites).containsAll(Arrays.asList("安然", "王五", "王老师")));
        return invites;
    }

    /**
     * Reads the stored status of the first invite from the given sender. get() throws if that
     * sender has no stored invite, so pass only a sender that has one.
     */
    private static InviteMesageStatus status(String from) {
        return new InviteMessgeDao(null).getMessagesList().stream().filter(m -> m.getFrom().equals(from)).findFirst().get().getStatus();
    }

    @Test
    public void agreeingMakesUsFriendsOnBothSides() {
        MainTabActivity main = AppHost.login("student1", "123456");
        NewFriendsMsgActivity invites = invites(main);
        // Taps 同意 inside 安然's row. Success needs both student5 in the local contact list and 已同意
        // on screen.
        Ui.tap(Ui.row(invites, "安然"), "同意");
        AppHost.waitUntil(() -> DemoDBManager.getInstance().getContactList().containsKey("student5")
                && AppHost.visibleTexts(invites).contains("已同意"));
        assertEquals(InviteMesageStatus.AGREED, status("student5"));

        // Signed in as student5, the list shows 小张's answer and student1 is a contact, so the
        // friendship holds on both sides.
        Ui.logout(main);
        MainTabActivity other = AppHost.login("student5", "111111");
        NewFriendsMsgActivity answers = (NewFriendsMsgActivity) Ui.contactsRow(other, R.id.layout_new_friend);
        AppHost.waitUntil(() -> AppHost.visibleTexts(answers).containsAll(Arrays.asList("小张", "已同意你的好友请求")));
        assertTrue(DemoDBManager.getInstance().getContactList().containsKey("student1"));
    }

    @Test
    public void theDetailRefusesAFriendAndJoinsAGroup() {
        NewFriendsMsgActivity invites = invites(AppHost.login("student1", "123456"));
        // Tapping the row body, not a button, opens the detail screen.
        Ui.tap(invites, "安然");
        NewFriendsMsgDetailActivity detail = (NewFriendsMsgDetailActivity) AppHost.follow();
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("好友申请", "安然", "我是安然，一起学习吧", "同意", "拒绝")));
        Ui.tap(detail, "拒绝");
        // Waits on the stored status, then lets the app run 200 more so the refusal message is on
        // screen before it is read.
        AppHost.waitUntil(() -> status("student5") == InviteMesageStatus.REFUSED);
        AppHost.run(200);
        assertTrue(AppHost.visibleTexts(detail).contains("你已拒绝此人，如果希望加他（她）为好友，请进入此人主页，点击加为好友"));
        // Once the detail screen's result reaches the list, the row shows 已拒绝.
        Ui.returnResult(invites, detail);
        assertTrue(AppHost.visibleTexts(invites).contains("已拒绝"));

        // 王老师's entry is a group invite. Agreeing joins g2003, which must then be among the
        // client's groups and stored as AGREED.
        Ui.tap(invites, "王老师");
        NewFriendsMsgDetailActivity group = (NewFriendsMsgDetailActivity) AppHost.follow();
        assertTrue(AppHost.visibleTexts(group).containsAll(Arrays.asList("入群申请", "申请加入 数据结构讨论群 群")));
        Ui.tap(group, "同意");
        AppHost.waitUntil(() -> AppHost.visibleTexts(group).contains("你已经成为群成员，快来打招呼吧"));
        assertTrue(EMClient.getInstance().groupManager().getAllGroups().stream().anyMatch(g -> g.getGroupId().equals("g2003")));
        assertEquals(InviteMesageStatus.AGREED, status("g2003"));
    }

    @Test
    public void aRowIsDeletedAndTheRestAreClearedAfterConfirming() {
        NewFriendsMsgActivity invites = invites(AppHost.login("student1", "123456"));
        // Deleting one row leaves 2 of the 3 stored invites.
        Ui.tap(Ui.row(invites, "王五"), "删除");
        AppHost.run(200);
        assertFalse(AppHost.visibleTexts(invites).contains("王五"));
        assertEquals(2, new InviteMessgeDao(null).getMessagesList().size());

        // The header's right image button clears all invites once the dialog is answered OK. The
        // table is then empty and 安然 is gone from the screen.
        invites.getRightImageBtn().performClick();
        Ui.answer(invites, "OK");
        assertTrue(new InviteMessgeDao(null).getMessagesList().isEmpty());
        assertFalse(AppHost.visibleTexts(invites).contains("安然"));
    }
}
