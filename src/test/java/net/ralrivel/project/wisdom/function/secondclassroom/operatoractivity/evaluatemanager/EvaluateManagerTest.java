/*
 * Checks the rating summary of task ot1. The screen shows how many of the 11 members have rated,
 * star counts for each rated item, and who has not rated yet. After grades are written straight
 * into the store, a new open of the screen must show the recounted numbers.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager;

import android.app.Activity;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class EvaluateManagerTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    @Test
    public void theSummaryCountsTheRatingsAndListsWhoHasNotRatedYet() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "评价管理");
        // Waits for both the count line and one not-yet-rated member, so the summary and the list
        // have both loaded.
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).containsAll(Arrays.asList("已评价3/11人，未评价8人", "周婷")));
        List<String> texts = AppHost.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("活动组织", "5星1人 4星1人 3星1人 2星0人 1星0人",
                "内容收获", "5星1人 4星2人 3星0人 2星0人 1星0人", "周婷", "林涛", "2023041004")));
        // A member who has already rated and the organiser account are both absent from the
        // not-rated list.
        assertFalse(texts.contains("杨帆"));
        assertFalse(texts.contains("陈组织"));

        // One grade for each of the three rule items makes u4104 a rater. The summary then moves
        // from 3/11 rated and 8 not rated to 4/11 and 7.
        for (String item : new String[]{"og1-1", "og1-2", "og1-3"}) {
            JsonObject g = new JsonObject();
            g.addProperty("taskId", "ot1");
            g.addProperty("userId", "u4104");
            g.addProperty("ruleItemId", item);
            g.addProperty("star", 1);
            server.getStore().insert("grades", g);
        }
        // The screen is opened again rather than refreshed, so the new counts come from a fresh
        // load.
        final Activity again = Organizer.menu(Organizer.dashboard(server, "ot1"), "评价管理");
        AppHost.waitUntil(() -> AppHost.visibleTexts(again).containsAll(Arrays.asList("已评价4/11人，未评价7人", "吴昊")));
        // The newly rated member leaves the list, and the next not-yet-rated member takes the
        // place.
        assertFalse(AppHost.visibleTexts(again).contains("周婷"));
    }
}
