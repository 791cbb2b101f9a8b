/*
 * Binds three interaction entries, parsed from JSON, through ClassActivityAdapter outside any
 * activity, and clicks each row as soon as it is bound. It checks which rows reach the click
 * listener and what label, time and status text each row shows. Entries a and c carry visible 1
 * and entry b carries 2, and only a and c are expected to open. Entry b also has an empty task
 * name, and entry c has no task name but has a statusLabel.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Using the plain Application class means Robolectric skips the app's own application setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassActivityAdapterTest {

    /** 课堂活动：进行中的活动可点开，已结束的置灰且不可点；空名称的活动也能显示 */
    @Test
    public void onlyOpenActivitiesOpenAndEveryTypeShowsItsLabel() {
        List<InteractionDtoEntity> list = GsonUtils.fromJson("["
                + "{\"interactionId\":\"a\",\"activityType\":1,\"visible\":1,\"taskName\":\"第一讲\",\"createTime\":\"2024-03-05 14:07:00\"},"
                + "{\"interactionId\":\"b\",\"activityType\":97,\"visible\":2,\"taskName\":\"\",\"createTime\":\"2024-03-05 14:09:00\"},"
                + "{\"interactionId\":\"c\",\"activityType\":99,\"visible\":1,\"statusLabel\":\"未签到\",\"createTime\":\"2024-03-05 14:10:00\"}]",
                new TypeToken<List<InteractionDtoEntity>>() {
                });
        ClassActivityAdapter adapter = new ClassActivityAdapter(RuntimeEnvironment.getApplication(), list);
        final List<String> opened = new ArrayList<>();
        adapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity entity) {
                opened.add(entity.getInteractionId());
            }
        });
        // A bare FrameLayout is the inflation parent, so view holders can be built without a
        // RecyclerView.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // createViewHolder and bindViewHolder are the public adapter entry points, used here
            // in place of a laid-out list. Each holder is clicked right after binding, so the
            // listener sees the rows in order a, b, c.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder((ClassActivityAdapter.ClassActivityViewHolder) holder, i);
            holders.add(holder);
            holder.itemView.findViewById(R.id.item_rely).performClick();
        }
        // Only a and c appear, because b's row, with visible 2, does not reach the listener.
        assertEquals("[a, c]", opened.toString());
        assertEquals("音视频：第一讲", text(holders.get(0), R.id.text_view));
        // The empty task name leaves only the type prefix. The time view shows the hour and minute
        // taken from createTime, which is 14:09 for b.
        assertEquals("随堂测试：", text(holders.get(1), R.id.text_view));
        assertEquals("14:09", text(holders.get(1), R.id.time_tv));
        // Entry c has no task name, so its label is the type text alone, and its statusLabel fills
        // the sign-in status view.
        assertEquals("签到", text(holders.get(2), R.id.text_view));
        assertEquals("未签到", text(holders.get(2), R.id.no_sign_in_tv));
    }

    /**
     * Reads the text of the view with the given id inside a holder's item view. It throws
     * ClassCastException if that view is not a TextView.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
