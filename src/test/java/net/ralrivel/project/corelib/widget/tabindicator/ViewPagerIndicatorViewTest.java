package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewPagerIndicatorViewTest {

    @Test
    public void everySelectionReachesTheListenerOnceInTabOrder() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPagerIndicatorView view = new ViewPagerIndicatorView(context, null);
        Map<String, View> pages = new LinkedHashMap<String, View>();
        pages.put("a", new View(context));
        pages.put("b", new View(context));
        pages.put("c", new View(context));
        view.setupLayout(pages);
        final List<Integer> tabs = new ArrayList<Integer>();
        view.setIndicateChangeListener(new TabIndicatorView.OnIndicateChangeListener() {
            @Override
            public void onTabChanged(int position) {
                tabs.add(position);
            }
        });

        view.onPageSelected(0);
        view.onTabChanged(2);
        assertEquals("[0, 2]", tabs.toString());
        assertEquals(2, view.getCurrentIndex());
    }
}
