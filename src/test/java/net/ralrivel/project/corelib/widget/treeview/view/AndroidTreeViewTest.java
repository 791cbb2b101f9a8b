package net.ralrivel.project.corelib.widget.treeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidTreeViewTest {

    static class Holder extends TreeNode.BaseNodeViewHolder<String> {
        Holder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, String value) {
            TextView view = new TextView(context);
            view.setText(value);
            return view;
        }
    }

    @Test
    public void clickListenerRunsBeforeTheRowExpandsOrCollapses() {
        Context context = RuntimeEnvironment.getApplication();
        TreeNode root = TreeNode.root();
        final TreeNode topic = new TreeNode("topic").setViewHolder(new Holder(context));
        topic.addChild(new TreeNode("child").setViewHolder(new Holder(context)));
        root.addChild(topic);
        final List<Boolean> seen = new ArrayList<Boolean>();
        topic.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                seen.add(node.isExpanded());
            }
        });

        ViewGroup tree = (ViewGroup) new AndroidTreeView(context, root).getView();
        ViewGroup rows = (ViewGroup) tree.getChildAt(0);
        assertEquals(1, rows.getChildCount());
        View row = topic.getViewHolder().getCurrentNodeView();
        ViewGroup children = topic.getViewHolder().getNodeItemsView();
        assertEquals(View.GONE, children.getVisibility());

        row.performClick();
        assertFalse(seen.get(0));
        assertTrue(topic.isExpanded());
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(1, children.getChildCount());

        row.performClick();
        assertTrue(seen.get(1));
        assertFalse(topic.isExpanded());
        assertEquals(View.GONE, children.getVisibility());
    }
}
