package com.lansarix.pickerview.picker.common.view;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerViewTest {

    @Test
    public void settlingReportsTheCentredItemButSetSelectedDoesNot() {
        final List<PickerItem> picked = new ArrayList<PickerItem>();
        final int[] codes = new int[1];
        PickerView view = new PickerView(RuntimeEnvironment.getApplication(), null);
        List<PickerItem> data = new ArrayList<PickerItem>();
        for (String name : new String[]{"a", "b", "c"}) {
            data.add(new SingleModel(name, name));
        }
        view.setOnPickedListener(new PickerView.OnPickedListener() {
            @Override
            public void onPicked(int reqCode, PickerItem item) {
                codes[0] = reqCode;
                picked.add(item);
            }
        });
        view.setRequestCode(7);
        view.setData(data);
        view.setSelected(2);
        assertEquals(0, picked.size());

        view.itemSelected();
        assertEquals(1, picked.size());
        assertSame(data.get(2), picked.get(0));
        assertEquals(7, codes[0]);
    }
}
