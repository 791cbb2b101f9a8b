/*
 * Checks the introduction screen opened by tapping the task name on the dashboard. For running
 * task ot1 it checks the task's fields, that an image attachment opens the image preview at its
 * place among the images, and that a PDF attachment opens the file preview. For finished task ot6
 * it checks that the organiser's score replaces the attachment section. The screen is 3000dp tall
 * so the whole introduction, attachments included, can be laid out.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class IntroductionTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Organizer.login();
    }

    @Test
    public void theHeaderOpensTheIntroductionAndAnImageAttachmentPreviewsAtItsIndexAmongTheImages() {
        Activity dashboard = Organizer.dashboard(server, "ot1");
        Organizer.tap(dashboard, "训练营·创意工作坊");
        final Activity intro = AppHost.follow();
        assertTrue(intro instanceof OperatorActiveIntroductionActivity);
        // "12" and "/30" are the member count and limit; 往期合影.png is an attachment name.
        final List<String> expected = Arrays.asList("创新创业", "集中", "工作坊", "校团委", "经济管理学院", "创新楼201",
                "需要审核", "参与者", "观摩者", "陈组织", "金奖", "银奖", "12", "/30", "3", "往期合影.png");
        AppHost.waitUntil(() -> AppHost.visibleTexts(intro).containsAll(expected));
        // The finished header stays GONE while the task is running.
        assertEquals(View.GONE, intro.findViewById(R.id.oprator_activity_detail_finish_header_rl).getVisibility());

        Organizer.tap(intro, "往期合影.png");
        Intent preview = shadowOf(intro).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets only the two image attachments. The tapped one is at index 1 of that
        // list, not its position among all attachments.
        assertEquals(2, preview.getStringArrayListExtra("imageList").size());
        assertTrue(preview.getStringArrayListExtra("imageList").get(1).endsWith("files/photo.png"));
        assertEquals(1, preview.getIntExtra("index", -1));

        Organizer.tap(intro, "训练营日程.pdf");
        Intent file = shadowOf(intro).getNextStartedActivity();
        assertEquals(PreviewFileActivity.class.getName(), file.getComponent().getClassName());
        // The PDF attachment is passed with fileType 8; the default of 0 would show the extra was
        // missing.
        assertEquals(8, file.getIntExtra("fileType", 0));
    }

    @Test
    public void aFinishedTaskShowsTheOrganisersScoreInsteadOfTheAttachments() {
        Organizer.tap(Organizer.dashboard(server, "ot6"), "文化节·开幕式");
        final Activity intro = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(intro).contains("3分"));
        // For a finished task the block of not-finished details, attachments included, is GONE.
        assertEquals(View.GONE, intro.findViewById(R.id.ll_operator_introduce_active_not_finish).getVisibility());
    }
}
