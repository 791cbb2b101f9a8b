/*
 * Lists font sizes as rows of text, each drawn at its own size, and reports the tapped row's
 * position to an OnItemClickListener. getView tags each text view with its position and onClick
 * reads that tag back. The position given to the listener therefore indexes the float array passed
 * to the constructor.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 选择字体大小弹框列表适配器
 *
 */
public class FontSizeAdapter extends BaseAdapter implements View.OnClickListener {

    private float[] mDatas;
    private Context mContext;

    /**
     * 条目选取监听
     */
    private OnItemClickListener mOnItemClickListener;

    public FontSizeAdapter(Context context, float[] list) {
        mContext = context;
        mDatas = list;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the size. The size itself is only reached through the
        // array given to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float fontSize = mDatas[position];
        ViewHolder holder;
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.font_size_list_item, null);
            holder.txt = (TextView) convertView.findViewById(R.id.font_size_list_item_txt);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // TextView.setTextSize(float) takes scaled pixels, so a value of 18 draws the row at 18sp.
        holder.txt.setTextSize(fontSize);
        holder.txt.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled text view reports the row it currently
        // shows.
        holder.txt.setTag(position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.font_size_list_item_txt) {
            // The tag is the boxed position set in getView. Clicks that arrive before any listener
            // is set are dropped.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public static class ViewHolder {
        TextView txt;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
