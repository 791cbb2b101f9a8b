/*
 * RecyclerView adapter with one row per score record: role label, with a background chosen by the
 * label text, name, student number, avatar and, in some cases, the score. It shows the list passed
 * in or set later. resetData replaces that list and addAll appends to it, but neither notifies, so
 * the caller must call notifyDataSetChanged afterwards. The score circle appears only when the
 * task is marked finished and the record is marked scored.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.PaginateDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AchievementScoreAdapter extends RecyclerView.Adapter<AchievementScoreAdapter.MyViewHolder> {
    private List<PaginateDataEntity> mSroreEntityList;
    private Context mContext;
    private int mIsTaskFinish;


    public AchievementScoreAdapter(List<PaginateDataEntity> entityList, Context mContext, int isTaskFinish) {
        // The list is kept by reference, so addAll later appends into the same list object the
        // caller passed in.
        this.mSroreEntityList = entityList;
        this.mContext = mContext;
        this.mIsTaskFinish = isTaskFinish;
    }

    public void resetData(List<PaginateDataEntity> list) {
        // Only the reference changes; the previous list is left as it was.
        this.mSroreEntityList = list;
    }

    //添加到原有的数据集合mSroreEntityList
    public void addAll(List<PaginateDataEntity> list) {
        // A null list is replaced with a new one, so appending works even when the adapter was
        // built without data.
        if (mSroreEntityList == null) {
            mSroreEntityList = new ArrayList<PaginateDataEntity>();
        }
        mSroreEntityList.addAll(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child views are looked up once here and kept in the holder, so binding does not
        // search the view tree again.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_achievement_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(contentView);
        holder.NameTv = (TextView) contentView.findViewById(R.id.iv_achievement_name);
        holder.NumberTv = (TextView) contentView.findViewById(R.id.tv_achievement_number_content);
        holder.RoleTv = (TextView) contentView.findViewById(R.id.tv_achievement_role);
        holder.ScoreTv = (TextView) contentView.findViewById(R.id.tv_achievement_score);
        holder.HeadImg = (RoundedImageView) contentView.findViewById(R.id.iv_achievement_headimg);
        holder.CircleScore = (RelativeLayout) contentView.findViewById(R.id.rl_score_circle);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.RoleTv.setText(mSroreEntityList.get(position).getRoleTypeLabel() + "");
        // Only the first label compared here gets its own background. The second label and every
        // other value share the same other background.
        if (mSroreEntityList.get(position).getRoleTypeLabel().equals("组织者")) {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_organizer_bg);
        } else if (mSroreEntityList.get(position).getRoleTypeLabel().equals("观摩者")) {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);
        } else {
            holder.RoleTv.setBackgroundResource(R.drawable.common_member_manager_list_item_role_type_other_bg);

        }
        holder.NameTv.setText(mSroreEntityList.get(position).getRealName());
        holder.NumberTv.setText("学号：" + mSroreEntityList.get(position).getStudentNo());
        //头像
        String avatar = mSroreEntityList.get(position).getImageUrl();

        if (StringUtil.isNotEmpty(avatar)) {
            // 为每一个异步任务设置一个标识
            holder.HeadImg.setTag(avatar);
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(),
                    avatar,
                    holder.HeadImg,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // 只设置当前标识对应的图片
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any earlier load still pending for this view fail the tag
            // check, so the default avatar set here stays.
            holder.HeadImg.setTag(null);
            holder.HeadImg.setImageResource(R.mipmap.default_avatar);
        }

        // Example: for a finished task, a record whose isScored equals BooleanEnum.True's value
        // shows the circle with its score. Every other combination hides the circle.
        if (mIsTaskFinish == BooleanEnum.True.getValue()) {
            if (mSroreEntityList.get(position).getIsScored() == BooleanEnum.True.getValue()) {
                //显示成绩
                holder.CircleScore.setVisibility(View.VISIBLE);
                holder.ScoreTv.setText(mSroreEntityList.get(position).getScore() + "");
            } else {
                //隐藏成绩
                holder.CircleScore.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE keeps the circle's space in the layout, so rows line up whether or not a
            // score is shown.
            holder.CircleScore.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which also keeps onBindViewHolder from being called on
        // it.
        return mSroreEntityList == null ? 0 : mSroreEntityList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView NameTv;
        private TextView NumberTv;
        private TextView RoleTv;
        private TextView ScoreTv;
        private RoundedImageView HeadImg;
        private RelativeLayout CircleScore;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
