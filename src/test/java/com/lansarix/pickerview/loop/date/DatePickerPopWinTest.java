package com.lansarix.pickerview.loop.date;

import net.ralrivel.project.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerPopWinTest {

    private String picked;

    private DatePickerPopWin build(String date) {
        return new DatePickerPopWin.Builder(RuntimeEnvironment.getApplication(), new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                picked = year + "/" + month + "/" + day + " " + dateDesc;
            }
        }).minYear(1900).maxYear(2200).dateChose(date).build();
    }

    @Test
    public void confirmGivesTheChosenDateZeroPadded() {
        build("2024-02-05").getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("2024/2/5 2024-02-05", picked);
    }

    @Test
    public void aBadInitialDateFallsBackToToday() {
        build("not a date").getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(net.ralrivel.project.corelib.utils.DateUtils.getStringDateShort(), picked.substring(picked.indexOf(' ') + 1));
    }
}
