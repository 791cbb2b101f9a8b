/*
 * Checks the teacher's released-notice tab, opened by NoticeTest.teacherNotices, against the test
 * server's notices store. It covers row states counting who has not signed or read, the sign and
 * read detail screens, deleting a notice, and paging older rows on pull-up and newer rows on
 * pull-down. It also covers pushed chat commands that update a row or mark a tab new, and a notice
 * deleted on the server. The helpers share main: row scrolls the list to a title and climbs to its
 * swipe layout, state reads that row's sign-state text, and pull, pullUp and last drive the
 * pull-to-refresh view and read the latest findNoticeList request.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeReleasedListAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeReleasedTest {

    private WisdomProviderServer server;
    /**
     * The main tab, on the notice fragment, is set up before each test and used by every test and
     * helper.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = NoticeTest.teacherNotices();
    }

    @Test
    public void theSenderSeesWhoSignedOpensTheFullListAndDeletesTheNotice() {
        // The header's "+" sits at the right edge (the text button it stands beside is gone).
        View plus = main.findViewById(R.id.base_header_right_image_btn);
        assertEquals(View.VISIBLE, plus.getVisibility());
        assertEquals(((View) plus.getParent()).getWidth(), plus.getRight());
        // Two of eleven receivers are unsigned, which the detail screen then reports as 9 signed
        // and 2 unsigned.
        assertEquals("2人未签收", state("期末考试签到"));
        row("期末考试签到").findViewById(R.id.notice_released_list_item_container).performClick();
        Activity detail = AppHost.follow();
        TextView signedLabel = (TextView) detail.findViewById(R.id.activity_notice_released_detail_sign_read_txt);
        // Waiting on the signed label means the detail request has returned before the unsigned
        // count is read.
        AppHost.waitUntil(() -> "已签收9人".equals(signedLabel.getText().toString()));
        assertEquals("未签收2人", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt)).getText().toString());

        detail.findViewById(R.id.activity_notice_released_detail_sign_parent).performClick();
        Activity signs = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(signs).contains("已签收9人"));
        assertTrue(AppHost.visibleTexts(signs).containsAll(Arrays.asList("未签收2人", "李四", "吕品", "冯一鸣")));
        GridView signed = (GridView) signs.findViewById(R.id.activity_notice_sign_read_detail_signread_gridview);
        // The sign grid holds 8 cells even though 9 have signed. Tapping the eighth cell, at index
        // 7, opens the full list with all 9 names.
        assertEquals(8, signed.getAdapter().getCount());
        signed.getChildAt(7).findViewById(R.id.notice_sign_read_list_item_container).performClick();
        Activity more = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(more).contains("彭丽"));
        assertEquals("已签收9人", ((TextView) more.findViewById(R.id.base_header_title)).getText().toString());
        assertEquals(9, ((GridView) more.findViewById(R.id.activity_notice_sign_read_more_signread_gridview)).getAdapter().getCount());
        tap(more, "彭丽");
        // Tapping a name in the full list starts the contact screen with that person's username as
        // an extra.
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityContactDetail.class.getName(), contact.getComponent().getClassName());
        assertEquals("stu1309", contact.getStringExtra("username"));
        // Finishing the three screens returns to main, where row searches for the notice again.
        more.finish();
        signs.finish();
        detail.finish();

        row("期末考试签到").findViewById(R.id.notice_released_list_item_delete).performClick();
        // After deletion is confirmed in the dialog, the row leaves the list and nr4 is gone from
        // the store.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.waitUntil(() -> !AppHost.visibleTexts(main).contains("期末考试签到"));
        assertNull(server.getStore().find("notices", "resId", "nr4"));
    }

    @Test
    public void theReleasedTabCountsWhoIsLeftPagesOlderOnPullUpAndNewerOnPullDown() {
        // The first list request asks for sent notices by passing sendReceive 1.
        assertEquals("1", server.requests("megrez.notice.findNoticeList").get(0).get("sendReceive"));
        assertEquals("全部签收", state("宿舍检查通知"));
        assertEquals("全部已读", state("社团招新"));
        // The state text depends on whether a notice needs signing and whether anyone is left: all
        // signed, all read, or a count of those who have not read.
        assertEquals("6人未读", state("实验课调课"));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.notice_released_recyclerView);
        List<NoticeEntity> rows = ((NoticeReleasedListAdapter) list.getAdapter()).getDatas();
        // The number of notices this teacher created in the store is the total that paging must
        // reach.
        int sent = server.getStore().filter("notices", "createUser", "u2001").size();
        // Each pull-up must grow the list and ask for rows older than the last one shown:
        // smallerThanSeq equals the sequence of the row at index shown minus one. For example,
        // with 10 rows shown and the tenth at sequence 5, the request carries 5.
        while (rows.size() < sent) {
            int shown = rows.size();
            pullUp(list);
            AppHost.waitUntil(() -> rows.size() > shown);
            assertEquals(rows.get(shown - 1).getSequence() + "", last().get("smallerThanSeq"));
        }
        // Rows stay in strictly falling sequence order across pages, so no page is repeated or out
        // of place.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getSequence() > rows.get(i).getSequence());
        }
        // Once every row is loaded, one more pull-up gets the no-more-data toast and adds nothing.
        pullUp(list);
        AppHost.waitUntil(() -> "没有更多的数据了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, rows.size());

        int top = rows.get(0).getSequence();
        // Adds a notice to the store with a sequence one above the top row, needing sign-off from
        // three receivers, one of whom has already signed.
        server.getStore().list("notices").add(JsonParser.parseString("{resId:'nr9',sequence:" + (top + 1) + ",title:'元旦晚会',"
                + "contentType:1,content:'元旦晚会节目征集。',needSign:1,createUser:'u2001',author:'王老师',"
                + "createTime:'2024-12-20 08:00:00',receiverIds:['u1301','u1302','u1303'],signIds:['u1302']}").getAsJsonObject());
        // Scrolls to the top and lets the layout settle before pulling down 600 px to fetch newer
        // rows.
        list.scrollToPosition(0);
        AppHost.run(200);
        pull(600);
        AppHost.waitUntil(() -> "元旦晚会".equals(rows.get(0).getTitle()));
        // The refresh asks for rows newer than the old top, with biggerThanSeq equal to that row's
        // sequence, and the new notice lands at index 0.
        assertEquals(top + "", last().get("biggerThanSeq"));
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("元旦晚会"));
        // Three receivers with one signature leave two unsigned.
        assertEquals("2人未签收", state("元旦晚会"));
    }

    @Test
    public void aPushedSignUpdatesTheOpenRowOrMarksTheReleasedTabNew() throws Exception {
        // A read push for nr2 while the released tab is showing updates its row directly: readNum
        // 4 of its 6 receivers leaves 2 unread, and no tab is marked new.
        push("noticeRead", "nr2", "实验课调课", 2, 4, 0);
        assertEquals("2人未读", state("实验课调课"));
        assertFalse(isNew(0));

        // Switching to the received tab first makes the next push arrive while the released list
        // is not showing.
        AppHost.clickText(main.findViewById(R.id.notice_fragment_viewPagerIndicatorView), "收到的");
        // The store gains signature u1310, so the refresh after the push returns one fewer
        // unsigned: 2 becomes 1.
        server.getStore().find("notices", "resId", "nr4").getAsJsonArray("signIds").add("u1310");
        push("noticeSign", "nr4", "期末考试签到", 1, 10, 10);
        // The push marks tab 0, the released tab, as new instead of updating a visible row.
        // Returning to that tab clears the mark and the row refreshes.
        assertTrue(isNew(0));
        AppHost.clickText(main.findViewById(R.id.notice_fragment_viewPagerIndicatorView), "已发布");
        assertFalse(isNew(0));
        AppHost.waitUntil(() -> "1人未签收".equals(state("期末考试签到")));
    }

    @Test
    public void aNoticeGoneFromTheServerShowsItsMessageEverywhereAndStaysListed() {
        // nr3 is deleted from the store while its row stays in the list, so each screen opened
        // from that row meets a missing notice.
        server.getStore().delete("notices", "resId", "nr3");
        row("宿舍检查通知").findViewById(R.id.notice_released_list_item_sign_state_parent).performClick();
        Activity signs = AppHost.follow();
        AppHost.waitUntil(() -> "该通知已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // The sign screen shows the deleted-notice toast and lists none of the receivers.
        assertFalse(AppHost.visibleTexts(signs).contains("冯一鸣"));
        signs.finish();
        // Resetting the toast record makes each following wait see only the toast from its own
        // step.
        ShadowToast.reset();

        row("宿舍检查通知").findViewById(R.id.notice_released_list_item_container).performClick();
        Activity detail = AppHost.follow();
        AppHost.waitUntil(() -> "该通知已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // The detail title stays empty when the notice cannot be loaded.
        assertEquals("", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_title)).getText().toString());
        detail.finish();
        ShadowToast.reset();

        row("宿舍检查通知").findViewById(R.id.notice_released_list_item_delete).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.waitUntil(() -> "该通知已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // A delete that fails on the server leaves the row in the list.
        assertNotNull(AppHost.findText(main.getWindow().getDecorView(), "宿舍检查通知"));
    }

    @Test
    public void aNoticeNobodyReadListsEveryReceiverAsUnread() {
        row("实验课调课").findViewById(R.id.notice_released_list_item_sign_state_parent).performClick();
        Activity reads = AppHost.follow();
        // With nobody having read, the read screen shows its empty text, 0 read and all 6
        // receivers unread, and it hides the read grid.
        AppHost.waitUntil(() -> AppHost.visibleTexts(reads).contains("暂无人阅读"));
        assertTrue(AppHost.visibleTexts(reads).containsAll(Arrays.asList("通知阅读情况", "已读0人", "未读6人", "傅强")));
        GridView unread = (GridView) reads.findViewById(R.id.activity_notice_sign_read_detail_unsignread_gridview);
        assertEquals(6, unread.getAdapter().getCount());
        assertEquals(View.GONE, reads.findViewById(R.id.activity_notice_sign_read_detail_signread_gridview).getVisibility());
    }

    /** 学生签收或阅读后，聊天服务器推给发布人的命令 */
    private void push(String action, String resId, String title, int needSign, int readNum, int signNum) {
        // Builds an incoming CMD message whose body carries the action and whose notice attribute
        // holds JSON for the app to parse. resId and title are inserted as they are, so they must
        // not contain a double quote.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new EMCmdMessageBody(action));
        m.setAttribute("notice", "{\"resId\":\"" + resId + "\",\"title\":\"" + title + "\",\"sendUserRealName\":\"冯一鸣\","
                + "\"needSign\":" + needSign + ",\"readNum\":" + readNum + ",\"signNum\":" + signNum + "}");
        // After the client receives the message, the intent it starts is taken from the shadow
        // application and delivered to main through onNewIntent. The helper then runs 200 ms for
        // the update to show.
        EMClient.getInstance().chatManager().receive(m);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        AppHost.run(200);
    }

    /** 标签上的“新”红点 */
    private boolean isNew(int tab) throws Exception {
        // Reads the private mNew flags from the first child of the tab indicator by reflection;
        // tab is a position, and 0 is the released tab in these tests.
        View tabs = ((ViewGroup) main.findViewById(R.id.notice_fragment_viewPagerIndicatorView)).getChildAt(0);
        Field f = tabs.getClass().getDeclaredField("mNew");
        f.setAccessible(true);
        return ((boolean[]) f.get(tabs))[tab];
    }

    /**
     * Returns the parameters of the latest findNoticeList request; it throws if no such request
     * has been sent.
     */
    private java.util.Map<String, String> last() {
        List<java.util.Map<String, String>> sent = server.requests("megrez.notice.findNoticeList");
        return sent.get(sent.size() - 1);
    }

    /**
     * Scrolls to the last row and lets the layout settle, then pulls up with a negative dy of 600
     * px.
     */
    private void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(200);
        pull(-600);
    }

    /**
     * A positive dy pulls down and a negative dy pulls up; NoticeTest.pull applies it to the
     * pull-to-refresh view.
     */
    private void pull(float dy) {
        NoticeTest.pull(main.findViewById(R.id.notice_released_pullToRefreshRecyclerView), dy);
    }

    private String state(String title) {
        return ((TextView) row(title).findViewById(R.id.notice_released_list_item_sign_state)).getText().toString();
    }

    /** 列表滚到这条通知，返回它的行 */
    private View row(String title) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.notice_released_recyclerView);
        List<NoticeEntity> rows = ((NoticeReleasedListAdapter) list.getAdapter()).getDatas();
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).getTitle())) {
                list.scrollToPosition(i);
                AppHost.run(200);
            }
        }
        View v = AppHost.findText(main.getWindow().getDecorView(), title);
        while (v.getId() != R.id.notice_released_list_item_swipelayout) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Starting from the view that shows the text, climbs to the nearest ancestor, or the view
     * itself, that has a click listener, and clicks it.
     */
    private static void tap(Activity a, String text) {
        View v = AppHost.findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
