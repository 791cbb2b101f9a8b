/*
 * Shows the students or teachers of a teaching class as a checkable RecyclerView list, loads each
 * member's avatar thumbnail asynchronously and keeps check state on the entities themselves.
 * Further pages of members can be appended through addDataList, which redraws the whole list. The
 * adapter is the single click listener for all rows: the row's position travels in the container's
 * tag, and a tap flips the entity's checked flag, sets its availability to the opposite, rebinds
 * the row and notifies the optional listener.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 描述：选择接收人页面，教学班下显示学生/教师列表
 */
public class NoticeChooseReceiverDetailMemberListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailMemberListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemCheckedListener mOnItemCheckedListener = null;

    public NoticeChooseReceiverDetailMemberListAdapter(Context context, List<NoticeChooseReceiverEntity> listData, OnItemCheckedListener onItemCheckedListener) {
        
        this.mContext = context;
        this.mDatas = listData;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }
    
    /**
     * Appends to the existing list, or adopts the given list when none was set; either way every
     * row is rebound through notifyDataSetChanged.
     */
    public void addDataList(List<NoticeChooseReceiverEntity> listData){
        if(mDatas!=null){
        	
            mDatas.addAll(listData);
        }else{
            mDatas = listData;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_detail_member_list_item, parent, false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        
        // The avatar's tag marks which image the view currently wants, and it is overwritten below
        // with the full URL when there is one.
        holder.itemAvatar.setTag(entity.getImgUrl());
        if(StringUtil.isNotEmpty(entity.getImgUrl())){
        	
            // The full address is the root from getCurrentSfsRootHttpUrl followed by the path that
            // getThumbPath returns for the entity's image path.
            final String imgUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+AppContext.getInstance().getThumbPath(entity.getImgUrl());
            //给图片设置tag
            holder.itemAvatar.setTag(imgUrl);
            //加载显示的图片
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    
                    // Loads finish later, after the view may have been bound to another member. A
                    // result whose URL no longer matches the view's tag is not shown, and a null
                    // or mismatched result sets the default avatar.
                    if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                        
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        
                        imageView.setImageResource(R.mipmap.default_avatar);
                    }
                }
            });
        }else{

        	// Members without an image path get the default avatar, so a recycled view does not
        	// keep a previous member's picture.
        	holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
        
        holder.itemName.setText(entity.getName());
        
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        
        return mDatas.size();
    }
    
    @Override
    public void onClick(View v) {
        
        int position = (Integer)v.getTag();
        
        if(v.getId() == R.id.notice_choose_receiver_detail_member_list_item_container){
            
            NoticeChooseReceiverEntity entity = mDatas.get(position);
            // Flips between BooleanEnum values, and any value other than True becomes True.
            entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue()?BooleanEnum.False.getValue():BooleanEnum.True.getValue());
            // Availability is always the inverse of the new checked state, so a checked member is
            // marked unavailable.
            entity.setIsAvailable(entity.getIsChecked() == BooleanEnum.True.getValue()?false:true);
            //刷新数据
            notifyItemChanged(position);
            
            if(mOnItemCheckedListener != null){
            	
            	// Reports the state after the toggle together with the row position, which is the
            	// entity's index in mDatas.
            	mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue()?true:false);
            }
        }
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder{
        
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        public ViewHolder(View view) {

            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_member_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_member_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_detail_member_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_member_list_item_name);
        }
        
    }

    public interface OnItemCheckedListener{
        
        public void OnItemChecked(int index, boolean isChecked);
    }
}
