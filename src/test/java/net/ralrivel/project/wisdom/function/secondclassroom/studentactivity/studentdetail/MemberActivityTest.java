/*
 * Robolectric tests for the member list reached from an activity's detail page, run against a
 * local WisdomProviderServer that is started again before each test. Both tests go through
 * members(), which opens the detail page of task t4, clicks the member row once it is visible and
 * follows the screen that click starts. The first test checks the rows shown and a name search
 * that opens one member's detail screen. The second seeds extra members into the server's store so
 * that the list needs a second page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * The member row is filled in only after the detail data arrives, so the click waits for it to
     * be visible; otherwise AppHost.follow() would have no started screen to return.
     */
    private Activity members() {
        Activity detail = ActivitySteps.detail(server, "t4");
        View row = detail.findViewById(R.id.student_activity_detail_member_rl);
        AppHost.waitUntil(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        return AppHost.follow();
    }

    @Test
    public void theMembersListShowsTheApprovedOnesAndASearchFindsByName() {
        Activity members = members();
        // The wait is on the header count text, which appears only once the server reply has been
        // bound to the screen.
        AppHost.waitUntil(() -> AppHost.visibleTexts(members).contains("成员(6)"));
        List<String> texts = AppHost.visibleTexts(members);
        // Only the first nine visible texts are compared: the header and three rows of name, role
        // and student-number label, where the first member's number is empty.
        assertEquals(Arrays.asList("成员(6)", "王老师", "组织者", "学号：", "张三", "参与者", "学号：2024010001", "陈晨", "主持人"), texts.subList(0, 9));
        assertEquals(6, ((RecyclerView) members.findViewById(R.id.member_rv)).getAdapter().getItemCount());

        EditText search = members.findViewById(R.id.search_et);
        search.setText("周");
        // Filtering runs on the IME search action, not on typing, so setText alone would leave the
        // list unchanged.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.visibleTexts(members).contains("成员(1)"));
        // The extra run lets the refreshed rows be laid out, so the absence check is made against
        // the filtered list and not against rows left over from the first one.
        AppHost.run(300);
        assertFalse(AppHost.visibleTexts(members).contains("张三"));
        ActivitySteps.tap(members.getWindow().getDecorView(), "周敏");
        // The intent is read rather than followed; the whole member object travels as a
        // serializable extra, together with the comTarget mode.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("u3103", ((MemberDataEntity) detail.getSerializableExtra("memberData")).getUserId());
        assertEquals(MemberDetailActivity.COM_TARGET_MEMBER_MANAGER, detail.getIntExtra("comTarget", -1));
    }

    @Test
    public void moreThanAPageOfMembersLoadsTheRestAtTheEnd() {
        // Eight more members with auditState 3 are added to t4. With the six seeded ones the
        // header shows 14, but the first page holds only 10, which leaves 4 for the next page.
        for (int i = 0; i < 8; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("taskId", "t4");
            m.addProperty("userId", "x" + i);
            m.addProperty("activityRoleId", "r41");
            m.addProperty("auditState", 3);
            server.getStore().insert("taskMembers", m);
        }
        Activity members = members();
        RecyclerView list = members.findViewById(R.id.member_rv);
        AppHost.waitUntil(() -> AppHost.visibleTexts(members).contains("成员(14)") && list.getAdapter() != null);
        AppHost.run(300);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row and then reporting an idle scroll state by hand makes
        // the list run its load-more check.
        list.scrollToPosition(9);
        AppHost.run(300);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // The second recorded userList request must ask for page "2", which shows the four extra
        // rows came from paging and not from a reload.
        assertEquals("2", server.requests("wisdom.extra.activity.userList").get(1).get("pageNo"));
    }
}
