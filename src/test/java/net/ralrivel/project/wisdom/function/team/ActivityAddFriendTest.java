/*
 * Robolectric tests of sending a friend request, with the server started before each test. The
 * first test reaches the request screen from student5's contact card and sends a reason. It then
 * signs out, signs in as student5 and waits for the request in the new-friends list. The second
 * test checks the reason's length limit and the refusal for a user who is already a friend. type
 * inserts one character at a time at the cursor instead of calling setText, so the box's filters
 * and watchers see each edit.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.AlertDialog;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static void type(EditText box, String text) {
        for (char c : text.toCharArray()) {
            // Inserting at getSelectionEnd appends after the cursor, and each insert goes through
            // the box's input filters, which is what caps the length below.
            box.getText().insert(box.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void aRequestSentFromACardReachesTheOtherSideAtItsNextSignIn() {
        MainTabActivity main = AppHost.login("student1", "123456");
        ActivityContactDetail card = AppHost.start(ActivityContactDetail.class, new Intent().putExtra("username", "student5"));
        // The card is ready once the target's name 安然 shows; a non-friend's card shows the add
        // button.
        AppHost.waitUntil(() -> "安然".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_add_friend).getVisibility());
        card.findViewById(R.id.btn_add_friend).performClick();
        ActivityAddFriend add = (ActivityAddFriend) AppHost.follow();
        // 小张 is the signed-in sender's nickname, the same name student5 later sees on the request.
        assertEquals("小张", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        type((EditText) add.findViewById(R.id.et_request_text), "我是张三");
        // The counter shows what remains of 20: four characters typed leave 16.
        assertEquals("16字", ((TextView) add.findViewById(R.id.tv_text_num)).getText().toString());
        add.getRightBtn().performClick();
        AppHost.waitUntil(() -> "发送请求成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send shows the toast and finishes the request screen.
        assertTrue(add.isFinishing());

        Ui.logout(main);
        MainTabActivity other = AppHost.login("student5", "111111");
        NewFriendsMsgActivity invites = (NewFriendsMsgActivity) Ui.contactsRow(other, R.id.layout_new_friend);
        AppHost.waitUntil(() -> AppHost.visibleTexts(invites).containsAll(Arrays.asList("小张", "我是张三", "同意")));
    }

    @Test
    public void theReasonStopsAtTwentyCharactersAndAFriendIsNotAskedAgain() {
        AppHost.login("student1", "123456");
        ActivityAddFriend add = AppHost.start(ActivityAddFriend.class, new Intent().putExtra("userName", "teacher1")
                .putExtra("userId", "u2001").putExtra("showName", "王老师"));
        EditText box = (EditText) add.findViewById(R.id.et_request_text);
        // 22 characters are typed, but the box holds only 20, so the counter reads 0.
        type(box, "一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(20, box.length());
        assertEquals("0字", ((TextView) add.findViewById(R.id.tv_text_num)).getText().toString());

        add.getRightBtn().performClick();
        // teacher1 is already student1's friend, so sending opens the AlertDialog activity with
        // the message in its msg extra.
        Activity dialog = AppHost.follow();
        assertTrue(dialog instanceof AlertDialog);
        assertEquals("此用户已是你的好友", dialog.getIntent().getStringExtra("msg"));
    }
}
