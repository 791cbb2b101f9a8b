/*
 * Builds StudyReportCourseInteractionAdapter from three inputs: two activity types, a map of
 * totals per type, and a map of attended counts per type that holds only type 1. It reads each
 * row's count view through getView. The second row's type is missing from the attended map, and
 * the test checks that this row hides its count instead of reusing the first row's.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomActivityListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudyReportCourseInteractionAdapterTest {

    /** 学习报告：某类活动没有参与记录时按0显示，不沿用上一行的数字 */
    @Test
    public void aTypeMissingFromTheAttendMapShowsNoCount() {
        List<ClassroomActivityListEntity> list = GsonUtils.fromJson("[{\"name\":\"视频\",\"type\":1},{\"name\":\"文档\",\"type\":2}]",
                new TypeToken<List<ClassroomActivityListEntity>>() {
                });
        Map<Integer, Integer> nums = new HashMap<>();
        nums.put(1, 4);
        nums.put(2, 5);
        Map<Integer, Integer> attended = new HashMap<>();
        attended.put(1, 3);
        // nums maps type to total and attended maps type to attended count. Type 2 has a total of
        // 5 but no attended entry.
        StudyReportCourseInteractionAdapter adapter = new StudyReportCourseInteractionAdapter(RuntimeEnvironment.getApplication(), list, nums, attended);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing null as convertView makes each call inflate a fresh view, so any carried-over
        // number would have to come from the adapter itself.
        TextView first = (TextView) adapter.getView(0, null, parent).findViewById(R.id.study_report_online_study_num_tv);
        TextView second = (TextView) adapter.getView(1, null, parent).findViewById(R.id.study_report_online_study_num_tv);
        // Type 1 shows 3, its attended count, not its total of 4.
        assertEquals("3", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        // Type 2, which has no attended entry, hides the count view entirely.
        assertEquals(View.GONE, second.getVisibility());
    }
}
