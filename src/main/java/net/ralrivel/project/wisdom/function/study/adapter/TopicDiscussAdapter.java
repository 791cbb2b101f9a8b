/*
 * Feeds a ListView of TopicDiscussEntity items, one row per entity, where each row shows the
 * entity's course version name above a nested ListView of that entity's discussion list. getView
 * builds a fresh TopicDiscussNextAdapter for the nested list on every bind, then calls
 * AndroidUtils.adapterListViewHeight on it once the adapter is set. setData replaces the list and
 * refreshes the rows, while onClick passes a position read from the clicked view's tag to the
 * registered OnItemClickListener when the view's id is R.id.container.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicDiscussEntity;

public class TopicDiscussAdapter extends BaseAdapter implements View.OnClickListener {


    private List<TopicDiscussEntity> mList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public TopicDiscussAdapter(List<TopicDiscussEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setData(List<TopicDiscussEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only when it carries a ViewHolder tag; the assignment inside
        // the condition fills holder on that path, otherwise a new row is inflated, looked up and
        // tagged.
        if (null == convertView || null == (holder = (ViewHolder) convertView.getTag())) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_discuss_listview_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.topic_discuss_course_txt);
            holder.listView = (ListView) convertView.findViewById(R.id.topic_discuss_item_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** ListView下的嵌套ListView */
        TopicDiscussNextAdapter topicDiscussNextAdapter = new TopicDiscussNextAdapter(mList.get(position).getDiscussList(), mContext);
        // A new inner adapter for each bind means a recycled row never keeps the previous entity's
        // discussions.
        holder.listView.setAdapter(topicDiscussNextAdapter);
        holder.textView.setText(mList.get(position).getCourseVersionName());
        // Called only after setAdapter, so it works on this entity's nested rows rather than those
        // of the row's previous use.
        AndroidUtils.adapterListViewHeight(holder.listView);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer position; unboxing a null or a tag of another type
        // throws.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.container:
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }

    public void click() {
    }

    class ViewHolder {
        private TextView textView;
        private ListView listView;
    }

}
