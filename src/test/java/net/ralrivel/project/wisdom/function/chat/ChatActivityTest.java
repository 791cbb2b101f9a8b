/*
 * Drives ChatActivity end to end against a local server that is started before each test. One
 * student sends a message to a friend and one to a group; the friend then signs in and sees both.
 * Chats are opened from Intent extras: userId and showName for one-to-one, chatType 2 and groupId
 * for groups. Lines on screen are prefixed with 我： for one's own messages and with the sender's
 * name for others.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static ChatActivity chatWith(String username, String showName) {
        return AppHost.start(ChatActivity.class, new Intent().putExtra("userId", username).putExtra("showName", showName));
    }

    private static ChatActivity groupChat(String groupId) {
        return AppHost.start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("groupId", groupId));
    }

    /**
     * Types into the message box, taps send, then lets AppHost run 200 so the sent line is on
     * screen before the caller checks.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        AppHost.run(200);
    }

    @Test
    public void whatISendToAFriendAndToAGroupIsReceivedAtTheirNextSignIn() {
        MainTabActivity main = AppHost.login("student1", "123456");
        ChatActivity chat = chatWith("student3", "王五");
        // Waits for the stored history, which includes an earlier line from the friend, before
        // sending.
        AppHost.waitUntil(() -> AppHost.visibleTexts(chat).containsAll(Arrays.asList("王五", "王五：明天一起去图书馆吗")));
        send(chat, "好的，九点见");
        assertTrue(AppHost.visibleTexts(chat).contains("我：好的，九点见"));
        // A successful send empties the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        ChatActivity group = groupChat("g2001");
        send(group, "收到");
        assertTrue(AppHost.visibleTexts(group).containsAll(Arrays.asList("王老师：本周五下午开年级会", "我：收到")));

        // The messages were sent while student3 was signed out; signing in as student3 must
        // deliver both the direct line and the group line.
        Ui.logout(main);
        AppHost.login("student3", "111111");
        ChatActivity received = chatWith("student1", "小张");
        AppHost.waitUntil(() -> AppHost.visibleTexts(received).contains("小张：好的，九点见"));
        ChatActivity groupReceived = groupChat("g2001");
        AppHost.waitUntil(() -> AppHost.visibleTexts(groupReceived).containsAll(Arrays.asList("计算机学院交流群", "小张：收到")));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        AppHost.login("student1", "123456");
        ChatActivity chat = chatWith("student4", "陈晨");
        send(chat, "   ");
        // No line may start with 我：, because such a line would mark an outgoing message.
        assertTrue(AppHost.visibleTexts(chat).stream().noneMatch(t -> t.startsWith("我：")));
    }
}
