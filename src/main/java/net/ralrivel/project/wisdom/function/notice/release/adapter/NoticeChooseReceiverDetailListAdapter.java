/*
 * Shows the circles under a study group as a checkable RecyclerView list, with the checked state
 * stored on each NoticeChooseReceiverEntity rather than in the adapter. The adapter itself is the
 * click listener for every row: binding stores the row's position in the container's tag, and a
 * tap reads it back, flips the entity's flag, rebinds that row and reports the new state to the
 * optional listener.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 描述：选择接收人页面，学习小组下显示圈子列表
 */
public class NoticeChooseReceiverDetailListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailListAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemCheckedListener mOnItemCheckedListener = null;

    public NoticeChooseReceiverDetailListAdapter(Context context, List<NoticeChooseReceiverEntity> datas,
            OnItemCheckedListener onItemCheckedListener) {
        
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeChooseReceiverViewHolder holder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.notice_choose_receiver_study_group_list_item, parent, false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        
        // The list given to the constructor is used directly, so changes made to entities here are
        // visible to whoever owns that list.
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        
        // One shared listener serves all rows, and the tag is what tells onClick which entity was
        // tapped, so it is set again on every bind.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        
        holder.itemName.setText(entity.getName());
        // Every row shows the default avatar; no per-entity image is loaded here.
        holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        //设置是否选中
        holder.itemCheckBox.setChecked(entity.getIsChecked()==BooleanEnum.True.getValue());
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entity if the list changes order.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    
    @Override
    public void onClick(View v) {
        
        int position = (Integer)v.getTag();
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        
        // Only taps on the row container toggle. The flag flips between the BooleanEnum True and
        // False values, so an entity holding any other value becomes True.
        if(v.getId() == R.id.notice_choose_receiver_study_group_list_item_container){
            
            entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue()?BooleanEnum.False.getValue():BooleanEnum.True.getValue());
            //刷新数据
            notifyItemChanged(position);
            
            // The listener gets the state after the toggle, read back from the entity.
            if(mOnItemCheckedListener != null){
            
            	mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
            }
        }   
    }
    
    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder{
        
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        /**
         * Looks up the four row views once per holder so that binding does not search the layout
         * again.
         */
        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_name);
        }
        
    }

    public interface OnItemCheckedListener{
        
        public void OnItemChecked(int index,boolean isChecked);
    }
}
