package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.view.View;

import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityTeamDetailTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void theTreeOpensAtMyOrganisationAndGoesDownALevelWithItsBreadcrumb() {
        AppHost.login("student1", "123456");
        ActivityTeamDetail tree = AppHost.start(ActivityTeamDetail.class, new Intent());
        // Seeing one child organisation's name means the first reply has been shown.
        AppHost.waitUntil(() -> AppHost.visibleTexts(tree).contains("软件工程1班"));
        List<String> texts = AppHost.visibleTexts(tree);
        assertTrue(texts.containsAll(Arrays.asList("网络工程1班", "小李", "王老师", "赵老师", "钱老师")));
        assertFalse(texts.contains("小张"));
        assertEquals("u1001", server.requests("megrez.team.findNextLevelOrganizationAndUsers").get(0).get("ignoreUserId"));
        // The breadcrumb data is read from the title bar's adapter, not from the visible texts.
        DefaultNavigationPagesViewTitleAdapter crumbs = (DefaultNavigationPagesViewTitleAdapter)
                ((NavigationPagesView) tree.findViewById(R.id.npv_title)).getNavigationAdapter();
        // The breadcrumb starts with two entries: the current tenant's main organisation name and
        // the organisation the tree opened at.
        assertEquals(Arrays.asList(TenantManager.getInstance().getCurrentTenant().getMainOrgName(), "计算机学院"), crumbs.getDataList());

        Ui.tap(tree, "软件工程1班");
        AppHost.waitUntil(() -> AppHost.visibleTexts(tree).contains("陈晨"));
        assertEquals("ORG0101", server.requests("megrez.team.findNextLevelOrganizationAndUsers").get(1).get("code"));
        // Index 2 is the third entry, so the tap appended the child instead of replacing the last
        // entry.
        assertEquals("软件工程1班", crumbs.getDataList().get(2));
        assertTrue(AppHost.visibleTexts(tree).contains("王五"));

        Ui.tap(tree, "王五");
        // Ui.next only takes the intent, so the contact card is never started here.
        Intent card = Ui.next();
        assertEquals(ActivityContactDetail.class.getName(), card.getComponent().getClassName());
        assertEquals("student3", card.getStringExtra("username"));
    }
}
