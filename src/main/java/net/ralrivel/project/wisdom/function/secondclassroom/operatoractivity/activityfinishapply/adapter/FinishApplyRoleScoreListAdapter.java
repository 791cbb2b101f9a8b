/*
 * Binds ActivityRoleScoreEntity items into RecyclerView rows, each showing a colored dot and a
 * line of role name plus score with the score drawn in red. onBindViewHolder picks the dot shape
 * from the role type and gets the text from getRoleScoreStyle. That method formats a string
 * resource and then searches the result for the score text to color it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityRoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityRoleScoreEntity;

/**
 * 课外活动结束申请相关活动角色评分适配器
 */
public class FinishApplyRoleScoreListAdapter extends RecyclerView.Adapter<FinishApplyRoleScoreListAdapter.AttachmentViewHolder> {
    /**
     * Source of the inflater, the score format string and the red color.
     */
    private Context mContext;
    /**
     * May be null, and getDatas returns this same reference.
     */
    private List<ActivityRoleScoreEntity> mDatas;

    public FinishApplyRoleScoreListAdapter(Context context, List<ActivityRoleScoreEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachmentViewHolder holder = new AttachmentViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.finish_apply_role_score_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        ActivityRoleScoreEntity entity = mDatas.get(position);
        // Only the Organizer role type gets the organizer shape; every other role type shares one
        // common shape.
        holder.itemPoint.setBackgroundResource(entity.getRoleType() == ActivityRoleTypeEnum.Organizer.getValue() ? R.drawable.finish_apply_role_score_organizer_shape : R.drawable.finish_apply_role_score_other_shape);
        holder.itemScoreTv.setText(getRoleScoreStyle(entity.getRoleName(), entity.getScore()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    public List<ActivityRoleScoreEntity> getDatas() {
        return mDatas;
    }

    /**
     * Caches the dot view and the score text view, looked up once per inflated row.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        View itemPoint;
        TextView itemScoreTv;

        public AttachmentViewHolder(View view) {
            super(view);
            itemPoint = view.findViewById(R.id.finish_apply_role_score_list_item_point);
            itemScoreTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_score_tv);

        }
    }

    /**
     * 获取角色分数样式
     * @param roleTypeName
     * @param score
     * @return
     */
    private SpannableStringBuilder getRoleScoreStyle(String roleTypeName, double score) {
        // Double's own text form is what gets searched for, so 5.0 becomes "5.0". The formatted
        // resource must contain this exact text for the search below to find it.
        String scoreStr = String.valueOf(score);
        String roleScoreStr = String.format(mContext.getString(R.string.activity_finish_apply_role_score), roleTypeName, score);
        SpannableStringBuilder roleScoreStyle = new SpannableStringBuilder(roleScoreStr);
        // lastIndexOf picks the final occurrence, so the score at the end wins over a match inside
        // the role name. For example, with role name "Group 5.0" and score 5.0, only the later
        // "5.0" turns red. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text
        // inserted at either edge.
        roleScoreStyle.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)),
                roleScoreStr.lastIndexOf(scoreStr),
                roleScoreStr.lastIndexOf(scoreStr) + scoreStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return roleScoreStyle;
    }
}
