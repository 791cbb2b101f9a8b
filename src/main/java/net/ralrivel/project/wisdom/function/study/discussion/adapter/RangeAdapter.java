/*
 * Lists the choices of discussion range, showing each enum value's label in one text view. Tapping
 * the text reports the row's position to the OnItemClickListener. getItem returns the position
 * itself rather than the enum at that position.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.DiscussionRangeTypeEnum;

public class RangeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    
    private List<DiscussionRangeTypeEnum> mDatas;
    
    private OnItemClickListener mOnItemClickListener;
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
    public RangeAdapter(Context context, List<DiscussionRangeTypeEnum> list){
        this.mContext = context;
        this.mDatas = list; 
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    @Override
    public int getCount() {
        return mDatas == null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not an element of the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        DiscussionRangeTypeEnum discussionRangeTypeEnum = mDatas.get(position);
        
        ViewHolder holder;
        
        // A view without a holder tag is inflated again rather than reused.
        if(convertView==null||((ViewHolder)convertView.getTag())==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discussion_range_list_item, null);
            
            holder.txt = (TextView) convertView.findViewById(R.id.discussion_range_list_item_txt);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(discussionRangeTypeEnum.getLabel());
        
        // Listener and position are set again on every bind, so a reused row reports the position
        // it now shows.
        holder.txt.setOnClickListener(this);
        holder.txt.setTag(position);
        
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.discussion_range_list_item_txt:
            // The tag was stored as an int during binding and comes back as an Integer.
            int position = (Integer) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            break;
        default:
            break;
        }
    }
    
    
    public static class ViewHolder{
        
        TextView txt;
    }
}
