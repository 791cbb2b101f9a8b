/*
 * Robolectric tests for rating an activity item by item through the detail page's evaluate button,
 * checked against the grades the local server stores. evaluateButtonOf() opens a task's detail
 * page, waits for the button and the taskDetails request, then clicks; the caller follows the
 * started screen when one is expected. myStars() reads user u1001's stored star values, so a test
 * can compare them with what it submitted.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.ActivitySteps;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentEvaluateTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    private Activity evaluateButtonOf(String taskId) {
        Activity detail = ActivitySteps.detail(server, taskId);
        View evaluate = detail.findViewById(R.id.student_activity_detail_evaluate_btn);
        // Waiting for the taskDetails request as well as the button means the click sees the
        // task's start time, which decides whether evaluation may open.
        AppHost.waitUntil(() -> evaluate.isShown() && !server.requests("wisdom.extra.activity.taskDetails").isEmpty());
        AppHost.run(300);
        evaluate.performClick();
        return detail;
    }

    private static RatingBar stars(RecyclerView list, int row) {
        // Rows are taken by child index, so this works only for rows currently attached to the
        // list, and only after the list has been laid out.
        return list.getChildAt(row).findViewById(R.id.stu_item_evaluate_ratingbar);
    }

    private List<Integer> myStars() {
        List<Integer> l = new ArrayList<>();
        for (JsonObject g : server.getStore().filter("grades", "userId", "u1001")) {
            // The star is read as a string and parsed, falling back to 0.
            l.add(Store.toInt(Store.str(g, "star"), 0));
        }
        return l;
    }

    @Test
    public void aFinishedActivityIsRatedItemByItemAndTheStarsAreStored() {
        evaluateButtonOf("t6");
        Activity evaluate = AppHost.follow();
        RecyclerView list = evaluate.findViewById(R.id.rv_stu_evaluate);
        AppHost.waitUntil(() -> AppHost.visibleTexts(evaluate).containsAll(Arrays.asList("活动组织", "活动内容", "收获体会")));
        AppHost.run(300);
        stars(list, 0).setRating(5);
        stars(list, 1).setRating(3);
        evaluate.findViewById(R.id.btn_stu_evaluate_commit).performClick();
        // With one item still unrated, the commit is refused on the device: a toast appears and no
        // gradeUserSubmit request is sent.
        assertEquals("您还有未评价项,请完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("wisdom.extra.activity.gradeUserSubmit").isEmpty());

        stars(list, 2).setRating(4);
        evaluate.findViewById(R.id.btn_stu_evaluate_commit).performClick();
        AppHost.waitUntil(evaluate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Stored stars follow the item order: 5, 3, 4.
        assertEquals(Arrays.asList(5, 3, 4), myStars());

        // Opened a second time, the evaluation is read-only: the commit bar is gone and the first
        // row shows the stored 5.
        evaluateButtonOf("t6");
        Activity again = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(again).contains("(3分)"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_bottom_commit).getVisibility());
        assertEquals(5f, stars(again.findViewById(R.id.rv_stu_evaluate), 0).getRating(), 0);
    }

    @Test
    public void anActivityThatHasNotBegunCannotBeRatedYet() {
        // A start time far in the future makes the button show a toast instead of starting a
        // screen, so no intent is queued.
        ActivitySteps.task(server, "t4").addProperty("startTime", "2099-01-01");
        evaluateButtonOf("t4");
        AppHost.waitUntil(() -> "活动尚未开始，暂不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
