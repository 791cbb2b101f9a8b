/*
 * Lists activity type names in a popup, colouring the selected row blue and the rest gray, and
 * reports taps by row position through OnItemClickListener. The selection lives in
 * selectedPosition, which starts at 0, so the first row is highlighted until clearSelection is
 * called. clearSelection also saves the position to preferences under "mselectedPotion". A tap
 * does not move the highlight by itself: the caller receives the position, calls clearSelection
 * and then has the list redrawn for the colours to change.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

public class ActiveTypePopAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    //绑定数据
    private ArrayList<String> mData;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Not range-checked: a value outside 0 to getCount()-1 leaves every row gray.
     */
    private int selectedPosition;// 选中的位置
    protected AppContext mAppContext;
    protected PreferenceService mPreference;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public ActiveTypePopAdapter(Context mContext, ArrayList<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();
    }



    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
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
     * Sets the selection to position rather than clearing it, and does not redraw. The new colour
     * appears on the next getView, such as after notifyDataSetChanged.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
        /**保存选中位置*/
        mPreference.save("mselectedPotion",selectedPosition);
    }
    public class MyViewHolder {
        private TextView mTypeNameTv;
        private LinearLayout mTypeLl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holderDetailOperatorMember;
        //初始化ViewHolder
        if (convertView == null || (holderDetailOperatorMember = (MyViewHolder) convertView.getTag()) == null) {
            holderDetailOperatorMember = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_type_listview_item, parent, false);
            holderDetailOperatorMember.mTypeNameTv = (TextView) convertView.findViewById(R.id.tv_active_hompage_pop_name);
            holderDetailOperatorMember.mTypeLl = (LinearLayout) convertView.findViewById(R.id.ll_active_hompage_pop_type);
            convertView.setTag(holderDetailOperatorMember);

        } else {
            holderDetailOperatorMember = (MyViewHolder) convertView.getTag();
        }

        //设置数据
        Integer mselectedPosition = 0;
        Integer mk = mPreference.getInt("mselectedPotion",mselectedPosition);
        if (mk != 0) {
            mselectedPosition = mPreference.getInt("mselectedPotion",mselectedPosition);
        }
        // Both colours are set explicitly because a recycled row may still carry the other one;
        // e.g. with selectedPosition 2, only the third row is blue.
        if (position == selectedPosition) {
            holderDetailOperatorMember.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            }else {
            holderDetailOperatorMember.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }
        holderDetailOperatorMember.mTypeNameTv.setText(mData.get(position));
        // The listener and position tag are reapplied on each bind because rows are recycled
        // across positions.
        holderDetailOperatorMember.mTypeLl.setOnClickListener(this);
        holderDetailOperatorMember.mTypeLl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_active_hompage_pop_type:
                // This is the position tag set in getView for the tapped row.
                int mPosition = (Integer) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(mPosition);
                }
                break;

            default:
                break;

        }
    }
}
