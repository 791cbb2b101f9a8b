/*
 * Drives the notice screens end to end under Robolectric against the provider server that AppHost
 * starts for each test, after signing in as a student. Each test acts as a user would: it clicks
 * views, dispatches drag gestures and pushes command messages through the chat client. It then
 * checks both the screen and the server's store or its log of requests. Helpers find views by
 * their shown text and climb to the nearest clickable ancestor or list row. Other helpers read the
 * server's per-notice id lists, or fetch the sender's released list over HTTP. setUp has to reset
 * the singleton notice manager before each test, because its unread count outlives the previous
 * test.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.NotifationRedirectActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Started fresh in setUp. Its store holds the notices, and requests(method) returns each
     * recorded call of that method as a map of parameters, in call order.
     */
    private WisdomProviderServer server;
    /**
     * Main tab screen returned by the student's sign-in; most helpers search its window for text.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // 通知管理器是单例：丢掉上一个测试的系统通知服务和未读数
        Field nm = NotifationManager.class.getDeclaredField("notificationManager");
        nm.setAccessible(true);
        nm.set(NotifationManager.getInstance(), null);
        NotifationManager.getInstance().setNoticeUnReadNum(0);
        // The tests treat this account as user u1001: pushed and added notices list that id in
        // receiverIds, and marked() looks for it.
        main = AppHost.login("student1", "123456");
    }

    /** Signs teacher1 in through the start and opens the notice tab on the teacher's released list. */
    public static MainTabActivity teacherNotices() {
        MainTabActivity main = AppHost.login("teacher1", "abcdef");
        // This build signs everyone in as a student (LoginActivity); the teacher's screens are reached with the teacher's role.
        UserManager.getInstance().getCurrentUser().setRoleCode(RoleTypeEnum.Teacher.getValue());
        main.findViewById(R.id.main_tab_notice).performClick();
        // The wait is for a title of the teacher's released list, so the method returns only once
        // that list has loaded.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("期末考试签到"));
        return main;
    }

    private void openNotices() {
        main.findViewById(R.id.main_tab_notice).performClick();
        // Waiting for a title of the first page means later steps see the loaded list, not an
        // empty adapter.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("运动会报名"));
    }

    @Test
    public void aStudentBrowsesTheReceivedListNewerOnPullDownOlderOnPullUp() {
        openNotices();
        // A student's tab has no pager indicator and no header button, only the received list.
        assertEquals(View.GONE, main.findViewById(R.id.notice_fragment_viewPagerIndicatorView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.base_header_right_image_btn).getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.notice_fragment_received_recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // The first page holds five rows, and the first findNoticeList request carries sendReceive
        // "3".
        assertEquals("3", server.requests("megrez.notice.findNoticeList").get(0).get("sendReceive"));

        // Scrolling to the last row first lets the upward drag, which starts near the bottom of
        // the view, trigger loading of older notices.
        list.scrollToPosition(4);
        AppHost.run(200);
        pull(-600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // The pull-up is the second request (index 1) and asks for rows with smallerThanSeq "2";
        // one older row arrives, making six.
        assertEquals("2", server.requests("megrez.notice.findNoticeList").get(1).get("smallerThanSeq"));
        list.scrollToPosition(5);
        AppHost.run(200);
        assertTrue(AppHost.visibleTexts(main).contains("开学典礼通知"));
        assertFalse(AppHost.visibleTexts(main).contains("研究生座谈会"));
        pull(-600);
        // A second pull-up finds nothing older, so only the no-more-data toast appears and the row
        // count stays at six.
        AppHost.waitUntil(() -> "没有更多的数据了！".equals(ShadowToast.getTextOfLatestToast()));

        // Adds n8 with sequence 8 for u1001 straight to the store, so only a refresh can bring it
        // into the list.
        server.getStore().list("notices").add(JsonParser.parseString("{resId:'n8',sequence:8,title:'新学期选课',contentType:1,"
                + "content:'选课系统下周开放。',needSign:2,createUser:'u2001',author:'王老师',createTime:'2024-11-01 08:00:00',"
                + "receiverIds:['u1001']}").getAsJsonObject());
        list.scrollToPosition(0);
        AppHost.run(200);
        pull(600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // Request index 3 follows the two pull-ups (indexes 1 and 2); the refresh asks for rows
        // with biggerThanSeq "6", and the new title is the fifth visible text.
        assertEquals("6", server.requests("megrez.notice.findNoticeList").get(3).get("biggerThanSeq"));
        assertEquals("新学期选课", AppHost.visibleTexts(main).get(4));
    }

    @Test
    public void readingANoticeShowsItsPlaceAndAttachmentsMarksItReadAndHasNoForwardForStudents() {
        openNotices();
        // The closed-library notice lies below the first rows, so the list is scrolled to make its
        // row exist before tapping it.
        scrollTo("图书馆闭馆通知");
        tap(main, "图书馆闭馆通知");
        Activity detail = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("图书馆一楼"));
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("王老师", "开放时间表.pdf", "平面图.jpg")));
        // For a student the header's right button stays hidden, and so does the sign bar for this
        // notice.
        assertEquals(View.GONE, detail.findViewById(R.id.base_header_right_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_notice_received_detail_sign_LinearLayout).getVisibility());
        // Opening the detail alone adds u1001 to the notice's readIds on the server.
        assertTrue(marked("n2", "readIds"));

        tap(detail, "开放时间表.pdf");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewFileActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets an absolute URL: the file server's base plus the attachment's relative
        // path.
        assertEquals(server.getSfsUrl() + "upload/notice/hours.pdf", preview.getStringExtra("fileUrl"));
    }

    @Test
    public void signingShowsTheNoticeAndCountsForTheSenderDeletingRemovesOnlyMyCopy() throws Exception {
        openNotices();
        View body = row("期中考试安排").findViewById(R.id.notice_received_list_item_detail_content_parent);
        // The body of this unsigned notice stays collapsed in the list until it is signed.
        assertEquals(View.GONE, body.getVisibility());
        // The row's delete control opens a dialog that offers both deleting and signing at once;
        // choosing to sign opens the detail.
        row("期中考试安排").findViewById(R.id.notice_received_list_item_delete).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "删除"));
        AppHost.clickText(dialog, "立即签收");
        Activity detail = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("期中考试定于11月第二周，请做好复习。"));
        assertTrue(AppHost.visibleTexts(detail).contains("已签收"));
        assertTrue(AppHost.visibleTexts(main).contains("已签收"));
        // After signing, the list row shows the signed label too, and its body expands.
        assertEquals(View.VISIBLE, row("期中考试安排").findViewById(R.id.notice_received_list_item_detail_content_parent).getVisibility());
        // The sender's released list counts one sign and one read out of two recipients.
        JsonObject sent = sent("n5");
        assertEquals(1, sent.get("signNum").getAsInt());
        assertEquals(1, sent.get("readNum").getAsInt());
        assertEquals(2, sent.get("sendNum").getAsInt());

        row("运动会报名").findViewById(R.id.notice_received_list_item_delete).performClick();
        // Deletion needs a confirmation in a second dialog before the row goes.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.waitUntil(() -> !AppHost.visibleTexts(main).contains("运动会报名"));
        // Deletion only adds u1001 to deletedIds: the sender's released list still returns n6.
        assertTrue(marked("n6", "deletedIds"));
        assertNotNull(sent("n6"));
    }

    @Test
    public void aNoticeTheSenderDeletedShowsTheServersMessage() {
        openNotices();
        // The notice is removed after the list has loaded, so its row is still there to tap, and
        // the detail request gets the server's deletion message as a toast.
        server.getStore().delete("notices", "resId", "n6");
        tap(main, "运动会报名");
        AppHost.follow();
        AppHost.waitUntil(() -> "该通知已被删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsByKeywordKeepsMyHistoryAndRefusesAnEmptyWord() {
        openNotices();
        main.findViewById(R.id.notice_fragment_received_txt_parent).performClick();
        Activity search = AppHost.follow();
        EditText word = (EditText) search.findViewById(R.id.notice_search_editText);
        // Searching with an empty field only shows a toast: the request count stays at 1, the
        // list's first load.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("megrez.notice.findNoticeList").size());

        word.setText("闭馆");
        search.findViewById(R.id.notice_search_search_btn).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("图书馆闭馆通知"));
        assertFalse(AppHost.visibleTexts(search).contains("运动会报名"));
        // The keyword goes to the server as keyWord, and only matching titles come back.
        assertEquals("闭馆", server.requests("megrez.notice.findNoticeList").get(1).get("keyWord"));
        tap(search, "图书馆闭馆通知");
        // Tapping a search result marks the notice read on the server and opens the
        // received-notice detail.
        AppHost.waitUntil(() -> marked("n2", "readIds"));
        assertTrue(AppHost.follow() instanceof NoticeReceivedDetailActivity);

        search.finish();
        // Reopening the search screen shows the earlier keyword in its history.
        main.findViewById(R.id.notice_fragment_received_txt_parent).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.follow()).contains("闭馆"));
    }

    @Test
    public void aVoiceNoticeIsDownloadedFromTheFileServerThenPlayed() throws Exception {
        // Any bytes do; the test only compares them with the downloaded file.
        byte[] voice = "#!AMR\n voice".getBytes(StandardCharsets.UTF_8);
        // upload returns a relative key, which is set as n4's url so the list offers that voice.
        String key = upload("meeting.amr", voice);
        server.getStore().find("notices", "resId", "n4").addProperty("url", key);
        // The saved name is the key's last path segment under VOICE_DOWNLOAD_SAVE_PATH; e.g. key
        // "a/b/c.amr" is saved as "c.amr".
        File saved = new File(Configs.VOICE_DOWNLOAD_SAVE_PATH + key.substring(key.lastIndexOf('/') + 1));
        // Registers an 8000 ms clip with no preparation delay for that path, so Robolectric's
        // media player can prepare the downloaded file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        openNotices();
        View bubble = row("班会录音").findViewById(R.id.notice_received_list_item_voice_parent);
        bubble.performClick();
        View wave = row("班会录音").findViewById(R.id.notice_received_list_item_voice_img);
        // The wave image gets an animation only after download and playback start, so waiting for
        // it also waits for the file.
        AppHost.waitUntil(() -> wave.getAnimation() != null);
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
        bubble.performClick();
        // A second click on the same bubble stops playback and clears the animation.
        assertEquals(null, wave.getAnimation());
    }

    @Test
    public void aPushedNoticeJoinsTheOpenListOrPostsANotificationThatOpensIt() {
        openNotices();
        // The push arrives while the received list is open.
        push("n8", "新学期选课");
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Handing the started intent back to the main screen through onNewIntent is what makes the
        // open list take in the new notice.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        AppHost.run(200);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.notice_fragment_received_recyclerView);
        list.scrollToPosition(0);
        AppHost.run(200);
        assertEquals("新学期选课", AppHost.visibleTexts(main).get(4));
        // Even a notice that joins the open list raises the unread count, here from 0 to 1.
        assertEquals(1, NotifationManager.getInstance().getNoticeUnReadNum());

        // With another tab shown, the next push posts a system notification instead of updating
        // the list.
        main.findViewById(R.id.main_tab_home).performClick();
        AppHost.run(200);
        push("n9", "寒假放假安排");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("收到王老师发来的通知《寒假放假安排》", shadowOf(n).getContentText().toString());
        assertEquals(2, NotifationManager.getInstance().getNoticeUnReadNum());
        // The notification's content intent is replayed through the redirect activity, which opens
        // the notice detail; opening it lowers the unread count from 2 to 1.
        AppHost.start(NotifationRedirectActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        Activity detail = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("寒假放假安排"));
        assertEquals(1, NotifationManager.getInstance().getNoticeUnReadNum());
        AppHost.clickText(detail.getWindow().getDecorView(), "签收");
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("已签收"));
        // Signing from the detail adds u1001 to the notice's signIds.
        assertTrue(marked("n9", "signIds"));
    }

    @Test
    public void theHomeBellOpensTheNoticeListOutsideTheTabs() {
        // The home header's bell opens the list as a standalone NoticeActivity titled with the
        // notices label, and its back button finishes it.
        main.findViewById(R.id.header_right_image_btn).performClick();
        Activity bell = AppHost.follow();
        assertTrue(bell instanceof NoticeActivity);
        AppHost.waitUntil(() -> AppHost.visibleTexts(bell).contains("运动会报名"));
        assertEquals("通知", ((TextView) bell.findViewById(R.id.base_header_title)).getText().toString());
        bell.findViewById(R.id.base_back_btn).performClick();
        assertTrue(bell.isFinishing());
    }

    /** 服务端新增一条发给我的通知，并经聊天服务器推送收到的命令 */
    private void push(String resId, String title) {
        // The sequence is the digit after the id's first letter: "n8" gives 8 and "n9" gives 9, so
        // only a letter followed by one digit yields a valid number.
        server.getStore().list("notices").add(JsonParser.parseString("{resId:'" + resId + "',sequence:" + (resId.charAt(1) - '0')
                + ",title:'" + title + "',contentType:1,content:'详见教务处通知。',needSign:1,createUser:'u2001',author:'王老师',"
                + "createTime:'2024-12-01 08:00:00',receiverIds:['u1001']}").getAsJsonObject());
        // A CMD message with the action noticeReceived carries the notice's JSON in its "notice"
        // attribute; receive() hands it to the chat manager as a received message.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new EMCmdMessageBody("noticeReceived"));
        m.setAttribute("notice", "{\"resId\":\"" + resId + "\",\"title\":\"" + title + "\",\"sendUserRealName\":\"王老师\","
                + "\"contentType\":1,\"content\":\"详见教务处通知。\",\"needSign\":1,\"sendTime\":\"2024-12-01 08:00:00\"}");
        EMClient.getInstance().chatManager().receive(m);
    }

    private void pull(float dy) {
        pull(main.findViewById(R.id.notice_fragment_received_pullToRefreshRecyclerView), dy);
    }

    /** 在列表上拖动：正数下拉刷新，负数上拉加载 */
    static void pull(View v, float dy) {
        // A positive dy starts 10 px below the top edge and a negative one 10 px above the bottom,
        // so the whole gesture begins inside the view.
        float y = dy > 0 ? 10 : v.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The gesture moves halfway, then the full distance, and lifts there; e.g. dy -600 on a
        // 1000 px view gives y 990, 690, 390, 390.
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            // The events are 50 ms apart, all at x 100, and share downTime 0.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
        }
    }

    private void scrollTo(String title) {
        ((RecyclerView) main.findViewById(R.id.notice_fragment_received_recyclerView)).scrollToPosition(4);
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains(title));
    }

    private View row(String title) {
        View v = find(main, title);
        // Climbs from the title's TextView to its row's swipe layout, which holds the row's own
        // controls.
        while (v.getId() != R.id.notice_received_list_item_swipelayout) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor that has a click listener, since the matched TextView
        // itself often has none.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns the first match in child order, or null if nothing matches.
     * contentEquals matches any CharSequence, including styled text.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 服务端这条通知的名单（readIds、signIds、deletedIds）里有没有我 */
    private boolean marked(String resId, String field) {
        JsonElement ids = server.getStore().find("notices", "resId", resId).get(field);
        // Searches the list's JSON text for the quoted id, so "u10011" would not match "u1001". A
        // missing field gives false.
        return ids != null && ids.toString().contains("\"u1001\"");
    }

    /** 发件人（王老师）在服务端看到的这条已发布通知 */
    private JsonObject sent(String resId) throws Exception {
        // Asks for user u2001's released list (sendReceive 1) with biggerThanSeq 0, which covers
        // every sequence.
        URL url = new URL(server.getProviderUrl() + "method=megrez.notice.findNoticeList&sendReceive=1&userId=u2001&biggerThanSeq=0");
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the scanner's single token the whole response body.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
                if (resId.equals(e.getAsJsonObject().get("resId").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 像发布人那样把文件传到文件服务器，返回它的相对地址 */
    private String upload(String name, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getFileUrl() + "upload").openConnection();
        c.setDoOutput(true);
        // Builds by hand a multipart body with boundary "B" and one part named uploadFile.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--B\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"" + name + "\"\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The reply's data.attachUrl is the relative key that notices store and the file
            // server serves.
            return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("attachUrl").getAsString();
        }
    }
}
