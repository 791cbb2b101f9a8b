package net.ralrivel.project.wisdom.widget.flowlayout;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tagsFollowTheAdapterAndReportTheirPositionOnClick() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication(), null);
        List<String> data = new ArrayList<String>(Arrays.asList("a", "b"));
        TagAdapter<String> adapter = new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setText(s);
                return view;
            }
        };
        final int[] clicked = {-1};
        layout.setAdapter(adapter);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked[0] = position;
                return true;
            }
        });
        assertEquals(2, layout.getChildCount());

        adapter.getDataList().add("c");
        adapter.notifyDataChanged();
        assertEquals(3, layout.getChildCount());
        assertEquals("c", ((TextView) layout.getChildAt(2)).getText().toString());

        layout.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }
}
