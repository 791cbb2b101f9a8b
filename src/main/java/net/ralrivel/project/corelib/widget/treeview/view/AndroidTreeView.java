/*
 * Builds a scrollable tree of node views from a TreeNode root. getView creates a ScrollView with
 * one vertical container and adds the root's children. addNode inserts a node's holder view, wires
 * a click on its row, and expands the node if it is flagged. Expanding rebuilds the node's child
 * container from its children by recursing through addNode, then shows it. Collapsing only hides
 * the container and leaves the child views in place. Every node passed to addNode must have a view
 * holder.
 */
package net.ralrivel.project.corelib.widget.treeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 树形列表：ScrollView包一个纵向容器，根节点的子节点立即建视图，更深层在展开时建；
 * 点击一行时先回调该节点的点击监听，再展开/折叠
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    /**
     * Off by default; when on, expanding fades the children in over 200 ms.
     */
    private boolean mUseAnimation;

    public AndroidTreeView(Context context, TreeNode root) {
        this.mContext = context;
        this.mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        this.mUseAnimation = defaultAnimation;
    }

    /**
     * Each call builds a new ScrollView, and the cached holder views are moved into it.
     */
    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode child : mRoot.getChildren()) {
            addNode(container, child);
        }
        return scrollView;
    }

    private void addNode(ViewGroup container, final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        View view = holder.getView();
        // Holder views are cached per node, so a view may still sit in an earlier container and
        // must be detached before being added again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        ((ViewGroup) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                }
                // The toggle runs after the listener, so the listener sees the expanded state as
                // it was before the click.
                toggleNode(node);
            }
        });
        // Nodes already flagged as expanded show their children as soon as they are added,
        // recursively.
        if (node.isExpanded()) {
            expandNode(node);
        }
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        ViewGroup items = node.getViewHolder().getNodeItemsView();
        // Cleared first so repeated expands do not add the same children twice; the child views
        // come back from their cached holders.
        items.removeAllViews();
        for (TreeNode child : node.getChildren()) {
            addNode(items, child);
        }
        items.setVisibility(View.VISIBLE);
        if (mUseAnimation) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(200);
            items.startAnimation(animation);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        node.getViewHolder().getNodeItemsView().setVisibility(View.GONE);
    }
}
