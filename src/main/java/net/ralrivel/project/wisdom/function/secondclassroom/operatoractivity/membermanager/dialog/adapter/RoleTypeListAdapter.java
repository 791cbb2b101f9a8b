/*
 * Shows role types as text rows whose colour follows each entity's checked flag. Each row's text
 * view carries its entity's activity role id as its tag. A tap reads that tag back, checks the
 * matching entity and unchecks every other one, and passes the match's role id and label to the
 * registered listener. All rows are then redrawn so the colours follow the new flags.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;

/**
 * 角色类型选择弹窗adapter
 */
public class RoleTypeListAdapter extends RecyclerView.Adapter<RoleTypeListAdapter.RoleTypeViewHolder> implements View.OnClickListener {

    private Context mContext;

    private List<RoleTypeEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the role id and label of the tapped entity, not the activity role id that the
     * selection is matched on.
     */
    public interface OnItemClickListener {
        public void onItemClick(String roleId, String roleLabel);
    }

    public RoleTypeListAdapter(Context context, List<RoleTypeEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RoleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoleTypeViewHolder holder = new RoleTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.role_type_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RoleTypeViewHolder holder, int position) {
        RoleTypeEntity entity = mDatas.get(position);
        holder.itemTv.setText(entity.getRoleLabel());
        // The tag is how onClick finds which entity was tapped, so it must be the same activity
        // role id that the loop compares against.
        holder.itemTv.setTag(entity.getActivityRoleId());
        holder.itemTv.setOnClickListener(this);
        // The colour comes only from the entity's checked flag, so rows show a new selection only
        // after notifyDataSetChanged rebinds them.
        holder.itemTv.setTextColor(entity.isChecked() ? Color.parseColor("#1B9EFC") : Color.parseColor("#666666"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.role_type_list_item_tv) {
            String roleTypeId = (String) v.getTag();
            // A row whose entity has an empty activity role id does nothing on tap: no flag
            // changes and the listener is not called.
            if (!StringUtil.isEmpty(roleTypeId)) {
                // If several entities share the tapped id, each one is checked and the listener is
                // called once per match, in list order.
                for (RoleTypeEntity itemData : mDatas) {
                    if (!roleTypeId.equals(itemData.getActivityRoleId())) {//不是点击的项，设为未选中状态
                        itemData.setChecked(false);
                    } else {
                        itemData.setChecked(true);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(itemData.getRoleId(), itemData.getRoleLabel());
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the list the adapter holds, so the caller sees the checked flags that taps have set.
     */
    public List<RoleTypeEntity> getDatas() {
        return mDatas;
    }

    class RoleTypeViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;

        public RoleTypeViewHolder(View view) {
            super(view);
            itemTv = (TextView) view.findViewById(R.id.role_type_list_item_tv);
        }
    }
}
