package net.ralrivel.project.wisdom.function.chat.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.GroupsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupAdapterTest {

    @Test
    public void rowZeroIsNewGroupAndGroupRowsAreShiftedByOne() {
        Context context = RuntimeEnvironment.getApplication();
        List<GroupsEntity> groups = new ArrayList<GroupsEntity>();
        for (String name : new String[]{"一班", "二班"}) {
            GroupsEntity group = new GroupsEntity();
            group.setGroupId("id-" + name);
            group.setGroupName(name);
            groups.add(group);
        }
        GroupAdapter adapter = new GroupAdapter(context, 1, groups);
        assertEquals(3, adapter.getCount());
        // GroupsActivity 在第 position 行读取 getItem(position - 1)
        assertEquals("id-二班", adapter.getItem(2 - 1).getGroupId());
        View row = adapter.getView(2, null, new FrameLayout(context));
        assertEquals("二班", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
