package net.ralrivel.project.wisdom.function.team;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.widget.sortlistview.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityGroupDetailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void theRosterListsTheManagerThenTheStudentsByLetterAndJumpsAndFilters() {
        MainTabActivity main = AppHost.login("student1", "123456");
        main.findViewById(R.id.main_tab_contact).performClick();
        AppHost.run(200);
        main.findViewById(R.id.layout_study_group).performClick();
        ActivityStudyGroup groups = (ActivityStudyGroup) AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(groups).contains("软件工程学习组"));
        Ui.tap(groups, "软件工程学习组");
        StudyGroupDetailDataActivity detail = (StudyGroupDetailDataActivity) AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("6人"));
        detail.findViewById(R.id.rl_members).performClick();
        ActivityGroupDetail roster = (ActivityGroupDetail) AppHost.follow();
        ListView list = (ListView) roster.findViewById(R.id.lv_study_group_detail_listView);
        // The adapter is set only once the members reply arrives; the extra 200 ms lets the rows
        // be laid out before they are read.
        AppHost.waitUntil(() -> list.getAdapter() != null);
        AppHost.run(200);

        List<String> texts = AppHost.visibleTexts(roster);
        List<String> order = Arrays.asList("王老师", "A", "安然", "C", "陈晨", "W", "王五");
        // The seven texts starting at the manager's name must be consecutive: the manager first,
        // then each letter header directly above its students.
        assertEquals(order, texts.subList(texts.indexOf("王老师"), texts.indexOf("王老师") + order.size()));
        // Rows below the visible part of the list are not laid out yet, so this name is expected
        // to appear only after the side-bar jump.
        assertFalse(texts.contains("小李"));

        SideBar bar = (SideBar) roster.findViewById(R.id.study_group_detail_sidebar);
        // A touch at 23.5/27 of the bar's height falls in the middle of the 24th of 27 equal
        // bands, the band expected to hold X.
        float y = bar.getHeight() * 23.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView hint = (TextView) roster.findViewById(R.id.study_group_detail_dialog);
        AppHost.run(200);
        assertEquals("X", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(AppHost.visibleTexts(roster).containsAll(Arrays.asList("X", "小张", "小李")));

        ((EditText) roster.findViewById(R.id.study_group_member_fragment_received_txt)).setText("chen");
        AppHost.run(200);
        texts = AppHost.visibleTexts(roster);
        assertTrue(texts.contains("陈晨"));
        assertFalse(texts.contains("王五"));
        // The manager row is expected to drop out of a filtered list as well.
        assertFalse(texts.contains("王老师"));
    }
}
