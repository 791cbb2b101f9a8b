/*
 * Feeds the nested list of one discussion group, where each row is a TextView showing a
 * TopicDiscussListEntity's course activity name. While binding, the name view is tagged with its
 * position and given this adapter as its click listener. On a click, onClick reads the position
 * back, copies that entity's course version id, activity name and activity id into fields, and
 * passes the position to the OnItemClickListener if one is set.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicDiscussListEntity;

public class TopicDiscussNextAdapter extends BaseAdapter implements View.OnClickListener {

    private List<TopicDiscussListEntity> mList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * These hold the values of the most recently clicked entity; each click overwrites all three,
     * and they stay null until the first click.
     */
    private String mCourseVersionId;
    private String mCourseActivityName;
    private String courseActivityId;

    public TopicDiscussNextAdapter(List<TopicDiscussListEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read before the view is prepared, so position must lie below getCount or get throws.
        final TopicDiscussListEntity topicDiscussEntity = mList.get(position);
        if (null == convertView || null == (holder = (ViewHolder) convertView.getTag())) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_discuss_listview_next_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.topic_discuss_course_list_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is reset on every bind because a recycled view would otherwise report its old
        // position when clicked.
        holder.name.setTag(position);
        holder.name.setOnClickListener(this);
        holder.name.setText(topicDiscussEntity.getCourseActivityName());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        TopicDiscussListEntity topicDiscussEntity = mList.get(position);
        // Copied before the id check, so any view routed here with an Integer tag updates these
        // fields, even when its id does not match.
        mCourseVersionId = topicDiscussEntity.getCourseVersionId();
        mCourseActivityName = topicDiscussEntity.getCourseActivityName();
        courseActivityId = topicDiscussEntity.getCourseActivityId();
        switch (v.getId()) {
            case R.id.topic_discuss_course_list_txt:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }


    class ViewHolder {
        private TextView name;
    }

}
