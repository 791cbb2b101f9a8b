/*
 * Binds students into a RecyclerView grid, showing each student's real name, student number and
 * avatar. The avatar is fetched through NewAsyncImageLoader, and the ImageView's tag records which
 * URL the row currently wants, so a late callback for a recycled row is dropped. Rows without an
 * image URL show the default avatar at once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudentInfoEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class ReserveManagerDetailStudentListAdapter extends RecyclerView.Adapter<ReserveManagerDetailStudentListAdapter.ReserveManagerDetailStudentViewHolder> {
    private Context mContext;
    private List<StudentInfoEntity> mDatas;

    public ReserveManagerDetailStudentListAdapter(Context mContext, List<StudentInfoEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ReserveManagerDetailStudentViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflated against the parent but not attached to it, so the item layout's own layout
        // params apply.
        ReserveManagerDetailStudentViewHolder viewholder = new ReserveManagerDetailStudentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_student_list_item, parent, false));
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ReserveManagerDetailStudentViewHolder holder, int position) {
        StudentInfoEntity entity = mDatas.get(position);
        holder.itemRealName.setText(entity.getRealName());
        holder.itemSchoolNum.setText(entity.getStudentNo());
        String path = entity.getImageUrl();
        if(StringUtil.isNotEmpty(path)) {
            // The tag is set before the load starts so that the callback can compare it with the
            // URL it finished loading.
            holder.itemAvatar.setTag(path);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), path, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // Skips null results and results for a URL the view no longer shows, for
                    // example when the row was rebound to another student during the load.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for the old URL fail the tag check in
            // the callback.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<StudentInfoEntity> getDatas() {
        return mDatas;
    }

    /**
     * Looks up the avatar, name and student-number views once for each inflated row.
     */
    class ReserveManagerDetailStudentViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView itemAvatar;
        TextView itemRealName;
        TextView itemSchoolNum;

        public ReserveManagerDetailStudentViewHolder(View view) {
            super(view);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.reserve_manager_detail_student_list_item_avatar);
            itemRealName = (TextView) view.findViewById(R.id.reserve_manager_detail_student_list_item_name_tv);
            itemSchoolNum = (TextView) view.findViewById(R.id.reserve_manager_detail_student_list_item_school_num_tv);
        }
    }
}
