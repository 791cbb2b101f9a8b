package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscussionCommentTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("student1", "123456");
    }

    /** The extras the course tree's discussion node sends (TreeNodeActivityNodeHolder). */
    private static DiscussionCommentActivity open(int currentTermTag) {
        Intent intent = new Intent();
        intent.putExtra("courseActivityId", "ca111");
        intent.putExtra("activityName", "主题讨论");
        intent.putExtra("courseVersionId", "cv1");
        intent.putExtra("studying", 2);
        intent.putExtra("currentTermTag", currentTermTag);
        DiscussionCommentActivity screen = AppHost.start(DiscussionCommentActivity.class, intent);
        AppHost.waitUntil(() -> row(screen, "导数是切线的斜率。") != null);
        return screen;
    }

    /** Sends the text and waits for the screen to show it back from the server. */
    private static void send(Activity screen, String text) {
        EditText input = (EditText) screen.findViewById(R.id.discussion_comment_input_et);
        input.setText(text);
        screen.findViewById(R.id.discussion_comment_send_btn).performClick();
        AppHost.waitUntil(() -> input.length() == 0 && AppHost.visibleTexts(screen).contains(text));
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v != null && v.findViewById(R.id.study_discussion_comment_list_item_reply_btn) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCommentAndAReplyArePostedAndShown() {
        DiscussionCommentActivity screen = open(1);
        assertTrue(AppHost.visibleTexts(screen).contains("主题讨论:导数的几何意义"));
        send(screen, "导数是瞬时变化率。");
        assertEquals("张三", server.getStore().find("discussComments", "content", "导数是瞬时变化率。").get("realName").getAsString());

        row(screen, "导数是切线的斜率。").findViewById(R.id.study_discussion_comment_list_item_reply_btn).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(screen).contains("说得对。"));
        assertTrue(AppHost.visibleTexts(screen).contains("回复 李四"));
        send(screen, "还可以看作速度。");
        assertEquals(3, server.getStore().filter("discussReplies", "discussId", "dc1").size());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.waitUntil(() -> "3".contentEquals(((TextView) row(screen, "导数是切线的斜率。")
                .findViewById(R.id.study_discussion_comment_list_item_reply_textview)).getText()));
    }

    @Test
    public void emptyTextInvalidCommentsAndPastTermsTakeNoPosts() {
        DiscussionCommentActivity screen = open(1);
        ((EditText) screen.findViewById(R.id.discussion_comment_input_et)).setText("  ");
        screen.findViewById(R.id.discussion_comment_send_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.study.activity.discuss.submit").isEmpty());

        View invalid = row(screen, "广告内容");
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.invalid_content_iv).getVisibility());
        assertFalse(invalid.findViewById(R.id.study_discussion_comment_list_item_reply_btn).hasOnClickListeners());

        assertEquals(View.GONE, open(2).findViewById(R.id.discussion_comment_input_parent).getVisibility());
    }
}
