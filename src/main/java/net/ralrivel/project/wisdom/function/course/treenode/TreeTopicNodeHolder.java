/*
 * Builds the row view for one topic in a course tree and handles clicks on it. createNodeView
 * picks a layout, icon, left indent and text size from the topic's level. It shows the arrow when
 * the topic has children or activities, stores the view in mView and registers this holder as the
 * node's click listener. onClick reads arrow images back through each node's holder via
 * getCurrentNodeView, so those views must exist before clicks arrive. Clicking a level-1 topic
 * collapses every other expanded root child, and the clicked node's arrow is then set from its
 * expanded state.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;

/**
 * 树TopicNode的view方法封装实现
 * 
 */
public class TreeTopicNodeHolder extends TreeNode.BaseNodeViewHolder<TopicNodeEntity> implements TreeNode.TreeNodeClickListener {

	private Context mContext;
	private View mView;
	/**
	 * activity
	 */
	private CourseActivity1 mCourseActivity;
	public TreeTopicNodeHolder(Context context) {
		super(context);
		mContext = context;
		// The context must be a CourseActivity1, or this cast throws ClassCastException; the
		// activity supplies the root node and tree view used in onClick.
		mCourseActivity=(CourseActivity1) context;
	}

	@Override
	public View getCurrentNodeView() {
		return mView;
	}

	/**
	 * 创建树node的view对象
	 * @param node
	 * @param value
	 * @return
	 */
	@Override
	public View createNodeView(TreeNode node, TopicNodeEntity value) {
		// Level 1 uses the top-level layout; every other level uses the child layout and is
		// restyled below, while level 1 keeps the layout's own icon, margin and text size.
		final View convertView = View.inflate(context, value.getLevel()==1?R.layout.online_study_topic_node_layout:R.layout.online_study_topic_node_child_layout, null);
		ImageView ivTopicIcon = (ImageView) convertView.findViewById(R.id.iv_topic_icon);
		TextView tvTopicName = (TextView) convertView.findViewById(R.id.tv_topic_name);
		ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) ivTopicIcon.getLayoutParams();
		if(value.getLevel()==2){
			ivTopicIcon.setImageResource(R.mipmap.online_study_topic1);
			lp.setMargins((int) mContext.getResources().getDimension(R.dimen.setting_length_46), 0, 0, 0);
			tvTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_text_size_50));
		}else if(value.getLevel()>2){
			ivTopicIcon.setImageResource(R.mipmap.online_study_topic2);
			// Indent grows with depth by half of setting_length_46 per level, so level 3 gets 1.5
			// times it and level 4 twice it; the text shrinks by setting_length_2 per level, so
			// level 3 is setting_text_size_50 minus three of those.
			int leftMargin=(int) (value.getLevel() * mContext.getResources().getDimension(R.dimen.setting_length_46)*0.5);
			lp.setMargins(leftMargin, 0, 0, 0);
			tvTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_text_size_50)-mContext.getResources().getDimension(R.dimen.setting_length_2)*value.getLevel());
		}
		tvTopicName.setText(value.getName());
		//如果有子项或者下属活动则显示箭头
		if((value.getChildren()!=null&&value.getChildren().size()>0)||(value.getActivities()!=null&&value.getActivities().size()>0)){
			ivArrow.setVisibility(View.VISIBLE);
		}
		//点击事件
		node.setClickListener(this);
		// Kept so getCurrentNodeView can hand this view to onClick; a later createNodeView call on
		// the same holder replaces it.
		mView=convertView;
		return convertView;
	}

	/**
	 *  树节点点击事件处理
	 *  node 进行点击节点
	 *  value 点击的对应TopicNodeEntity
	 */
	@Override
	public void onClick(TreeNode node, Object value) {
		TopicNodeEntity entity=(TopicNodeEntity) value;
		if(entity.getLevel()==1){
			//点击根目录时，其它根目录折叠
			for(TreeNode n:mCourseActivity.getRootTreeNode().getChildren()){
				// Each root child must already have a created view, or getCurrentNodeView returns
				// null here and findViewById fails.
				ImageView ivArrow=(ImageView) n.getViewHolder().getCurrentNodeView().findViewById(R.id.iv_arrow);
				if(n!=node&&n.isExpanded()){
					if(ivArrow!=null){
						mCourseActivity.getTreeView().collapseNode(n);
						ivArrow.setImageResource(R.mipmap.arrow_up);
					}
				}
			}
		}
		// The node is reached through the entity, so each TopicNodeEntity must hold its own
		// TreeNode; arrow_up is the same image that collapsed siblings receive above.
		ImageView ivArrow=(ImageView) entity.getTreeNode().getViewHolder().getCurrentNodeView().findViewById(R.id.iv_arrow);
		if(entity.getTreeNode().isExpanded()){
			ivArrow.setImageResource(R.mipmap.arrow_up);
		}else{
			ivArrow.setImageResource(R.mipmap.arrow_down);
		}
	}

}
