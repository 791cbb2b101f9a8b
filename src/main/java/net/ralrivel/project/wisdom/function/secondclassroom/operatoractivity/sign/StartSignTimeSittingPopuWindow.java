/*
 * Shows a full-width drop-down popup listing duration choices. A tap on an entry reports its
 * position through OnChildClickListener and then closes the popup. The constructor builds the view
 * and the list adapter at once, so the data must be passed in up front. showPopupWindow toggles
 * between showing and dismissing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignTimingPopAdapter;

/**
 * Focusable and outside-touchable, so a touch outside or the back key closes it without reporting
 * any item.
 */
public class StartSignTimeSittingPopuWindow extends PopupWindow{
    private ListView mTimingLv;
    private ArrayList<String> mDatas;
    private Context mContext;
    private SignTimingPopAdapter mAdapter;
    private View mContentView;
    private OnChildClickListener mOnChildClickListener;
    /**
     * Must be called before the user can tap an entry, because the item callback invokes this
     * listener without a null check.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. The positions reported later
     * index into that same list.
     */
    public StartSignTimeSittingPopuWindow(Context context, ArrayList<String> data) {
        mContext = context;
        mDatas = data;
        mContentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_sign_time_setting_pop, null);
        mTimingLv = (ListView) mContentView.findViewById(R.id.lv_start_sign_timing);
        /**设置StartSignTimeSittingPopuWindow的View*/
        this.setContentView(mContentView);

        /**设置StartSignTimeSittingPopuWindow弹出窗体的宽*/
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        /**设置StartSignTimeSittingPopuWindow弹出窗体高*/
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        /**设置StartSignTimeSittingPopuWindow弹出窗体的动画效果*/
        this.setAnimationStyle(R.style.sign_timing_anim);

        /**设置StartSignTimeSittingPopuWindow可获取焦点，点击外部可关闭*/
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        /**创建一个ColorDrawable半透明背景**/
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#4c000000"));

        /**将dw设置为StartSignTimeSittingPopuWindow的背景*/
        this.setBackgroundDrawable(dw);
        initData();
    }

    /**
     * With null or empty data no adapter is set, so the list shows nothing and the child listener
     * is never called.
     */
    private void initData() {
        if (mDatas==null || mDatas.size()==0)
            return;
        mAdapter = new SignTimingPopAdapter(mContext,mDatas);
        mTimingLv.setAdapter(mAdapter);
        /**点击每个选择的条目事件监听*/
        mAdapter.setOnItemClickListener(new SignTimingPopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The caller is told about the position before dismissal, so it can read its list
                // while the popup still exists.
                mOnChildClickListener.onItemClick(position);
                dismiss();
            }

        });
    }
    /**
     * Anchors below parent with no offset. Calling it again while the popup is open closes it
     * instead.
     */
    public void showPopupWindow(final View parent) {
        if (!this.isShowing()) {
            /**showAsDropDown:相对于parent的左下角作为起始坐标*/
            this.showAsDropDown(parent,0,0);
        } else {
            this.dismiss();
        }
    }

    public interface OnChildClickListener {

        public void onItemClick(int postion);

    }
}
