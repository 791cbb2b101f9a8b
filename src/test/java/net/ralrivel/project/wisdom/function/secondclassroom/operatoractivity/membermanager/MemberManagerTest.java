/*
 * Tests the member manager of task ot1: the member list and its count, changing a role through the
 * role dialog under a per-role quota, search filtering, and the review of new members. A new
 * member is either passed into a role or rejected from their detail screen. Results are checked on
 * screen and in the store's taskMembers and activityTasks records. Two helpers support the tests:
 * row finds a member's row by climbing from the name's view, and chooseRole waits for the role
 * dialog before tapping a role.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MemberManagerTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    /**
     * Returns the given field of userId's taskMembers record in ot1, or null when that user is not
     * a member.
     */
    private String member(String userId, String field) {
        for (com.google.gson.JsonObject m : server.getStore().filter("taskMembers", "taskId", "ot1")) {
            if (userId.equals(Store.str(m, "userId"))) {
                return Store.str(m, field);
            }
        }
        return null;
    }

    /** The row of the named member in a list screen. */
    private static View row(Activity a, String name, int container) {
        // Starts at the view that shows the name and climbs up its parents to the row that has the
        // container id. The name must therefore sit inside such a row.
        View v = AppHost.findText(a.getWindow().getDecorView(), name);
        while (v.getId() != container) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Dialog chooseRole(String role) {
        // The dialog counts as ready only once it is showing and contains role_type_rv. Before
        // that, the latest dialog could be an earlier one.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.role_type_rv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Runs the screen briefly so the role list lays out its items before the tap.
        AppHost.run(300);
        Organizer.tap(d.getWindow().getDecorView(), role);
        // Returns the dialog so the caller can press its confirm button: save_btn for a role
        // change, pass_btn for a review.
        return d;
    }

    @Test
    public void theMembersAreListedAndSearchedAndARoleIsChangedWithinItsQuota() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "成员管理");
        // The header shows the member count of ot1, 12 before any review.
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("成员管理(12)"));
        assertTrue(AppHost.visibleTexts(a).containsAll(Arrays.asList("陈组织", "组织者", "杨帆", "参与者", "学号：2023041001")));

        row(a, "杨帆", R.id.member_manager_list_item_container).findViewById(R.id.member_manager_list_item_change_role_type_btn).performClick();
        chooseRole("观摩者").findViewById(R.id.save_btn).performClick();
        AppHost.waitUntil(() -> "角色调整成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the first change, the store holds the new role id oot1r2 for u4101.
        assertEquals("oot1r2", member("u4101", "activityRoleId"));

        row(a, "赵敏", R.id.member_manager_list_item_container).findViewById(R.id.member_manager_list_item_change_role_type_btn).performClick();
        // The same role is now at its quota, so this second change is refused.
        chooseRole("观摩者").findViewById(R.id.save_btn).performClick();
        AppHost.waitUntil(() -> "观摩者人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // The refused member keeps role oot1r1 in the store.
        assertEquals("oot1r1", member("u4102", "activityRoleId"));
        // The organiser's row has no change-role button.
        assertEquals(View.GONE, row(a, "陈组织", R.id.member_manager_list_item_container)
                .findViewById(R.id.member_manager_list_item_change_role_type_btn).getVisibility());

        EditText search = (EditText) a.findViewById(R.id.search_et);
        search.setText("杨");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would, filtering on the single character typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> !AppHost.visibleTexts(a).contains("赵敏"));
        assertTrue(AppHost.visibleTexts(a).contains("杨帆"));
    }

    @Test
    public void newMembersArePassedInARoleOrRejectedFromTheirDetail() {
        Activity manager = Organizer.menu(Organizer.dashboard(server, "ot1"), "成员管理");
        // Opens the review list of new members, which AppHost.follow then starts.
        manager.findViewById(R.id.new_member_review_rl).performClick();
        final Activity audit = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(audit).containsAll(Arrays.asList("何琳", "张三")));

        row(audit, "张三", R.id.new_member_review_list_item_container).findViewById(R.id.new_member_review_list_item_pass_btn).performClick();
        Dialog d = chooseRole("参与者");
        d.findViewById(R.id.pass_btn).performClick();
        AppHost.waitUntil(() -> !AppHost.visibleTexts(audit).contains("张三"));
        // Passing a member sets auditState "3" and raises the task's memberNum from 12 to 13.
        assertEquals("3", member("u1001", "auditState"));
        assertEquals("13", Store.str(server.getStore().find("activityTasks", "taskId", "ot1"), "memberNum"));

        Organizer.tap(audit, "何琳");
        final Activity detail = AppHost.follow();
        assertTrue(detail instanceof MemberDetailActivity);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("邮箱：stu4112@campus.edu"));
        assertTrue(AppHost.visibleTexts(detail).contains("学号：2023041012"));
        // Rejecting sets auditState "2", leaves memberNum at 13, and keeps the detail screen
        // filled.
        detail.findViewById(R.id.member_detail_reject_btn).performClick();
        AppHost.waitUntil(() -> "2".equals(member("u4112", "auditState")));
        assertFalse(AppHost.visibleTexts(detail).isEmpty());
        assertEquals("13", Store.str(server.getStore().find("activityTasks", "taskId", "ot1"), "memberNum"));
    }
}
