package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The detail screen's tab indices are map positions, so pages and titles must keep the map's order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPagerAdapterTest {

    @Test
    public void pagesAndTitlesFollowTheMapOrder() {
        Context context = RuntimeEnvironment.getApplication();
        View intro = new View(context);
        View site = new View(context);
        View related = new View(context);
        Map<String, View> map = new LinkedHashMap<>();
        map.put("介绍", intro);
        map.put("现场", site);
        map.put("相关活动", related);
        TabPagerAdapter adapter = new TabPagerAdapter(map);
        FrameLayout container = new FrameLayout(context);

        assertEquals(3, adapter.getCount());
        assertEquals("相关活动", adapter.getPageTitle(2));
        assertSame(related, adapter.instantiateItem(container, 2));
        assertSame(related, container.getChildAt(0));
        adapter.destroyItem(container, 2, related);
        assertEquals(0, container.getChildCount());
    }
}
