/*
 * Binds a list of NodeEntity approval steps into RecyclerView rows that show the progress of an
 * activity-ending request. Each row shows a state name, a node name, a date and a state icon, with
 * connector lines on either side of the icon. The adapter keeps the caller's list reference as
 * given, and getDatas returns that same reference. Any later change to the list appears only after
 * the caller notifies the adapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FinishAuditStateEnum;
import net.ralrivel.project.wisdom.entity.NodeEntity;

/**
 * 课外活动结束申请相关参评流程适配器
 */
public class FinishApplyProgressNodeListAdapter extends RecyclerView.Adapter<FinishApplyProgressNodeListAdapter.NodeViewHolder> {
    /**
     * Used only to get the LayoutInflater when new rows are created.
     */
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<NodeEntity> mDatas;

    public FinishApplyProgressNodeListAdapter(Context context, List<NodeEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        NodeViewHolder holder = new NodeViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.finish_apply_progress_node_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        NodeEntity entity = mDatas.get(position);
        holder.itemNodeStateTv.setText(entity.getNodeStateName());
        holder.itemNodeNameTv.setText(entity.getNodeName());
        holder.itemDateTv.setText(entity.getDate());
        // The first row hides its left connector and the last row hides its right one, so lines
        // appear only between nodes. For example, with three items, row 0 hides its left line, row
        // 2 hides its right line, and row 1 shows both. A one-item list takes only the first
        // branch.
        if (position == 0) {
            holder.itemLeftLine.setVisibility(View.GONE);
            holder.itemRightLine.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.itemLeftLine.setVisibility(View.VISIBLE);
            holder.itemRightLine.setVisibility(View.GONE);
        } else {
            holder.itemLeftLine.setVisibility(View.VISIBLE);
            holder.itemRightLine.setVisibility(View.VISIBLE);
        }
        // Maps the numeric node state to an icon. Pending end audit, finished and end audit failed
        // each get their own image. Any other value falls back to the unapproved image.
        holder.itemNodeStateIv.setImageResource(entity.getNodeState() == FinishAuditStateEnum.EndingPendingAudit.getValue() ? R.mipmap.finish_apply_approvaling : (entity.getNodeState() == FinishAuditStateEnum.Finished.getValue() ? R.mipmap.finish_apply_success : (entity.getNodeState() == FinishAuditStateEnum.EndingAuditFailed.getValue() ? R.mipmap.finish_apply_fail : R.mipmap.finish_apply_unapproval)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    public List<NodeEntity> getDatas() {
        return mDatas;
    }

    /**
     * Looks up the six row views once per inflated row, so binding does not repeat findViewById.
     */
    class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView itemNodeStateTv;
        View itemLeftLine;
        ImageView itemNodeStateIv;
        View itemRightLine;
        TextView itemNodeNameTv;
        TextView itemDateTv;

        public NodeViewHolder(View view) {
            super(view);
            itemNodeStateTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_node_state_tv);
            itemLeftLine = view.findViewById(R.id.finish_apply_progress_node_list_item_left_line);
            itemNodeStateIv = (ImageView) view.findViewById(R.id.finish_apply_progress_node_list_item_node_state_iv);
            itemRightLine = view.findViewById(R.id.finish_apply_progress_node_list_item_right_line);
            itemNodeNameTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_node_name_tv);
            itemDateTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_date_tv);

        }
    }
}
