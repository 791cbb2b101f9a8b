/*
 * Checks the organiser's score list, opened from a task dashboard's 成绩分数 menu item. For finished
 * task ot5 it checks that each scored member shows role and score, and that a search sends
 * searchValue and narrows the rows. For running task ot1 it checks that the rows appear without
 * any score. The 2400dp-tall screen qualifier gives the list room to lay out its rows.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AchievementScoreTest {

    /**
     * Kept so the tests can read the requests the screen sent.
     */
    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    @Test
    public void aFinishedTaskShowsTheScoresOfThoseScoredAndTheSearchNarrowsTheList() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot5"), "成绩分数");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("何琳"));
        List<String> texts = AppHost.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("陈组织", "组织者", "3", "胡月", "志愿者", "2", "学号：2023041012")));
        // Exactly three texts may read "2" or "3", the score values of the ot5 rows; any other
        // text on screen with one of these values would break the count.
        assertEquals(3, texts.stream().filter(t -> t.equals("2") || t.equals("3")).count());

        EditText search = (EditText) a.findViewById(R.id.et_achievement_score_search);
        search.setText("胡");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The reply to the search has rendered once 何琳, who does not match "胡", drops out.
        AppHost.waitUntil(() -> !AppHost.visibleTexts(a).contains("何琳"));
        // Index 1 is the second userScoreList request; index 0 is the list's first load without a
        // search.
        assertEquals("胡", server.requests("wisdom.extra.activity.userScoreList").get(1).get("searchValue"));
        assertTrue(AppHost.visibleTexts(a).contains("胡月"));
    }

    @Test
    public void aRunningTaskShowsNoScores() {
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "成绩分数");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("杨帆"));
        // The running task's rows still show, yet no score value "2" appears anywhere.
        assertFalse(AppHost.visibleTexts(a).contains("2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_achievementscore).getVisibility());
    }
}
