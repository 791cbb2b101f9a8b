/*
 * Shows activity task entities in ListView rows with a name, a start and end time string and a
 * remotely loaded picture, and forwards row taps as the tapped entity. getView registers the
 * adapter as the click listener of each row container and tags the container with the row
 * position. onClick reads that tag and looks the entity up in the same list, so a list that
 * shrinks without a refresh makes the lookup throw IndexOutOfBoundsException.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;

public class ActiveListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    //绑定数据
    private List<ActiveListExtraTaskResultEntity> mData;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Gets the entity itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ActiveListExtraTaskResultEntity item);
    }

    public ActiveListAdapter(Context mContext, List<ActiveListExtraTaskResultEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void onClick(View v) {
        // The Integer cast runs before the id check, so any view routed here needs an Integer tag;
        // getView only registers the container, which always gets one.
        int mPosition = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.rv_active_list_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(mPosition));
                }
                break;
            default:
                break;

        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row views found once at inflation, so later binds skip findViewById.
     */
    public class MyActiveListViewHolder {
        RelativeLayout activeContainerRl;
        ImageView activeIv;
        TextView activeNameTv;
        TextView activeTimeTv;
        TextView activeRegistedAndTotalNumberTv;
        View activeDownView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyActiveListViewHolder groupHolder;
        //初始化ViewHolder
        if (convertView == null) {
            groupHolder = new MyActiveListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_list_listview_item, parent, false);
            groupHolder.activeNameTv = (TextView) convertView.findViewById(R.id.tv_active_homepage_list_name);
            groupHolder.activeTimeTv = (TextView) convertView.findViewById(R.id.tv_active_homepage_list_time);
            groupHolder.activeContainerRl = (RelativeLayout) convertView.findViewById(R.id.rv_active_list_container);
            groupHolder.activeIv = (ImageView) convertView.findViewById(R.id.iv_active_homepage_list);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (MyActiveListViewHolder) convertView.getTag();
        }

        //设置数据
        groupHolder.activeNameTv.setText(mData.get(position).getTaskName());
        // Start and end are joined with one space, e.g. start "8:00" and end "10:00" give "8:00
        // 10:00".
        groupHolder.activeTimeTv.setText(mData.get(position).getStartTime() + " " + mData.get(position).getEndTime());
        // The listener and position tag are set on every bind because the container view is reused
        // for other positions.
        groupHolder.activeContainerRl.setOnClickListener(this);
        groupHolder.activeContainerRl.setTag(position);
        // Glide shows the activity_list_default placeholder while loading. The request is tied to
        // the ImageView, so a reused row gets the new URL's image.
        Glide.with(mContext).load(mData.get(position).getImageUrl()).placeholder(R.mipmap.activity_list_default).into(groupHolder.activeIv);
        return convertView;
    }
}
