/*
 * Tests the search screen as opened from three places. From the contacts search row it queries the
 * server for users by keyword. From the my-friends screen it searches locally. From the group
 * list's header button it looks up a group by ID. Each test logs in as student1 against a local
 * server whose recorded requests show which searches reached it.
 */
package net.ralrivel.project.wisdom.function.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.GroupDetailsActivity;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.function.team.ActivityMyFriends;
import net.ralrivel.project.wisdom.function.team.Ui;
import net.ralrivel.project.wisdom.host.AppHost;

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
public class SearchActivityTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * Only sets the text. User searches start from the text change alone, while the group search
     * also needs a tap on 搜索.
     */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void everyoneIsSearchedOnTheServerAndMyFriendsOnThePhone() {
        MainTabActivity main = AppHost.login("student1", "123456");
        SearchActivity search = (SearchActivity) Ui.contactsRow(main, R.id.layout_search_rel);
        type(search, "王");
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("王五"));
        assertTrue(AppHost.visibleTexts(search).contains("王老师"));
        // The keyword is sent unchanged as keyWord to megrez.user.findFuzzyUser.
        assertEquals("王", server.requests("megrez.user.findFuzzyUser").get(0).get("keyWord"));
        Ui.tap(search, "王五");
        // Tapping a result leads to ActivityContactDetail, with the account name student3 as
        // username.
        Intent card = Ui.next();
        assertEquals(ActivityContactDetail.class.getName(), card.getComponent().getClassName());
        assertEquals("student3", card.getStringExtra("username"));

        ActivityMyFriends friends = (ActivityMyFriends) Ui.contactsRow(main, R.id.layout_friend);
        // The friends screen's search row opens SearchActivity again, this time over local
        // friends.
        friends.findViewById(R.id.my_friend_search_rel).performClick();
        SearchActivity local = (SearchActivity) AppHost.follow();
        type(local, "陈");
        AppHost.waitUntil(() -> AppHost.visibleTexts(local).contains("陈晨"));
        // 王五 does not match 陈. The request count staying at 1 shows that the local search sent
        // nothing to the server.
        assertFalse(AppHost.visibleTexts(local).contains("王五"));
        assertEquals(1, server.requests("megrez.user.findFuzzyUser").size());
    }

    @Test
    public void aGroupIsFoundByItsIdOnTheImServerAndAnUnknownIdFindsNothing() {
        MainTabActivity main = AppHost.login("student1", "123456");
        GroupsActivity groups = (GroupsActivity) Ui.contactsRow(main, R.id.layout_group_chat);
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("计算机学院交流群"));
        groups.findViewById(R.id.base_header_right_image_btn).performClick();
        SearchActivity search = (SearchActivity) AppHost.follow();

        // For an unknown ID, after running 1000 the known group's name must still be absent.
        type(search, "g9999");
        Ui.tap(search, "搜索");
        AppHost.run(1000);
        assertFalse(AppHost.visibleTexts(search).contains("数据结构讨论群"));

        type(search, "g2003");
        Ui.tap(search, "搜索");
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("数据结构讨论群"));
        Ui.tap(search, "数据结构讨论群");
        // The found group's detail lists its name, ID and members, but offers no 进入群聊 entry.
        GroupDetailsActivity group = (GroupDetailsActivity) AppHost.follow();
        List<String> texts = AppHost.visibleTexts(group);
        assertTrue(texts.containsAll(Arrays.asList("数据结构讨论群", "g2003", "王老师", "王五")));
        assertFalse(texts.contains("进入群聊"));
    }
}
