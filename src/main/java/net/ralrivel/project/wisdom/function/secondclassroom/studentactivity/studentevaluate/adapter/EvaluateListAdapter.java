/*
 * Binds a list of rating rules to rows that each hold a rule name, a star bar and a score label.
 * Items that already carry a score (getStar() > 0) show it and ignore touches. All other items
 * accept a rating through the bar's change listener. That listener writes the rating into the
 * item's upload object, stamped with the activity, task and user ids given to the constructor. The
 * list held in mDatas, with those upload objects attached, is what getDatas returns.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.EvaluateEntityContentEntity;
import net.ralrivel.project.wisdom.entity.EvaluateUploadEntity;

public class EvaluateListAdapter extends RecyclerView.Adapter<EvaluateListAdapter.EvaluateViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the list reference it is given. Ratings are written onto these
     * entities, so the list passed in sees them too.
     */
    private List<EvaluateEntityContentEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * These three ids are copied into every upload object the rating listener builds or updates.
     */
    private String mActivityId;
    private String mTaskId;
    private String mUserId;

    public EvaluateListAdapter(Context context, List<EvaluateEntityContentEntity> datas,String activityId,String taskId,String userId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mActivityId = activityId;
        this.mTaskId = taskId;
        this.mUserId = userId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is created if it was null, so addAll works after a null constructor argument.
     * Nothing here notifies the RecyclerView, so new rows appear only after a separate notify
     * call.
     */
    public void addAll(List<EvaluateEntityContentEntity> dataList) {
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<EvaluateEntityContentEntity>();
        }
        this.mDatas.addAll(dataList);
    }

    /**
     * Replaces the reference without copying. Passing null makes getItemCount return 0.
     */
    public void resetData(List<EvaluateEntityContentEntity> list) {
        this.mDatas = list;
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EvaluateViewHolder holder = new EvaluateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.evaluate_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final EvaluateViewHolder holder, final int position) {
        final EvaluateEntityContentEntity entity = mDatas.get(position);
        holder.itemRuleNameTv.setText(entity.getRuleItemName());
        // A recycled row still holds the previous row's listener, so it is cleared before the
        // rating is set.
        holder.itemRatingBar.setOnRatingBarChangeListener(null);

        // An item that already has a score is shown read-only
        if (mDatas.get(position).getStar() > 0) {
            holder.itemRatingBar.setRating(mDatas.get(position).getStar());
            holder.itemScoreTv.setText("("+mDatas.get(position).getStar()+"分"+")");
            // Returning true consumes every touch, so the user cannot change the bar while the
            // stored score still shows.
            holder.itemRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else{
            // A recycled row may still carry the lock from a scored item, so it is removed before
            // the row becomes editable.
            holder.itemRatingBar.setOnTouchListener(null);
            // A rating the user gave earlier is restored from the upload object, so it survives
            // scrolling away and back. For example, an upload star of 3 shows three stars and
            // "(3分)". With no upload object the bar shows 0 and the label is empty.
            int star = entity.getUploadData() == null ? 0 : entity.getUploadData().getStar();
            holder.itemRatingBar.setRating(star);
            holder.itemScoreTv.setText(star > 0 ? "(" + star + "分" + ")" : "");
            // The listener is attached only after setRating, so restoring the value during binding
            // does not run this callback.
            holder.itemRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The existing upload object is reused, so rating the same row again
                    // overwrites it rather than adding a second one. The rating is truncated to
                    // int, so 3.5 becomes 3.
                    EvaluateUploadEntity uploadData = entity.getUploadData();
                    if (uploadData == null) {
                        uploadData = new EvaluateUploadEntity();
                    }
                    uploadData.setRuleId(entity.getRuleId());
                    uploadData.setRuleItemId(entity.getRuleItemId());
                    uploadData.setStar((int) rating);
                    uploadData.setActivityId(mActivityId);
                    uploadData.setTaskId(mTaskId);
                    uploadData.setUserId(mUserId);
                    entity.setUploadData(uploadData);
                    holder.itemScoreTv.setText("("+(int)rating+"分"+")");
                }
            });
        }




    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<EvaluateEntityContentEntity> getDatas() {
        return mDatas;
    }


    /**
     * Looks up the three child views once per inflated row, so binding does no view searches.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        TextView itemRuleNameTv;
        RatingBar itemRatingBar;
        TextView itemScoreTv;
        public EvaluateViewHolder(View view) {
            super(view);
            itemRuleNameTv = (TextView) view.findViewById(R.id.stu_item_evaluate_name_tv);
            itemRatingBar = (RatingBar) view.findViewById(R.id.stu_item_evaluate_ratingbar);
            itemScoreTv = (TextView) view.findViewById(R.id.tv_stu_item_evaluate_score);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(EvaluateEntityContentEntity itemData);

        void onChange(EvaluateEntityContentEntity itemData);
    }

}
