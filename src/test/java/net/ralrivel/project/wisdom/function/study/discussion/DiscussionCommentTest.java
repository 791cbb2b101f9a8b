/*
 * Robolectric tests of the discussion comment screen reached from the course tree, run with a
 * 1000dp screen height. open and send are public static so other tests can use them. row finds the
 * list row for a text by climbing to the view that contains the reply button. The local find,
 * unlike StudyPages.find, looks at views of any visibility and compares untrimmed text. The first
 * test posts a comment and a reply, then checks the server store, the reply count in the list and
 * the course's count of the user's replies. The second checks that blank input sends nothing and
 * that an invalid comment cannot be replied to.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseSteps;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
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
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /** Opens the discussion node of the course tree. */
    public static DiscussionCommentActivity open(CourseActivity1 course) {
        CourseSteps.tap(course, "极限的直观理解:主题讨论");
        DiscussionCommentActivity screen = (DiscussionCommentActivity) CourseSteps.follow();
        // Opening is done when the row for this existing comment exists; row returns null until
        // find sees its text.
        AppHost.waitUntil(() -> row(screen, "项越来越接近一个固定的数。") != null);
        return screen;
    }

    /** Sends the text and waits for the screen to show it back from the server. */
    public static void send(Activity screen, String text) {
        EditText input = (EditText) screen.findViewById(R.id.discussion_comment_input_et);
        input.setText(text);
        screen.findViewById(R.id.discussion_comment_send_btn).performClick();
        // Both conditions are needed: an empty input shows the send went through, and the text in
        // the list shows it came back from the server.
        AppHost.waitUntil(() -> input.length() == 0 && AppHost.visibleTexts(screen).contains(text));
    }

    /** The keyboard comes up and goes: the list is laid out short, then full, so the rows that left it are bound again. */
    private static void keyboard(View list) {
        // The list is laid out one pixel tall and then back to its old bottom, so rows pushed out
        // of the short layout are bound again when it grows.
        int bottom = list.getBottom();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 1);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), bottom);
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        // A null from find ends the loop and is returned, which lets open poll on row until the
        // list is filled.
        while (v != null && v.findViewById(R.id.study_discussion_comment_list_item_reply_btn) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence as is, with no trimming, so a text with extra
        // spaces does not match.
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
        CourseActivity1 course = CourseSteps.openTopics("第一章 函数与极限", "1.1 数列的极限");
        AppHost.waitUntil(() -> CourseSteps.shows(course, "我的回复：0"));
        DiscussionCommentActivity screen = open(course);
        assertTrue(AppHost.visibleTexts(screen).contains("极限的直观理解:数列的极限是什么"));
        send(screen, "1/n 越来越接近 0。");
        // The stored comment carries the signed-in user's real name 张三.
        assertEquals("张三", server.getStore().find("discussComments", "content", "1/n 越来越接近 0。").get("realName").getAsString());

        // The reply button of this comment shows its replies, among them 说得对。, with the reply
        // target shown as 回复 李四.
        row(screen, "项越来越接近一个固定的数。").findViewById(R.id.study_discussion_comment_list_item_reply_btn).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(screen).contains("说得对。"));
        assertTrue(AppHost.visibleTexts(screen).contains("回复 李四"));
        send(screen, "距离可以小于任何正数。");
        // Once this reply is sent, the store holds three replies under comment dc1.
        assertEquals(3, server.getStore().filter("discussReplies", "discussId", "dc1").size());

        // Back with a null event leaves the reply view for the comment list on the same screen,
        // where the comment's reply count must read 3.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.waitUntil(() -> "3".contentEquals(((TextView) row(screen, "项越来越接近一个固定的数。")
                .findViewById(R.id.study_discussion_comment_list_item_reply_textview)).getText()));
        // The comment posted earlier must still show after its row has been bound again.
        keyboard(screen.findViewById(R.id.discussion_comment_lv));
        assertTrue(AppHost.visibleTexts(screen).contains("1/n 越来越接近 0。"));

        CourseSteps.comeBack(course, screen);
        // The course's count of the user's replies goes from 0 to 2 once the comment and the reply
        // have both been posted.
        AppHost.waitUntil(() -> CourseSteps.shows(course, "我的回复：2"));
    }

    @Test
    public void emptyTextAndInvalidCommentsTakeNoPosts() {
        DiscussionCommentActivity screen = open(CourseSteps.openTopics("第一章 函数与极限", "1.1 数列的极限"));
        ((EditText) screen.findViewById(R.id.discussion_comment_input_et)).setText("  ");
        screen.findViewById(R.id.discussion_comment_send_btn).performClick();
        // Two spaces count as empty: the toast asks for content and no submit request reaches the
        // server.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.study.activity.discuss.submit").isEmpty());

        View invalid = row(screen, "广告内容");
        // The invalid comment shows its marker image, and its reply button has no click listener.
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.invalid_content_iv).getVisibility());
        assertFalse(invalid.findViewById(R.id.study_discussion_comment_list_item_reply_btn).hasOnClickListeners());
    }
}
