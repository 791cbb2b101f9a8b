/*
 * Covers the group and class discussion screens of a live or past class, against a provider server
 * started for each test. It tests joining a group, posting by button or keyboard, the leader's
 * summary report, and deleting one's own post. It also tests read-only past groups and anonymous
 * class posts. Several tests edit store records before or between steps, and later server replies
 * reflect those edits. So the same tap can lead to a different screen or only a toast. Each screen
 * is started through CourseSteps.follow and ended in tearDown.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static net.ralrivel.project.wisdom.function.course.CourseSteps.shows;
import static net.ralrivel.project.wisdom.function.course.CourseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscussionTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        CourseSteps.destroyAll();
    }

    /**
     * Returns the live store record of the team, so adding or removing fields on it changes what
     * the server sends next.
     */
    private JsonObject team(String id) {
        return server.getStore().find("discussionTeams", "id", id);
    }

    /**
     * Types into the message box and presses send; an empty string makes the app show a toast
     * instead of posting.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.discussion_content_et)).setText(text);
        chat.findViewById(R.id.activity_discussion_send_btn).performClick();
    }

    /** 小组讨论：没有小组时选一个未满的组加入，进入组内讨论，发言后出现在列表里，可看组员 */
    @Test
    public void aStudentWithoutATeamJoinsOneChatsAndSeesTheMembers() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        tap(course, "小组讨论：极限的应用");
        Activity teams = CourseSteps.follow();
        // Member counts over capacity: one team has room, the other is full.
        assertTrue(shows(teams, "1/3人"));
        assertTrue(shows(teams, "2/2人"));
        tap(teams, "加入讨论");
        Activity chat = CourseSteps.follow();
        // Joining adds u1001 to team1's memberIds in the store before the chat opens.
        assertTrue(team("team1").getAsJsonArray("memberIds").toString().contains("u1001"));
        AppHost.waitUntil(() -> shows(chat, "导数就是用极限定义的。"));
        AppHost.waitUntil(() -> shows(chat, "讨论主题：极限的应用"));
        // The summary button stays hidden for a member who is not the leader.
        assertEquals(View.GONE, chat.findViewById(R.id.discussion_summary_iv).getVisibility());

        send(chat, "速度是位移的导数。");
        AppHost.waitUntil(() -> shows(chat, "速度是位移的导数。"));
        // The new post is the second of u1001's messages in the store, and it is filed under
        // team1.
        assertEquals("team1", Store.str(server.getStore().filter("discussions", "studentId", "u1001").get(1), "teamId"));

        tap(chat, "组员");
        Activity members = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(members, "张三"));
        assertTrue(shows(members, "王五"));
        assertTrue(shows(members, "第一组"));
    }

    /** 组内讨论：在键盘上按发送键，留言发给服务端并出现在列表里 */
    @Test
    public void pressingTheKeyboardsSendKeyPostsTheGroupMessage() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        tap(course, "小组讨论：极限的应用");
        tap(CourseSteps.follow(), "加入讨论");
        Activity chat = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(chat, "导数就是用极限定义的。"));

        EditText input = (EditText) chat.findViewById(R.id.discussion_content_et);
        input.setText("加速度是速度的导数。");
        // Sends through the keyboard's send action instead of the button; the posted text is read
        // back from the logged submitTeamDiscuss request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.waitUntil(() -> shows(chat, "加速度是速度的导数。"));
        assertEquals("加速度是速度的导数。", server.requests("wisdom.interaction.current.submitTeamDiscuss").get(0).get("content"));
    }

    /** 组长提交总结汇报（空内容先被拦下）；长按自己的留言可删除 */
    @Test
    public void theLeaderSubmitsASummaryAndAStudentDeletesOwnMessage() {
        // Making u1001 a member and the leader of team1 beforehand makes the tap open the chat
        // directly, with the summary button shown.
        JsonObject team1 = team("team1");
        team1.getAsJsonArray("memberIds").add("u1001");
        team1.addProperty("leaderId", "u1001");
        CourseActivity1 course = CourseSteps.openLiveClass();
        tap(course, "小组讨论：极限的应用");
        Activity chat = CourseSteps.follow();
        AppHost.waitUntil(() -> chat.findViewById(R.id.discussion_summary_iv).getVisibility() == View.VISIBLE);

        send(chat, "先删掉这句。");
        AppHost.waitUntil(() -> shows(chat, "先删掉这句。"));
        View own = CourseSteps.find(chat.getWindow().getDecorView(), "先删掉这句。");
        // A long press on the student's own post opens the popup holding the delete action.
        own.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.discussion_popup_delete_tv).performClick();
        AppHost.waitUntil(() -> !shows(chat, "先删掉这句。"));
        // After the delete, the store holds one message of interaction i4.
        assertEquals(2, server.getStore().filter("discussions", "interactionId", "i4").size() + 1);

        chat.findViewById(R.id.discussion_summary_iv).performClick();
        Activity summary = CourseSteps.follow();
        // An empty report is stopped with a toast.
        summary.findViewById(R.id.summary_report_submit_tv).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) summary.findViewById(R.id.summary_content_et)).setText("本组举了刹车距离和人口增长两个例子。");
        summary.findViewById(R.id.summary_report_submit_tv).performClick();
        // On success the screen finishes with RESULT_OK. The report is the newest discussion
        // record, flagged summed and owned by u1001.
        AppHost.waitUntil(summary::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        JsonObject report = server.getStore().list("discussions").get(server.getStore().list("discussions").size() - 1);
        assertEquals(1, report.get("summed").getAsInt());
        assertEquals("u1001", Store.str(report, "studentId"));
    }

    /** 历史的小组讨论：组员只读看到留言和得分；没加入的只得到提示 */
    @Test
    public void aPastGroupDiscussionIsReadOnlyForItsMembersOnly() {
        CourseActivity1 course = CourseSteps.openCourse("高等数学");
        tap(course, "历史课程");
        AppHost.waitUntil(() -> server.requests("wisdom.interaction.history.listHistoryAction").size() == 1);
        // Today's (empty) list lands first, or it would replace the picked day's.
        AppHost.run(500);
        course.findViewById(R.id.date_filter_button).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.lansarix.pickerview.loop.common.view.LoopView) picker.findViewById(R.id.picker_year)).setInitPosition(2024 - 1900);
        ((com.lansarix.pickerview.loop.common.view.LoopView) picker.findViewById(R.id.picker_month)).setInitPosition(2);
        ((com.lansarix.pickerview.loop.common.view.LoopView) picker.findViewById(R.id.picker_day)).setInitPosition(4);
        picker.findViewById(R.id.btn_confirm).performClick();
        // The history list for 2024-03-05 holds the past group discussion.
        AppHost.waitUntil(() -> shows(course, "小组讨论：函数的分类"));

        tap(course, "小组讨论：函数的分类");
        Activity chat = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(chat, "本组结论：初等函数分两大类。"));
        assertTrue(shows(chat, "得分：92"));
        // A past discussion hides the input bar, leaving members only the posts and the score.
        assertEquals(View.GONE, chat.findViewById(R.id.discussion_bottom_rl).getVisibility());

        JsonArray members = team("team0").getAsJsonArray("memberIds");
        // Removing the first member id of team0 takes the student out of that group, so the same
        // tap now ends in the not-joined toast.
        members.remove(0);
        tap(course, "小组讨论：函数的分类");
        AppHost.waitUntil(() -> "您未加入该小组讨论".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 课堂讨论：看到话题和同学的留言，发言后出现；空内容不发送；匿名讨论只显示“学生”加学号前三位 */
    @Test
    public void theClassDiscussionShowsPostsAndTakesANewOne() {
        CourseActivity1 course = CourseSteps.openLiveClass();
        tap(course, "课堂讨论：无穷小的比较");
        Activity discuss = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(discuss, "它们是等价无穷小。"));
        assertTrue(shows(discuss, "x与sin x哪个趋于0更快？"));
        assertTrue(shows(discuss, "赵六"));

        send(discuss, "");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        send(discuss, "x/sin x 的极限是1，一样快。");
        AppHost.waitUntil(() -> shows(discuss, "x/sin x 的极限是1，一样快。"));
        assertTrue(shows(discuss, "张三"));
        // Posting also records an attendance for u1001 on interaction i5.
        assertTrue(server.getStore().filter("attends", "interactionId", "i5").toString().contains("u1001"));

        // Marking topic k5 anonymous in the store changes the names on the reopened screen: u1001
        // shows as 学生u10, and 赵六 is hidden.
        server.getStore().find("discussTopics", "taskId", "k5").addProperty("anonymous", 1);
        tap(course, "课堂讨论：无穷小的比较");
        Activity anonymous = CourseSteps.follow();
        AppHost.waitUntil(() -> shows(anonymous, "它们是等价无穷小。"));
        assertTrue(shows(anonymous, "学生u10"));
        assertFalse(shows(anonymous, "赵六"));
    }
}
