package net.ralrivel.project.wisdom.common.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultNavigationPagesViewTitleAdapterTest {

    @Test
    public void selectingATitleDropsTheTitlesAfterIt() {
        DefaultNavigationPagesViewTitleAdapter adapter = new DefaultNavigationPagesViewTitleAdapter(
                RuntimeEnvironment.getApplication(), new ArrayList<String>(Arrays.asList("org", "a", "b", "c")));
        adapter.setSelectIndex(1);
        assertEquals("[org, a]", adapter.getDataList().toString());
        assertEquals(2, adapter.getCount());
    }
}
