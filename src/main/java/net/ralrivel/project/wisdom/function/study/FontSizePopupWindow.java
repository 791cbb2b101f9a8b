/*
 * A drop-down popup that lists font sizes from a float array; tapping one passes that size to the
 * registered listener and closes the popup. The constructor inflates the list layout, sizes the
 * window to wrap its content and builds the adapter in initData. The listener may be set
 * afterward, because the item click reads mOnChildClickListener only at tap time.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.study.adapter.FontSizeAdapter;

/**
 * 字号设置对话框
 * @file FontSizePopupWindow.java
 * @package net.ralrivel.project.wisdom.function.study
 */
public class FontSizePopupWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private ListView mListView;
    private FontSizeAdapter mFontSizeAdapter;
    /**
     * The sizes shown, by position; the adapter and the click callback index into this same array.
     */
    private float[] mDatas;
    private OnChildClickListener mOnChildClickListener;
    
    public FontSizePopupWindow(Activity context,float[] dataList){
        this.mContext = context;
        this.mDatas = dataList;
        // 加载PopupWindow的布局
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.font_size_popupwindow, null);
        mListView = (ListView)contentView.findViewById(R.id.listview);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable with outside touch, plus the background drawable set below (a fully
        // transparent color), lets a touch outside or the back key dismiss the popup.
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initData();
    }
    
    public void setOnChildClickListener(OnChildClickListener onChildClickListener){
        this.mOnChildClickListener = onChildClickListener;
    }
    
    /**
     * 初始化数据
     */
    private void initData(){
        // A null or empty array builds no adapter, so the list stays empty and refreshData does
        // nothing.
        if(mDatas == null || mDatas.length == 0){
            return;
        }
        mFontSizeAdapter = new FontSizeAdapter(mContext, mDatas);
        mFontSizeAdapter.setOnItemClickListener(new FontSizeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mOnChildClickListener != null){
                    // The position maps straight into mDatas, so position 2 of {12f, 14f, 16f}
                    // reports 16f; the popup closes even when no listener is set.
                    mOnChildClickListener.onItemClick(mDatas[position]);
                }
                dismiss();
            }

        });
        mListView.setAdapter(mFontSizeAdapter);
    }
    
    /**
     * 刷新布局显示
     */
    public void refreshData(){
        // Only redraws the rows; it reads no new array, as mDatas is fixed at construction.
        if(mFontSizeAdapter != null){
            mFontSizeAdapter.notifyDataSetChanged();
        }
    }
    
    
    /**
     * Toggles: a second call while showing closes the popup; it is shown directly below parent
     * with no offset.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
    
    public interface OnChildClickListener{
        void onItemClick(float fontSize);
    }

}
