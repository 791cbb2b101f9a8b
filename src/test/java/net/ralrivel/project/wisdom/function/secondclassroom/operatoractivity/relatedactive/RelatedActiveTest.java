/*
 * Tests the related-activity list of task ot1. Sibling tasks of the same programme are listed, and
 * tapping one opens the organiser's detail for a task the logged-in organiser runs, or the student
 * detail otherwise. The screen is opened only after every taskMembers record of ot3 has been
 * deleted from the store, so the list is built without them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive;

import android.app.Activity;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.Organizer;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RelatedActiveTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    @Test
    public void theSiblingTasksOpenTheOrganisersOrTheStudentsDetailByWhoOrganisesThem() {
        // Deletes the membership records of ot3 before the screen loads, so the first fetch
        // already reflects their removal.
        server.getStore().list("taskMembers").removeIf(m -> "ot3".equals(m.get("taskId").getAsString()));
        final Activity a = Organizer.menu(Organizer.dashboard(server, "ot1"), "相关活动");
        AppHost.waitUntil(() -> AppHost.visibleTexts(a).contains("训练营·项目路演"));
        assertTrue(AppHost.visibleTexts(a).contains("训练营·结营仪式"));
        // One sibling is expected to be missing from the list.
        assertFalse(AppHost.visibleTexts(a).contains("训练营·创意工作坊"));

        Organizer.tap(a, "训练营·项目路演");
        Activity mine = AppHost.follow();
        // The organiser's own task opens ActiveDetailOperatorActivity with that task's id, ot2, as
        // the taskId extra.
        assertTrue(mine instanceof ActiveDetailOperatorActivity);
        assertEquals("ot2", mine.getIntent().getStringExtra("taskId"));
        // The list activity a is still the one being driven, because follow only starts the next
        // activity and does not remove a.
        Organizer.tap(a, "训练营·结营仪式");
        assertTrue(AppHost.follow() instanceof StudentActivityDetailActivity);
    }
}
