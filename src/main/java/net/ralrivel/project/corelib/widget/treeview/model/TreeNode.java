/*
 * A mutable tree. Each node holds an arbitrary value, its children in insertion order, a link to
 * its parent, an expanded flag, an optional click listener and a view holder. BaseNodeViewHolder
 * builds a node's view lazily on first use: it wraps the row from createNodeView above a hidden
 * vertical container for child views, which AndroidTreeView fills and shows. setViewHolder links
 * holder and node both ways, and the holder needs that link before getView runs.
 */
package net.ralrivel.project.corelib.widget.treeview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：值、子节点、展开状态、视图holder及点击监听
 */
public class TreeNode {

    /**
     * getChildren returns this list itself, so changes made through it change the tree.
     */
    private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
    private TreeNode mParent;
    private Object mValue;
    private boolean mExpanded;
    private BaseNodeViewHolder mViewHolder;
    private TreeNodeClickListener mClickListener;

    public TreeNode(Object value) {
        this.mValue = value;
    }

    /**
     * 根节点(不显示)
     */
    public static TreeNode root() {
        // The root holds a null value.
        return new TreeNode(null);
    }

    public void addChild(TreeNode child) {
        // Adding the same child under two parents leaves it in both child lists, with only the
        // last one recorded as its parent.
        child.mParent = this;
        mChildren.add(child);
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        this.mValue = value;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
        if (viewHolder != null) {
            // The back link the holder reads in getView to build the row.
            viewHolder.mNode = this;
        }
        // Returns this node so the call can be chained.
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setClickListener(TreeNodeClickListener listener) {
        this.mClickListener = listener;
    }

    public TreeNodeClickListener getClickListener() {
        return mClickListener;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * 节点视图holder：getView()为节点行(createNodeView)加上其下的子节点容器
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected Context context;
        protected TreeNode mNode;
        private View mView;
        private View mNodeView;
        private LinearLayout mChildrenView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /**
         * The node's value is cast unchecked to E; a value of another type raises
         * ClassCastException once it reaches the subclass's createNodeView.
         */
        @SuppressWarnings("unchecked")
        public View getView() {
            // Built once and cached, so later calls return the same wrapper.
            if (mView == null) {
                LinearLayout wrapper = new LinearLayout(context);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                mNodeView = createNodeView(mNode, (E) mNode.getValue());
                wrapper.addView(mNodeView);
                mChildrenView = new LinearLayout(context);
                mChildrenView.setOrientation(LinearLayout.VERTICAL);
                // The child container starts hidden until the node is expanded.
                mChildrenView.setVisibility(View.GONE);
                wrapper.addView(mChildrenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mView = wrapper;
            }
            return mView;
        }

        /**
         * 节点行视图
         */
        public View getCurrentNodeView() {
            // Null until getView has run at least once.
            return mNodeView;
        }

        /**
         * 子节点容器
         */
        public ViewGroup getNodeItemsView() {
            // Builds the view first if needed, so the container returned is never null.
            getView();
            return mChildrenView;
        }

        /**
         * Called once per holder, from the first getView.
         */
        public abstract View createNodeView(TreeNode node, E value);
    }
}
