/*
 * Robolectric tests that drive the notice receiver picker end to end against the local
 * WisdomProviderServer started by AppHost. Each test starts on a teacher's notice tab and opens
 * the release screen. From there it opens the picker, whose tabs are 选学习组 (study groups), 选学员
 * (students) and 选同事 (colleagues), and goes on to the organisation detail and result screens.
 * Screens pass their choices down the chain through back(), which replays what the system does
 * when a started activity finishes. The assertions read the "已选择N人" counters, the receiver summary
 * on the release screen, and the last parameters the server recorded for a method, such as pageNo,
 * batchIds or code.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.choosepeople.ChoosePeopleOrgActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.function.notice.list.NoticeTest;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeChooseReceiverTest {

    private WisdomProviderServer server;
    /**
     * The release screen each test returns to; openPicker, receivers and sendNotice all work from
     * it.
     */
    private NoticeReleaseActivity release;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so recorded requests and stored notices start empty.
        server = AppHost.startServer();
        // 接收人保存在应用的单例里，每个测试从没有接收人开始
        AppContext.getInstance().clearNoticeReceiver();
        MainTabActivity main = NoticeTest.teacherNotices();
        // The notice tab's header button opens the release screen, which follow() hands back.
        main.findViewById(R.id.base_header_right_image_btn).performClick();
        release = (NoticeReleaseActivity) AppHost.follow();
    }

    @Test
    public void aTeacherChoosesAGroupStudentsAndColleaguesReviewsThemAndTheReleaseScreenNamesThem() {
        NoticeChooseReceiverActivity picker = openPicker();
        // Ticking the group 毕业设计组 alone counts its 4 people.
        tap(picker, "毕业设计组");
        assertEquals("已选择4人", selected(picker));

        students(picker);
        tap(picker, "林小雨");
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.notice_choose_receiver_student_users_rv);
        // Swiping to the end loads the second page; 20 rows and a recorded pageNo of "2" show it
        // arrived.
        drag(list);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("2", last("megrez.user.tutorUsers").get("pageNo"));
        // Scrolls to the last row so that 彭飞 from page two is laid out and can be tapped.
        show(list, 19);
        tap(picker, "彭飞");
        // Choosing 2023秋 sends batchIds b2 and narrows the list to 8 rows.
        filter(picker, "2023秋");
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("b2", last("megrez.user.tutorUsers").get("batchIds"));
        tap(picker, "冯磊");
        search(picker, "董");
        // Waits for the name as well as the count, because the adapter count can change before its
        // rows are bound.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1 && AppHost.visibleTexts(picker).contains("董明"));
        tap(picker, "董明");
        // Worked count: the group's 4 plus 林小雨, 彭飞, 冯磊 and 董明 gives 8.
        assertEquals("已选择8人", selected(picker));
        // 两个页签共用一个搜索词：清空后选同事显示组织机构
        ((EditText) picker.findViewById(R.id.notice_choose_receiver_student_search_et)).setText("");

        colleagues(picker);
        // The colleague tab lists each organisation with its head count: 软件工程1班 has 2 and 网络工程1班
        // has 4.
        assertTrue(AppHost.visibleTexts(picker).containsAll(Arrays.asList("软件工程1班", "2", "网络工程1班", "4")));
        tap(picker, "赵老师");
        // Opening 网络工程1班 starts the organisation detail screen, which asks the server for the next
        // level with code ORG0102.
        Activity org = drill(picker, "网络工程1班", "任课教师组");
        assertEquals("ORG0102", last("megrez.team.findNextLevelOrganizationAndUsers").get("code"));
        // Inside the detail screen the next level loads in place, so drill returns the same
        // activity.
        drill(org, "任课教师组", "孙老师");
        tap(org, "孙老师");
        org.findViewById(R.id.activity_notice_choose_receiver_org_detail_selected_num_btn).performClick();
        Activity result = AppHost.follow();
        // 10 is the 8 chosen earlier plus 赵老师 and 孙老师. The result screen lists the group with its
        // count first, then single people.
        assertEquals(Arrays.asList("已选择10人", "毕业设计组", "4", "赵老师", "孙老师", "林小雨", "彭飞", "冯磊"),
                AppHost.visibleTexts(result).subList(0, 8));
        RecyclerView users = (RecyclerView) result.findViewById(R.id.activity_notice_choose_receiver_result_user_RecyclerView);
        // Six user rows: 赵老师, 孙老师, 林小雨, 彭飞, 冯磊 and 董明. The last one is only laid out after
        // scrolling to position 5.
        assertEquals(6, users.getAdapter().getItemCount());
        show(users, 5);
        assertTrue(AppHost.visibleTexts(result).contains("董明"));
        show(users, 0);

        // The delete control sits in the same row as the name, so the search starts from the
        // name's parent.
        View row = (View) AppHost.findText(result.getWindow().getDecorView(), "林小雨").getParent();
        row.findViewById(R.id.notice_choose_receiver_result_user_list_item_delete_llay).performClick();
        AppHost.waitUntil(() -> !AppHost.visibleTexts(result).contains("林小雨"));
        assertTrue(AppHost.visibleTexts(result).contains("已选择9人"));
        result.findViewById(R.id.activity_notice_choose_receiver_result_sure_btn).performClick();
        // Result, organisation screen and picker finish in that order, each handing its result to
        // the one below it.
        back(result, org);
        back(org, picker);
        back(picker, release);
        // Without 林小雨 the summary names the group, the remaining students and then the colleagues,
        // with the total of 9.
        assertEquals("毕业设计组,彭飞,冯磊,董明,赵老师,孙老师等9人", receivers());
    }

    @Test
    public void anOrganisationWithoutPeopleIsRefusedAndAnOrganisationCountsItsPeopleOnce() {
        NoticeChooseReceiverActivity picker = openPicker();
        // Confirming with nothing chosen only shows a toast and starts no screen.
        picker.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn).performClick();
        assertEquals("请先选择接收人!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        colleagues(picker);
        Activity org = drill(picker, "网络工程1班", "任课教师组");
        // An organisation with nobody in it cannot be ticked, and the count stays at 0.
        tap(org, "班委会");
        assertEquals("该组织下没有人员，不能选择！", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择0人", orgSelected(org));
        tap(org, "任课教师组");
        tap(org, "安然");
        // 安然 adds one person beyond the group's, giving 4.
        assertEquals("已选择4人", orgSelected(org));
        drill(org, "任课教师组", "孙老师");
        drill(org, "实验指导组", "周老师");
        // Opening the levels under a ticked group shows their people ticked, yet the count stays
        // 4: loading them adds no one twice.
        assertTrue(checked(org, "孙老师") && checked(org, "周老师") && checked(org, "吴老师"));
        assertEquals("已选择4人", orgSelected(org));
        org.findViewById(R.id.activity_notice_choose_receiver_org_detail_sure_btn).performClick();
        back(org, picker);
        back(picker, release);
        assertEquals("任课教师组,安然等4人", receivers());
    }

    @Test
    public void aStudentAlsoLoadedUnderHerClassCountsWithTheNames() {
        NoticeChooseReceiverActivity picker = openPicker();
        students(picker);
        // 王五 is chosen on the student tab; 软件工程1班 later loads 王五 again as an unticked member.
        tap(picker, "王五");
        colleagues(picker);
        // 打开软件工程1班：王五在组织机构树里未勾选，陈晨勾选
        Activity org = drill(picker, "软件工程1班", "陈晨");
        tap(org, "陈晨");
        org.findViewById(R.id.activity_notice_choose_receiver_org_detail_sure_btn).performClick();
        back(org, picker);
        back(picker, release);
        // 王五 is counted once even though she is also loaded under her class, so the total is 2.
        assertEquals("王五,陈晨等2人", receivers());

        // 再次打开选择接收人，不做改动就确定：王五仍是接收人，通知发给两人
        NoticeChooseReceiverActivity again = openPicker();
        assertEquals("已选择2人", selected(again));
        again.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        back(again, release);
        assertEquals("王五,陈晨等2人", receivers());
        // Confirming the unchanged picker keeps both people, and the stored notice goes to u1003
        // and u1004.
        assertEquals("[\"u1003\",\"u1004\"]", sendNotice().get("receiverIds").toString());
    }

    @Test
    public void twoSiblingClassesOpenedBeforeBeingChosenCountTheirPeopleOnce() {
        NoticeChooseReceiverActivity picker = openPicker();
        colleagues(picker);
        // 先打开两个班级，再勾选两个班：班里已载入的成员和下级组织不再单独计数
        Activity software = drill(picker, "软件工程1班", "陈晨");
        // The back key finishes the detail screen, and back() hands its result to the picker.
        software.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(software, picker);
        Activity network = drill(picker, "网络工程1班", "任课教师组");
        network.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(network, picker);
        tap(picker, "软件工程1班");
        tap(picker, "网络工程1班");
        // Worked count: the class counts shown earlier, 2 + 4, give 6, with no extra count for
        // members and sub-organisations loaded while the classes were open.
        assertEquals("已选择6人", selected(picker));
        picker.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        back(picker, release);
        assertEquals("软件工程1班,网络工程1班等6人", receivers());
        sendNotice();
        // 发给两个班即可，不再另外列出班里的人
        assertEquals("[\"ORG0101\",\"ORG0102\"]", last("megrez.notice.saveNotice").get("receiveOrgaCodes"));
        assertEquals("[]", last("megrez.notice.saveNotice").get("receiveUserIds"));
    }

    @Test
    public void theFilterRestartsAtPageOne() {
        NoticeChooseReceiverActivity picker = openPicker();
        students(picker);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.notice_choose_receiver_student_users_rv);
        drag(list);
        // Page two is loaded first, so the filter has a later page to start over from.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        filter(picker, "专升本");
        // Waits until a request carrying levelIds l1 has been recorded; only then is its pageNo
        // meaningful.
        AppHost.waitUntil(() -> "l1".equals(last("megrez.user.tutorUsers").get("levelIds")));
        assertEquals("1", last("megrez.user.tutorUsers").get("pageNo"));
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("专升本", ((TextView) picker.findViewById(R.id.notice_choose_receiver_student_bls_name)).getText().toString());
        drag(list);
        // After the filter, one swipe loads the next page (10 rows become 12) and sends pageNo 2.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", last("megrez.user.tutorUsers").get("pageNo"));
    }

    @Test
    public void aGroupOrStudentShownAgainKeepsItsCheckAndIsNotChosenTwice() {
        NoticeChooseReceiverActivity picker = openPicker();
        tap(picker, "毕业设计组");
        students(picker);
        tap(picker, "王五");
        search(picker, "王");
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.notice_choose_receiver_student_users_rv);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(checked(picker, "王五"));
        // 5 is the group's 4 plus 王五. The search result keeps 王五's tick and does not add 王五 a
        // second time.
        assertEquals("已选择5人", selected(picker));
        tap(picker, "王五");
        assertEquals("已选择4人", selected(picker));
        // Ticks 王五 again, which brings the count back to 5.
        tap(picker, "王五");

        RecyclerView groups = (RecyclerView) picker.findViewById(R.id.notice_choose_receiver_study_group_rv);
        // Keeps the current adapter so the wait can tell when the group tab has built a new one.
        RecyclerView.Adapter<?> shown = groups.getAdapter();
        tap(picker, "选学习组");
        AppHost.waitUntil(() -> groups.getAdapter() != shown);
        assertTrue(checked(picker, "毕业设计组"));
        // Coming back to the group tab keeps 毕业设计组 ticked and counted once.
        assertEquals("已选择5人", selected(picker));
        picker.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        back(picker, release);
        assertEquals("毕业设计组,王五等5人", receivers());

        // 再次打开：已选的仍勾选，翻页不丢掉这次新选的
        NoticeChooseReceiverActivity again = openPicker();
        assertTrue(checked(again, "毕业设计组"));
        assertEquals("已选择5人", selected(again));
        students(again);
        assertTrue(checked(again, "王五"));
        tap(again, "林小雨");
        RecyclerView more = (RecyclerView) again.findViewById(R.id.notice_choose_receiver_student_users_rv);
        drag(more);
        AppHost.waitUntil(() -> more.getAdapter().getItemCount() == 20);
        // 林小雨, chosen before the next page loaded, is still counted: 5 + 1 = 6.
        assertEquals("已选择6人", selected(again));
        again.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn).performClick();
        Activity result = AppHost.follow();
        // The whole visible text of the result screen, ending with its 确定 button.
        assertEquals(Arrays.asList("已选择6人", "毕业设计组", "4", "王五", "林小雨", "确定"), AppHost.visibleTexts(result));
    }

    @Test
    public void leavingThePickerDiscardsWhatWasChosenThere() {
        NoticeChooseReceiverActivity picker = openPicker();
        tap(picker, "毕业设计组");
        picker.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        back(picker, release);
        assertEquals("毕业设计组等4人", receivers());

        NoticeChooseReceiverActivity again = openPicker();
        colleagues(again);
        tap(again, "赵老师");
        Activity org = drill(again, "网络工程1班", "任课教师组");
        tap(org, "安然");
        // The back key keeps this visit's choices in the picker for now: 4 + 赵老师 + 安然 = 6.
        org.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(org, again);
        AppHost.waitUntil(() -> "已选择6人".equals(selected(again)));
        // The header back button leaves without confirming; the release screen keeps its earlier 4
        // people.
        again.findViewById(R.id.base_back_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals("毕业设计组等4人", receivers());

        NoticeChooseReceiverActivity third = openPicker();
        assertEquals("已选择4人", selected(third));
        colleagues(third);
        // A third visit starts from the confirmed 4, and 赵老师 from the abandoned visit is not
        // ticked.
        assertFalse(checked(third, "赵老师"));
        third.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        back(third, release);
        assertEquals("毕业设计组等4人", receivers());
    }

    @Test
    public void aSubOrganisationChosenAfterOneOfItsPeopleCountsThemOnce() {
        Activity choose = AppHost.start(ChoosePeopleOrgActivity.class, new Intent());
        AppHost.waitUntil(() -> AppHost.visibleTexts(choose).contains("网络工程1班"));
        // Drills two levels, each through the arrow on the named row, waiting for the next level's
        // name to show.
        for (String[] org : new String[][]{{"网络工程1班", "任课教师组"}, {"任课教师组", "孙老师"}}) {
            View row = (View) AppHost.findText(choose.getWindow().getDecorView(), org[0]).getParent();
            row.findViewById(R.id.choose_org_list_item_arrow_parent).performClick();
            AppHost.waitUntil(() -> AppHost.visibleTexts(choose).contains(org[1]));
        }
        tap(choose, "孙老师");
        // 回到网络工程1班这一级，再勾选孙老师所在的任课教师组：孙老师只算一次
        tap(choose, "网络工程1班 > ");
        tap(choose, "任课教师组");
        // The group 任课教师组, which contains 孙老师, makes 3 people; 孙老师 is not added a second time.
        assertEquals("已选择3人", ((TextView) choose.findViewById(R.id.activity_choose_people_org_num_txt)).getText().toString());
    }

    /** Writes the notice 班会 on the release screen, sends it through the release service; answers the stored notice. */
    private JsonObject sendNotice() {
        NoticeReleaseTest.write(release, "班会", "周五开班会。");
        Intent sent = NoticeReleaseTest.sent(NoticeReleaseTest.next(release));
        // Builds and starts the service by hand with the intent the screen sent; Robolectric does
        // not run started services on its own.
        Robolectric.buildService(NoticeReleaseService.class, sent).create().startCommand(0, 1);
        AppHost.waitUntil(() -> server.getStore().find("notices", "title", "班会") != null);
        return server.getStore().find("notices", "title", "班会");
    }

    private NoticeChooseReceiverActivity openPicker() {
        release.findViewById(R.id.activity_release_notice_add_receiver_ibtn).performClick();
        NoticeChooseReceiverActivity picker = (NoticeChooseReceiverActivity) AppHost.follow();
        // Waits for a group name, so the study group list has loaded before the test acts.
        AppHost.waitUntil(() -> AppHost.visibleTexts(picker).contains("毕业设计组"));
        return picker;
    }

    private void students(Activity picker) {
        tap(picker, "选学员");
        AppHost.waitUntil(() -> AppHost.visibleTexts(picker).contains("林小雨"));
    }

    /** Opens 选同事 and scrolls its people down to 赵老师. */
    private void colleagues(Activity picker) {
        tap(picker, "选同事");
        AppHost.waitUntil(() -> AppHost.visibleTexts(picker).contains("网络工程1班"));
        RecyclerView members = (RecyclerView) picker.findViewById(R.id.notice_choose_receiver_org_members_rv);
        // Scrolls row by row until 赵老师 is laid out, stopping at the list's end.
        for (int i = 0; i < members.getAdapter().getItemCount() && AppHost.findText(picker.getWindow().getDecorView(), "赵老师") == null; i++) {
            show(members, i);
        }
    }

    /** Opens the organisation's next level by its row's arrow; answers the screen that shows it. */
    private Activity drill(Activity screen, String org, String shows) {
        View row = (View) AppHost.findText(screen.getWindow().getDecorView(), org).getParent();
        row.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow_parent).performClick();
        // An arrow in the picker starts a new detail screen; an arrow inside a detail screen loads
        // the level in place.
        Activity next = screen instanceof NoticeChooseReceiverActivity ? AppHost.follow() : screen;
        AppHost.waitUntil(() -> AppHost.visibleTexts(next).contains(shows));
        return next;
    }

    private void filter(Activity picker, String tag) {
        picker.findViewById(R.id.notice_choose_receiver_student_bls_rlay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The dialog's tags may load after it opens, so the helper waits before tapping one and
        // then 筛选.
        AppHost.waitUntil(() -> AppHost.findText(root, tag) != null);
        AppHost.clickText(root, tag);
        AppHost.clickText(root, "筛选");
    }

    private void search(Activity picker, String word) {
        EditText et = (EditText) picker.findViewById(R.id.notice_choose_receiver_student_search_et);
        et.setText(word);
        // The search key action starts the search; the wait ends once a request with the word in
        // param1 has been recorded.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> word.equals(last("megrez.user.tutorUsers").get("param1")));
    }

    private Map<String, String> last(String method) {
        List<Map<String, String>> sent = server.requests(method);
        // Returns an empty map when no request has been recorded yet, so polling lambdas get null
        // instead of an index error.
        return sent.isEmpty() ? Collections.<String, String>emptyMap() : sent.get(sent.size() - 1);
    }

    private String selected(Activity picker) {
        return ((TextView) picker.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn)).getText().toString();
    }

    private String orgSelected(Activity org) {
        return ((TextView) org.findViewById(R.id.activity_notice_choose_receiver_org_detail_selected_num_btn)).getText().toString();
    }

    private String receivers() {
        return ((TextView) release.findViewById(R.id.activity_release_notice_receiver_tv)).getText().toString();
    }

    private static boolean checked(Activity a, String name) {
        View v = AppHost.findText(a.getWindow().getDecorView(), name);
        // Climbs to the nearest clickable ancestor (the row), then answers the state of that row's
        // first CheckBox child.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i) instanceof CheckBox) {
                return ((CheckBox) ((ViewGroup) v).getChildAt(i)).isChecked();
            }
        }
        throw new AssertionError("no check box by " + name);
    }

    /** Taps the row (the nearest clickable view) that shows the text. */
    private static void tap(Activity a, String text) {
        View v = AppHost.findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.run(200);
    }

    /** Hands the closed screen's result to the one that started it and comes back to that one, as the system does. */
    private static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Delivers from's result code and result intent to to's onActivityResult. to is resumed
        // only when it is not itself finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        if (!to.isFinishing()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        }
        AppHost.run(200);
    }

    private static void show(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHost.run(200);
    }

    /** Swipes the list up to its end, as a user does to load the next page. */
    private static void drag(View list) {
        // Down 10 px above the bottom, two moves of 750 px upward, then up, 50 ms apart at x =
        // 100. For a 1000 px list the y values are 990, 240, -510, -510.
        float y = list.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 750, y - 1500, y - 1500};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
        }
    }
}
