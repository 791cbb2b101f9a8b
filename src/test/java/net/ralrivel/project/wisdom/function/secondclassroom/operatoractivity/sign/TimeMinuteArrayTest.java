package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.ralrivel.project.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** StartSignActivity sends the radar duration as the chosen item without its last 3 characters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeMinuteArrayTest {

    @Test
    public void everyDurationLeavesMinutesWhenItsLastThreeCharactersAreCut() {
        String[] items = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.time_minute);
        assertTrue(items.length > 0);
        boolean hasDefault = false;
        for (String item : items) {
            int minutes = Integer.parseInt(item.substring(0, item.length() - 3));
            assertTrue(item, minutes > 0);
            hasDefault |= minutes == 5;
        }
        assertTrue("the default of 5 minutes is one of the choices", hasDefault);
        String label = RuntimeEnvironment.getApplication().getString(R.string.sign_radar_time_default);
        assertEquals(5, Integer.parseInt(label.substring(0, label.length() - 3)));
    }
}
