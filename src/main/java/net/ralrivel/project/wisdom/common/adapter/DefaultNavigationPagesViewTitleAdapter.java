/*
 * Feeds a breadcrumb row of page titles to a horizontal list adapter. Each title becomes a
 * TextView; all but the last are followed by " > " in the accent color, and the last is shown dark
 * as the current page. setSelectIndex trims the list in place and refreshes.
 */
package net.ralrivel.project.wisdom.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.HorizontailListViewBaseAdapter;

/**
 * NavigationPagesView的导航标题(面包屑)：标题间以" > "分隔，最后一项为当前页并高亮；
 * 选中某项时删去其后的标题，与删去的页面对应
 */
public class DefaultNavigationPagesViewTitleAdapter extends HorizontailListViewBaseAdapter {

    private final Context mContext;
    private final List<String> mDataList;

    public DefaultNavigationPagesViewTitleAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        // The list is kept, not copied, so trimming in setSelectIndex also shrinks the caller's
        // list.
        this.mDataList = dataList;
    }

    public List<String> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(mContext);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        // Only the first title gets left padding, which keeps the row from starting flush against
        // the edge.
        view.setPadding(position == 0 ? padding : 0, padding, 0, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        boolean current = position == mDataList.size() - 1;
        view.setText(current ? mDataList.get(position) : mDataList.get(position) + " > ");
        view.setTextColor(current ? Color.parseColor("#333333") : Color.parseColor("#1B9EFC"));
        return view;
    }

    @Override
    public void setSelectIndex(int index) {
        // Keeps entries 0 through index; for example, 5 titles with index 1 leave 2. An index at
        // or past the last entry removes nothing.
        while (mDataList.size() > index + 1) {
            mDataList.remove(mDataList.size() - 1);
        }
        notifyDataSetChanged();
    }
}
