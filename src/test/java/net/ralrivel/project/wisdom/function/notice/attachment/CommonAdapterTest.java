package net.ralrivel.project.wisdom.function.notice.attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonAdapterTest {

    @Test
    public void aNullListCountsAsEmpty() {
        CommonAdapter<String> adapter = new CommonAdapter<String>(RuntimeEnvironment.getApplication(), null, 0) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
            }
        };
        assertEquals(0, adapter.getCount());
    }
}
