/*
 * Binds member rows for the member management list: avatar, name, role label, student number and a
 * role-change button. The adapter works on the list reference it is given. The activity swaps that
 * list with resetData or extends it with addAll, and then calls notifyDataSetChanged itself. Each
 * row's container and button carry their position as a tag, and the adapter's own onClick turns a
 * tap into onItemClick or onChange on the registered listener, passing the member at that
 * position.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 成员管理列表适配器
 */
public class MemberManagerListAdapter extends RecyclerView.Adapter<MemberManagerListAdapter.MemberManagerViewHolder> implements View.OnClickListener {

    //上下文环境
    private Context mContext;
    //数据源
    private List<MemberDataEntity> mDatas;
    //任务审核状态
    private int mFinishAuditStateTask;
    //活动审核状态
    private int mFinishAuditStateActivity;

    /**
     * The list passed in is stored as the same reference, so a later addAll appends to that very
     * list.
     */
    public MemberManagerListAdapter(Context context, List<MemberDataEntity> datas, int finishAuditStateTask, int finishAuditStateActivity) {
        this.mContext = context;
        this.mDatas = datas;
        this.mFinishAuditStateTask = finishAuditStateTask;
        this.mFinishAuditStateActivity = finishAuditStateActivity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A list is created first when none is held, so appending still works after resetData(null).
     * The caller must notify the view afterwards.
     */
    public void addAll(List<MemberDataEntity> dataList) {
        if (mDatas == null) {
            mDatas = new ArrayList<MemberDataEntity>();
        }
        mDatas.addAll(dataList);
    }

    /**
     * Replaces the reference without copying. An empty list clears the rows, and null makes
     * getItemCount return 0.
     */
    public void resetData(List<MemberDataEntity> list) {
        mDatas = list;
    }

    @Override
    public MemberManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        MemberManagerViewHolder holder = new MemberManagerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_manager_list_item, parent, false));
        return holder;
    }

    /**
     * Listeners and position tags are set on every bind, because a recycled holder may have shown
     * another row. The change button is hidden for role type 1, and whenever the task or activity
     * audit state is EndingPendingAudit or Finished. Role type 1 also gets a label background of
     * its own.
     */
    @Override
    public void onBindViewHolder(MemberManagerViewHolder holder, int position) {
        //成员数据
        MemberDataEntity entity = mDatas.get(position);
        //布局点击监听
        holder.itemContainer.setOnClickListener(this);
        //标记点击位置
        holder.itemContainer.setTag(position);
        //成员头像
        String avatar = entity.getImageUrl();
        // The avatar URL is stored as the image view's tag before the async load. The callback
        // only sets the drawable if the tag still equals its URL, so a recycled view now showing
        // another member keeps the right image.
        if (StringUtil.isNotEmpty(avatar)) {
            holder.itemAvatar.setTag(avatar);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar,holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar),new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for the view's old URL fail the tag
            // check.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
        //成员昵称
        holder.itemNameTv.setText(entity.getRealName());
        //身份
        holder.itemRoleTypeNameTv.setText(entity.getRoleTypeLabel());
        //设置背景
        holder.itemRoleTypeNameTv.setBackgroundResource(entity.getRoleType() == 1 ? R.drawable.common_member_manager_list_item_role_type_organizer_bg : R.drawable.common_member_manager_list_item_role_type_other_bg);
        //成员学号
        holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number), entity.getStudentNo()));
        //调整角色监听
        holder.itemChangeRoleTypeBtn.setOnClickListener(this);
        //标记点击位置
        holder.itemChangeRoleTypeBtn.setTag(position);
        //根据角色类型和审核状态设置是否显示调整角色功能
        holder.itemChangeRoleTypeBtn.setVisibility(entity.getRoleType() == 1 ||
                mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() ||
                mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() ||
                mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() ||
                mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry the Integer position tag set in onBindViewHolder, which
        // selects the member. The two id checks route the tap to onItemClick or onChange; with no
        // listener set, a tap does nothing.
        int position = (Integer) v.getTag();

        if (v.getId() == R.id.member_manager_list_item_container) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mDatas.get(position));
            }
        }

        if(v.getId() == R.id.member_manager_list_item_change_role_type_btn){
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onChange(mDatas.get(position));
            }
        }
    }

    /**
     * Returns the held list itself, so changes made to it change the rows.
     */
    public List<MemberDataEntity> getDatas() {
        return mDatas;
    }

    /**
     * Holds a row's views, looked up once when the holder is created from
     * member_manager_list_item.
     */
    class MemberManagerViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;
        TextView itemNameTv;
        TextView itemRoleTypeNameTv;
        TextView itemSchoolNoTv;
        Button itemChangeRoleTypeBtn;

        public MemberManagerViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.member_manager_list_item_container);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.member_manager_list_item_avatar);
            itemNameTv = (TextView) view.findViewById(R.id.member_manager_list_item_name_tv);
            itemRoleTypeNameTv = (TextView) view.findViewById(R.id.member_manager_list_item_role_type_name_tv);
            itemSchoolNoTv = (TextView) view.findViewById(R.id.member_manager_list_item_school_no_tv);
            itemChangeRoleTypeBtn=(Button)view.findViewById(R.id.member_manager_list_item_change_role_type_btn);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; onClick checks it before each callback.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 表单项的点击事件
     */
    public interface OnItemClickListener{
        /**
         * onItemClick fires for a tap on the row, and onChange for a tap on its role-change
         * button.
         */
        void onItemClick(MemberDataEntity itemData);
        void onChange(MemberDataEntity itemData);
    }

}
