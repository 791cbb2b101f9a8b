/*
 * Drives the student's full course list against a provider server started fresh for each test. The
 * test logs in, opens the list from the home tab, switches term through the popup and opens a past
 * course. The server logs each request by method name, so assertions check both the screen and
 * what the app asked for.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    private WisdomProviderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Ends the screens CourseSteps.follow started, newest first, so their server polling stops
        // before the next test starts its own server.
        CourseSteps.destroyAll();
    }

    /** 我的课程：按学期分组列出，选学期只看该学期的课，点课进入课程页（往期课程只有三个页签） */
    @Test
    public void myCoursesAreGroupedByTermAndTheTermPopupNarrowsThem() {
        MainTabActivity main = AppHost.login("student1", "123456");
        AppHost.waitUntil(() -> CourseSteps.shows(main, "高等数学"));
        main.findViewById(R.id.check_all_course_tv).performClick();
        Activity list = CourseSteps.follow();
        AppHost.waitUntil(() -> CourseSteps.shows(list, "C语言程序设计"));
        assertTrue(CourseSteps.shows(list, "2023-2024学年第二学期"));
        assertTrue(CourseSteps.shows(list, "大学英语"));
        assertFalse(CourseSteps.shows(list, "线性代数"));

        // Waits until the app has asked for all terms, then runs the app for 500 more before
        // opening the term popup.
        AppHost.waitUntil(() -> !server.requests("wisdom.term.listAll").isEmpty());
        AppHost.run(500);
        list.findViewById(R.id.course_time_select_ll).performClick();
        // The popup's rows as its list builds them (how many are laid out depends on the window's height).
        AppHost.waitUntil(() -> termList() != null);
        ListView terms = termList();
        for (int i = 0; i < terms.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and searched. find skips views that are not
            // visible, and tap climbs to the nearest parent with a click listener.
            View row = terms.getAdapter().getView(i, null, terms);
            if (CourseSteps.find(row, "2023-2024学年第一学期") != null) {
                CourseSteps.tap(row, "2023-2024学年第一学期");
            }
        }
        AppHost.waitUntil(() -> !CourseSteps.shows(list, "高等数学"));
        assertTrue(CourseSteps.shows(list, "C语言程序设计"));
        // The first listByTerm request carries t2, the id the picked term has in the server's
        // data.
        assertEquals("t2", server.requests("wisdom.classroom.listByTerm").get(0).get("termId"));

        CourseSteps.tap(list, "C语言程序设计");
        CourseActivity1 course = (CourseActivity1) CourseSteps.follow();
        // A course opened from a past term gets currentTerm 2. Its page then offers the history
        // tab but not the live class tab.
        assertEquals(2, course.getIntent().getIntExtra("currentTerm", 0));
        assertTrue(CourseSteps.shows(course, "历史课程"));
        assertFalse(CourseSteps.shows(course, "课堂活动"));
    }

    private static ListView termList() {
        Object popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!(popup instanceof CourseTypePopupWindow)) {
            return null;
        }
        ListView list = (ListView) ((ViewGroup) ((CourseTypePopupWindow) popup).getContentView()).getChildAt(0);
        // Null until the latest popup is the term popup and its list holds more than one row, so
        // the wait keeps polling until the terms are filled in.
        return list.getAdapter() != null && list.getAdapter().getCount() > 1 ? list : null;
    }
}
