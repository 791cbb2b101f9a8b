package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;

import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDepartmentTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void myDepartmentListsMyColleaguesWithoutMe() {
        AppHost.login("teacher1", "abcdef");
        ActivityDepartment department = AppHost.start(ActivityDepartment.class, new Intent());
        // The list fills only after the reply lands on the main looper, so the test polls instead
        // of reading the texts at once.
        AppHost.waitUntil(() -> AppHost.visibleTexts(department).contains("赵老师"));
        List<String> texts = AppHost.visibleTexts(department);
        assertTrue(texts.contains("钱老师"));
        assertFalse(texts.contains("王老师"));
        assertFalse(texts.contains("小张"));
        // get(0) is the first findOrganizationUsers call the screen made since setUp reset the
        // store.
        assertEquals("o01", server.requests("megrez.team.findOrganizationUsers").get(0).get("orgaId"));
        assertEquals("2", server.requests("megrez.team.findOrganizationUsers").get(0).get("roleType"));

        Ui.tap(department, "赵老师");
        Intent card = Ui.next();
        assertEquals(ActivityContactDetail.class.getName(), card.getComponent().getClassName());
        assertEquals("teacher2", card.getStringExtra("username"));
    }
}
