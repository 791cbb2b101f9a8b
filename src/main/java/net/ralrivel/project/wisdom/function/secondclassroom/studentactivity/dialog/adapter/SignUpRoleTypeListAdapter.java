/*
 * Displays role types as text rows and keeps a single checked item. Each row shows the role label,
 * carries the role id as its view tag, and is blue when checked and grey otherwise. A row click
 * reads the tag, checks matching entries and unchecks the rest, reports the match to the listener
 * and redraws the whole list. The entity list is held by reference, so checked flags are written
 * into the caller's objects and can be read back through getDatas.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;

public class SignUpRoleTypeListAdapter extends RecyclerView.Adapter<SignUpRoleTypeListAdapter.RoleTypeViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private List<RoleTypeEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public SignUpRoleTypeListAdapter(Context context, List<RoleTypeEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RoleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoleTypeViewHolder holder = new RoleTypeViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.role_type_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RoleTypeViewHolder holder, int position) {
        RoleTypeEntity entity = mDatas.get(position);

        holder.itemTv.setText(entity.getRoleLabel());
        // The tag is how onClick finds the entity again, because the adapter itself is the click
        // listener shared by every row.
        holder.itemTv.setTag(entity.getActivityRoleId());
        holder.itemTv.setOnClickListener(this);
        holder.itemTv.setTextColor(entity.isChecked() ? Color.parseColor("#1B9EFC") : Color.parseColor("#838383"));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.role_type_list_item_tv:
                String roleTypeId = (String) v.getTag();
                // A click on a row whose id is empty is ignored, and the current checks stay
                // untouched.
                if (!StringUtil.isEmpty(roleTypeId)) {
                    Iterator<RoleTypeEntity> iterator = mDatas.iterator();
                    while (iterator.hasNext()) {
                        RoleTypeEntity itemData = iterator.next();
                        // Every entry is visited, so with duplicate ids all matches become checked
                        // and the listener fires once per match. For example, clicking "b" in [a,
                        // b, c] leaves only b checked and reports b once.
                        if (!roleTypeId.equals(itemData.getActivityRoleId())) {
                            itemData.setChecked(false);
                        } else {
                            itemData.setChecked(true);
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(itemData.getActivityRoleId(), itemData.getRoleLabel());
                            }
                        }
                    }
                    // A full refresh is needed because the previously checked row, which may be
                    // off screen, must also lose its blue color.
                    notifyDataSetChanged();
                }

                break;
        }
    }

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

    public interface OnItemClickListener {
        void onItemClick(String roleTypeId,String roleTypeName);
    }
}
