/*
 * Tests the activity list the 活动 tab opens. It covers paging, the organise-mode and category
 * filters, and how a row is routed: a task the user organises opens the operator dashboard, and
 * any other task opens the student detail. It also checks the search screen and its history, kept
 * in preferences under activeSearchResult. activityList waits for both the first rows and the
 * conditionList request, since the filter popups need that reply. Assertions on the request
 * parameters go through last, which reads the newest request of a method.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ActiveListTest {

    /**
     * Started fresh in setUp; the tests read its recorded requests.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    private Activity activityList() {
        MainTabActivity main = AppHost.login("organizer1", "112233");
        Organizer.tap(main, "活动");
        final Activity list = AppHost.follow();
        // The filters' lists come in a reply of their own; the filter buttons answer taps once it has landed.
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("训练营·结营仪式") && !server.requests("wisdom.extra.activity.conditionList").isEmpty());
        // A short settle after the wait, so the filter buttons have taken in the condition lists
        // before the first tap.
        AppHost.run(300);
        return list;
    }

    @Test
    public void theListFiltersByCategoryAndMyOwnRowOpensTheDashboard() {
        Activity list = activityList();
        // The first page asks for 10 rows, and 训练营·创意工作坊 is not among them.
        assertEquals("10", server.requests("wisdom.extra.activity.taskList").get(0).get("pageSize"));
        assertTrue(AppHost.visibleTexts(list).contains("校园歌手大赛"));
        assertFalse(AppHost.visibleTexts(list).contains("训练营·创意工作坊"));
        ((XRecyclerView) list.findViewById(R.id.rv_active_hompage)).onScrollStateChanged(0);
        // Telling the list its scroll stopped (state 0, idle) makes it fetch page 2. Rows from
        // page 1 stay, so the new page is appended rather than swapped in.
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("训练营·创意工作坊"));
        assertEquals("2", last("wisdom.extra.activity.taskList").get("pageNo"));
        assertTrue(AppHost.visibleTexts(list).contains("校园歌手大赛"));

        // Choosing 非集中 sends activityOrganizeModeId "2" and removes centrally organised rows such
        // as 训练营·创意工作坊.
        Organizer.tap(list, "组织方式");
        Organizer.tap(Organizer.popup(), "非集中");
        AppHost.waitUntil(() -> !AppHost.visibleTexts(list).contains("训练营·创意工作坊"));
        assertEquals("2", last("wisdom.extra.activity.taskList").get("activityOrganizeModeId"));
        assertTrue(AppHost.visibleTexts(list).containsAll(Arrays.asList("训练营·项目路演", "校园摄影展")));
        // The filter button now shows the chosen label, so tapping 非集中 reopens that popup. Picking
        // 全部 clears the mode before the category is chosen.
        Organizer.tap(list, "非集中");
        Organizer.tap(Organizer.popup(), "全部");

        Organizer.tap(list, "活动类别");
        Organizer.tap(Organizer.popup(), "创新创业");
        AppHost.waitUntil(() -> !AppHost.visibleTexts(list).contains("校园歌手大赛"));
        // The category filter sends code C01, and rows of other categories such as 校园歌手大赛
        // disappear.
        assertEquals("C01", last("wisdom.extra.activity.taskList").get("activityCategoryCode"));
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).containsAll(Arrays.asList("训练营·创意工作坊", "训练营·项目路演", "2026-12-01 至 2026-12-02", "2026-12-28 14:00-16:00", "12", "/30人")));
        assertFalse(AppHost.visibleTexts(list).contains("校园摄影展"));

        // organizer1 organises this row, so it opens the operator dashboard with the row's extras,
        // including memberNum 12 as shown on the row.
        Organizer.tap(list, "训练营·创意工作坊");
        Activity dashboard = AppHost.follow();
        assertTrue(dashboard instanceof ActiveDetailOperatorActivity);
        assertEquals("ot1", dashboard.getIntent().getStringExtra("taskId"));
        assertEquals(12, dashboard.getIntent().getIntExtra("memberNum", 0));
    }

    @Test
    public void aStudentOpensTheDashboardOfATaskHeOrganisesFromTheList() {
        // A student who organises a task is also routed to the operator dashboard when he taps
        // that task.
        Organizer.tap(AppHost.login("student1", "123456"), "活动");
        final Activity list = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("编程马拉松"));
        Organizer.tap(list, "编程马拉松");
        Activity dashboard = AppHost.follow();
        assertTrue(dashboard instanceof ActiveDetailOperatorActivity);
        AppHost.waitUntil(() -> AppHost.visibleTexts(dashboard).contains("编程马拉松"));
    }

    @Test
    public void aSearchFindsByNameIsRememberedAndARowIDoNotOrganiseOpensTheStudentDetail() {
        Activity list = activityList();
        // Tapping the search hint opens a separate search screen.
        Organizer.tap(list, "搜索活动名称");
        Activity search = AppHost.follow();
        EditText box = (EditText) search.findViewById(R.id.et_active_search);
        box.setText("训练营");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("训练营·结营仪式"));
        // The search term travels as activityName on the taskList request.
        assertEquals("训练营", last("wisdom.extra.activity.taskList").get("activityName"));
        assertFalse(AppHost.visibleTexts(search).contains("校园歌手大赛"));
        // One search leaves exactly one history entry.
        assertEquals(Arrays.asList("训练营"), history());

        box.setText("歌手");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("校园歌手大赛"));
        Organizer.tap(search, "校园歌手大赛");
        // organizer1 does not organise 校园歌手大赛, so its row opens the student detail screen instead
        // of the dashboard.
        assertTrue(AppHost.follow() instanceof StudentActivityDetailActivity);

        // 再次进入搜索：历史记录新的在上，点一条填入搜索框，删除后不再出现
        Activity again = AppHost.start(ActiveSearchActivity.class, new android.content.Intent());
        // History is shown newest first: 歌手, searched second, sits above 训练营.
        List<String> shown = AppHost.visibleTexts(again);
        assertTrue(shown.indexOf("歌手") < shown.indexOf("训练营"));
        Organizer.tap(again, "训练营");
        assertEquals("训练营", ((EditText) again.findViewById(R.id.et_active_search)).getText().toString());
        android.widget.ListView records = (android.widget.ListView) again.findViewById(R.id.lv_active_search_record);
        // Row 0 is the newest entry, 歌手; deleting it leaves only 训练营 in the stored list.
        records.getChildAt(0).findViewById(R.id.iv_item_active_search_record_delete).performClick();
        assertEquals(Arrays.asList("训练营"), history());
    }

    /**
     * Reads the stored search history, with an empty list when nothing has been saved.
     */
    private List<String> history() {
        return AppContext.getInstance().getPreference().getStringList("activeSearchResult", new ArrayList<String>());
    }

    /**
     * Throws when the method was never called, since the index becomes -1.
     */
    private java.util.Map<String, String> last(String method) {
        List<java.util.Map<String, String>> r = server.requests(method);
        return r.get(r.size() - 1);
    }
}
