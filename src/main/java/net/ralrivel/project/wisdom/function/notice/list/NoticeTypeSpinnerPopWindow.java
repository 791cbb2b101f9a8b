/*
 * Popup that lists notice category names vertically in a RecyclerView and reports the chosen index
 * to an OnItemSelectListener. The constructor builds the content once, after which setData must
 * supply the labels. The listener is read only at click time, so it may be set before or after
 * setData. Taps from the RecyclerView adapter forward the position without dismissing, while the
 * AdapterView onItemClick path forwards it and then dismisses.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeTypeSpinnerAdapter;

/**
 * 消息分类筛选器
 *
 *
 */
public class NoticeTypeSpinnerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Context used both for inflating the layout and for building the adapter in setData.
     */
    private Context mContext;

    private RecyclerView mRecyclerView;

    private OnItemSelectListener mOnItemSelectListener;

    public NoticeTypeSpinnerPopWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.mOnItemSelectListener = onItemSelectListener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_notice_type_list, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent drawable gives the window a background while leaving the layout's
        // own look visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.spinner_notice_type_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call builds a new adapter, so calling again swaps the whole list; the null check lets
     * taps be ignored until a listener is set.
     */
    public void setData(List<String> list) {
        mRecyclerView.setAdapter(new NoticeTypeSpinnerAdapter(mContext, list,
                new NoticeTypeSpinnerAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onItemClick(position);
                        }
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemClick(position);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    public interface OnItemSelectListener {
        void onItemClick(int position);
    }

}
