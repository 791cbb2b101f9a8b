/*
 * BaseAdapter for list views that shows one interest-test name per entity. getView reuses a
 * recycled row when that row carries a ViewHolder tag. Otherwise it inflates a new row and
 * attaches a holder to it, then sets the name from the entity at that position.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;

/**
 * 详情兴趣测试列表适配器
 */
public class StudentActivityDetailInterestListAdapter extends BaseAdapter {
    /**
     * 兴趣测试列表数据集合
     */
    private List<ActiveChildInterestEntity> mDatas;
    /**
     * 上下文
     */
    private Context mContext;

    public StudentActivityDetailInterestListAdapter(Context context, List<ActiveChildInterestEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id belongs to a slot rather than to a particular entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ActiveChildInterestEntity entity = mDatas.get(position);
        ViewHolder viewHolder = null;
        // Both checks are needed: a recycled view is reused only if it carries a holder, otherwise
        // a fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent and then tagged with its holder, so later calls
            // can reuse it.
            convertView = inflater.inflate(R.layout.student_activity_detail_interest_list_item, null);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.student_activity_detail_interest_list_item_name_tv);
            convertView.setTag(viewHolder);
        }
        // Set on every call, so a reused row never keeps the previous entity's name.
        viewHolder.itemName.setText(entity.getName());
        return convertView;
    }

    class ViewHolder{
        /**
         * 兴趣测试名称
         */
        TextView itemName;
    }

    public List<ActiveChildInterestEntity> getDatas(){
        return this.mDatas;
    }
}
