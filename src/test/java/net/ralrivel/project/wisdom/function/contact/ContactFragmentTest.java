/*
 * Checks the contacts tab after student1 logs in. The tab badge counts the 3 pending invites. The
 * IM sign-in sets the current user and fills the local contact list, and the friends' profiles are
 * fetched in one batch request. It also checks which rows a student sees, and that opening the
 * invite list resets the unread invite count to 0 and shows all three invites.
 */
package net.ralrivel.project.wisdom.function.contact;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void theImSignInSyncsTheFriendsAndTheContactsTabCountsTheInvitesHeldForMe() {
        MainTabActivity main = AppHost.login("student1", "123456");
        main.findViewById(R.id.main_tab_contact).performClick();
        AppHost.run(200);
        TextView badge = (TextView) main.findViewById(R.id.tv_unread_lable);
        // The badge must become visible with the text 3, one for each held invite.
        AppHost.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));

        assertEquals("student1", EMClient.getInstance().getCurrentUser());
        // The contact key set is compared for equality, so it must hold item_new_friends plus the
        // three friends and nothing else.
        AppHost.waitUntil(() -> new HashSet<>(Arrays.asList("item_new_friends", "teacher1", "student3", "student4"))
                .equals(DemoDBManager.getInstance().getContactList().keySet()));
        assertTrue(HXSDKHelper.getInstance().isContactsSyncedWithServer() && HXSDKHelper.getInstance().isGroupsSyncedWithServer());
        // The friends' names go in one request as a JSON array, in exactly this order.
        assertTrue(server.requests("megrez.user.findByUserNames").stream().anyMatch(r -> "[\"teacher1\",\"student3\",\"student4\"]".equals(r.get("userNames"))));
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.containsAll(Arrays.asList("搜索", "学习组", "我的好友", "新朋友", "群聊", "找联系人", "未同步")));
        // A student sees neither the organisation row nor the department row.
        assertFalse(texts.contains("我的部门"));
        assertEquals(View.GONE, main.findViewById(R.id.layout_org).getVisibility());

        main.findViewById(R.id.layout_new_friend).performClick();
        Activity invites = AppHost.follow();
        assertTrue(invites instanceof NewFriendsMsgActivity);
        // Opening the list alone brings the unread count to 0; it is checked before any wait.
        assertEquals(0, UserUtils.getUnreadAddressCountTotal());
        AppHost.run(500);
        // Each invite shows its sender's name and its reason text.
        assertTrue(AppHost.visibleTexts(invites).containsAll(Arrays.asList("安然", "我是安然，一起学习吧", "王老师",
                "邀请你加入群：数据结构讨论群", "王五", "申请加入 篮球兴趣群 群")));
    }
}
