package net.ralrivel.project.corelib.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidUtilsTest {

    @Test
    public void deviceIdAndTopActivityAnswerWithoutSystemSupport() {
        assertNotNull(AndroidUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Activity.class.getName(), AndroidUtils.getTopActivityName(activity));
        assertEquals("", AndroidUtils.getTopActivityName(null));
    }
}
