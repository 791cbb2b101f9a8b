package net.ralrivel.project.wisdom.function.mine.adapter;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CourseCacheEntity;
import net.ralrivel.project.wisdom.entity.CourseEntity;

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
@Config(application = Application.class)
public class CourseCacheAdapterTest {

    private static CourseEntity course(String name, String... videos) {
        List<CourseCacheEntity> list = new ArrayList<>();
        for (String v : videos) {
            CourseCacheEntity e = new CourseCacheEntity();
            e.setCourseName(name);
            e.setVideoName(v);
            list.add(e);
        }
        CourseEntity c = new CourseEntity();
        c.setKnowledgeList(list);
        return c;
    }

    @Test
    public void videosOfAllCoursesAreListedAndTheCheckedOnesStaySelectedAcrossAReset() {
        List<CourseEntity> courses = new ArrayList<>(Arrays.asList(course("A", "a1", "a2"), course("B", "b1")));
        CourseCacheAdapter adapter = new CourseCacheAdapter(RuntimeEnvironment.getApplication(), courses, null, true);
        assertEquals(3, adapter.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.course_cache_item_course_txt).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.course_cache_item_course_txt).getVisibility());

        adapter.checkbox(false);
        CheckBox box = (CheckBox) adapter.getView(2, null, parent).findViewById(R.id.course_cache_item_cb);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        assertEquals("b1", adapter.getSelectRecord().get(0).getVideoName());

        courses.remove(0);
        adapter.resetData(courses);
        assertEquals(1, adapter.getCount());
        assertEquals(1, adapter.getSelectRecord().size());
        adapter.clearSelectFiles();
        assertEquals(0, adapter.getSelectRecord().size());
    }
}
