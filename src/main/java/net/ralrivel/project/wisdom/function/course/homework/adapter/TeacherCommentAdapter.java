/*
 * Lists the teacher's reviews of a homework in a RecyclerView. Each row shows the score, the
 * review date, the remark and a timeline point. The score text comes from a format resource, and
 * its leading part, up to two characters past the last colon, is drawn in gray. The first row gets
 * a different point icon from the others.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

/**
 * Function: 教师点评适配器
 *
 *
 */
public class TeacherCommentAdapter extends RecyclerView.Adapter<TeacherCommentAdapter.VideoViewHolder> implements View.OnClickListener
{
    private Context mContext;
    private List<HomeworkListReviewEntity> mDatas;

    public TeacherCommentAdapter(Context context, List<HomeworkListReviewEntity> datas)
    {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row.
        VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_comment_list_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position)
    {
        HomeworkListReviewEntity entity = mDatas.get(position);
        entity.getScore();
        entity.getReviewTime();
        
        // The score is substituted into the format resource homework_teacher_comment_score.
        String displayScore = String.format(mContext.getResources().getString(R.string.homework_teacher_comment_score), entity.getScore());
        SpannableStringBuilder nameContentStyle = new SpannableStringBuilder(displayScore);
        // The span end is exclusive: if the last colon sits at index 4, the gray covers indices 0
        // to 6, the colon and the two characters after it included. That end must not exceed the
        // text's length.
        nameContentStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_555555)), 0, displayScore.lastIndexOf(":") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemScore.setText(nameContentStyle);
        // The review time is rendered with DateUtils.DEFAULT_DATE_FORMAT.
        holder.itemDate.setText(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, entity.getReviewTime()));
        holder.itemContent.setText(entity.getRemark());
        // Only position 0 gets closest_point, and every later row gets common_point.
        holder.itemPoint.setImageResource(position == 0 ? R.mipmap.closest_point : R.mipmap.common_point);
    }

    @Override
    public long getItemId(int position)
    {
        // Item ids are plain positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v)
    {
    }

    class VideoViewHolder extends RecyclerView.ViewHolder
    {
        ImageView itemPoint;
        TextView itemDate;
        TextView itemContent;
        TextView itemScore;

        public VideoViewHolder(View view)
        {
            super(view);
            itemPoint = (ImageView) view.findViewById(R.id.teacher_comment_list_item_point);
            itemDate = (TextView) view.findViewById(R.id.teacher_comment_list_item_date);
            itemContent = (TextView) view.findViewById(R.id.teacher_comment_list_item_content);
            itemScore = (TextView) view.findViewById(R.id.teacher_comment_list_item_score);
        }
    }
}
