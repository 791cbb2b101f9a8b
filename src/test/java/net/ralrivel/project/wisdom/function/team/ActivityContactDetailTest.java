/*
 * Robolectric tests of the contact card, the friends list, and the nickname and signature editors,
 * against a server started before each test. card starts ActivityContactDetail for a user name,
 * waits until tv_name has text, then runs the host a little longer so the rest of the card can
 * fill in. friendsOnServer asks the chat client for the contact list on the server and wraps its
 * checked exception in an AssertionError, so test code can call it without a throws clause. The
 * tests check what the screens show, what the server store and request log hold, and what the
 * local contact table keeps.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityContactDetailTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    private static ActivityContactDetail card(String username) {
        ActivityContactDetail card = AppHost.start(ActivityContactDetail.class, new Intent().putExtra("username", username));
        // A name in tv_name means the user lookup has come back.
        AppHost.waitUntil(() -> ((TextView) card.findViewById(R.id.tv_name)).length() > 0);
        AppHost.run(300);
        return card;
    }

    @Test
    public void myFriendsAreListedAndAFriendsCardOpensTheChatAndDeletesTheFriend() {
        MainTabActivity main = AppHost.login("student1", "123456");
        main.findViewById(R.id.main_tab_contact).performClick();
        AppHost.run(200);
        main.findViewById(R.id.layout_friend).performClick();
        ActivityMyFriends friends = (ActivityMyFriends) AppHost.follow();
        List<String> texts = AppHost.visibleTexts(friends);
        // The three names must appear in this order, starting from 王五, wherever they fall among
        // the other visible texts.
        assertEquals(Arrays.asList("王五", "陈晨", "王老师"), texts.subList(texts.indexOf("王五"), texts.indexOf("王五") + 3));

        Ui.tap(friends, "王五");
        ActivityContactDetail card = (ActivityContactDetail) AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(card).contains("英语角"));
        texts = AppHost.visibleTexts(card);
        // The organisation line is the current tenant's main organisation name followed by the
        // class in parentheses.
        String org = TenantManager.getInstance().getCurrentTenant().getMainOrgName() + "(软件工程1班)";
        assertTrue(texts.containsAll(Arrays.asList("王五", org, "天天向上", "软件工程学习组")));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_send_message).getVisibility());
        // A friend's card offers a message button and hides the add-friend button.
        assertEquals(View.GONE, card.findViewById(R.id.btn_add_friend).getVisibility());

        card.findViewById(R.id.tv_send_message).performClick();
        Activity chat = AppHost.follow();
        assertTrue(chat instanceof ChatActivity);
        // Chat opens with the friend's user name student3 as userId and the friend's display name
        // as showName.
        assertEquals("student3", chat.getIntent().getStringExtra("userId"));
        assertEquals("王五", chat.getIntent().getStringExtra("showName"));

        // The more button opens a dialog whose delete entry opens a confirmation dialog; each is
        // read as the latest dialog right after the click that shows it.
        card.getRightImageBtn().performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.delete_friend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.shut_down_delete_bt).performClick();
        AppHost.waitUntil(() -> "删除联系人成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(card.isFinishing());
        // Deletion is checked in three places: the local contact table, the server's contact list
        // (teacher1 and student4 remain) and the friends list after it resumes.
        assertFalse(DemoDBManager.getInstance().getContactList().containsKey("student3"));
        assertEquals(Arrays.asList("teacher1", "student4"), friendsOnServer());
        Ui.resume(friends);
        assertFalse(AppHost.visibleTexts(friends).contains("王五"));
    }

    private static List<String> friendsOnServer() {
        try {
            return EMClient.getInstance().contactManager().getAllContactsFromServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myOwnCardEditsMyNicknameAndAnEmptySignatureSavesTheDefault() {
        AppHost.login("student1", "123456");
        ActivityContactDetail card = card("student1");
        // On the user's own card the footer, with its message and add buttons, is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.layout_footer).getVisibility());

        card.findViewById(R.id.nickname_lin).performClick();
        ActivityNickName nick = (ActivityNickName) AppHost.follow();
        EditText nickBox = (EditText) nick.findViewById(R.id.nickname_edt);
        assertEquals("小张", nickBox.getText().toString());
        nickBox.setText("阿张");
        nick.findViewById(R.id.base_header_right_btn).performClick();
        AppHost.waitUntil(nick::isFinishing);
        // The new nickname must reach both the server record of u1001 and the cached current user.
        assertEquals("阿张", Store.str(server.getStore().find("users", "userId", "u1001"), "nick"));
        assertEquals("阿张", UserManager.getInstance().getCurrentUser().getNick());

        card.findViewById(R.id.signature_lin).performClick();
        ActivitySignature signature = (ActivitySignature) AppHost.follow();
        ((EditText) signature.findViewById(R.id.signature_et)).setText("");
        signature.findViewById(R.id.base_header_right_btn).performClick();
        AppHost.waitUntil(signature::isFinishing);
        // An empty signature is saved as the default text 好懒哟，什么都没有写呢!, not as an empty string.
        assertEquals("好懒哟，什么都没有写呢!", Store.str(server.getStore().find("users", "userId", "u1001"), "signature"));

        // Shown again when the card comes back.
        Ui.resume(card);
        // Resuming asks for the user detail again, so the count of detail requests reaches two,
        // and both edits must then show on the card.
        AppHost.waitUntil(() -> server.requests("megrez.user.findUserDetail").size() == 2);
        AppHost.run(300);
        assertTrue(AppHost.visibleTexts(card).containsAll(Arrays.asList("阿张", "好懒哟，什么都没有写呢!")));
    }

    @Test
    public void anUnknownNameIsAskedAgainInCapitalsAndThenReported() {
        AppHost.login("student1", "123456");
        AppHost.start(ActivityContactDetail.class, new Intent().putExtra("username", "nobody"));
        AppHost.waitUntil(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // The second findUserInfo request carries NOBODY: after the lookup with the name as given
        // fails, it is retried upper-cased before the failure toast.
        assertEquals("NOBODY", server.requests("megrez.user.findUserInfo").get(1).get("userName"));
        // No detail request is made once the user lookup has failed.
        assertTrue(server.requests("megrez.user.findUserDetail").isEmpty());
    }

    @Test
    public void aNicknameWithOtherCharactersIsRefusedWithoutAskingTheServer() {
        AppHost.login("student1", "123456");
        ActivityNickName nick = AppHost.start(ActivityNickName.class, new Intent().putExtra("nickname", "小张"));
        ((EditText) nick.findViewById(R.id.nickname_edt)).setText("张 三!");
        nick.findViewById(R.id.base_header_right_btn).performClick();
        AppHost.run(500);
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertTrue(server.requests("megrez.user.updateUserInfo").isEmpty());
    }
}
