/*
 * Full-screen popup over a translucent backdrop that lists activity type names and reports which
 * one was picked. The constructor inflates the layout, sets the window properties and, when there
 * is data, attaches an adapter whose item click is forwarded to OnChildClickListener. The popup
 * then clears the adapter's selection and dismisses itself. A tap on the content area outside the
 * list also dismisses it. showPopupWindow toggles the popup, placing it below an anchor view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveTypePopAdapter;

/**
 * 功能：    活动首页的活动类型选择的弹出框
 */

public class ActiveTypePopupWindow extends PopupWindow {

    private Context mContext;
    private ArrayList<String> mDatas;
    private ListView mListView;
    private View mContentView;
    private ActiveTypePopAdapter mAdapter;
    /**
     * Receives the index of the tapped entry in the list passed to the constructor.
     */
    public interface OnChildClickListener{
        void onItemClick(int postion);
    }
    private OnChildClickListener mOnChildClickListener;
    public void setOnChildClickListener(OnChildClickListener onChildClickListener){
        this.mOnChildClickListener = onChildClickListener;
    }

    public ActiveTypePopupWindow(Context context, ArrayList<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
        //初始化布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window size comes from the setWidth and setHeight
        // calls below, not from the layout's root parameters.
        mContentView = inflater.inflate(R.layout.active_type_popwindow_item, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_active_hompage_popwindow);
        setContentView(mContentView);
        //设置弹窗属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with outside-touchable lets the popup take focus and be closed by
        // touches outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //点击外部弹窗消失
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置背景半透明色
        ColorDrawable colorDrawable = new ColorDrawable(0x4C000000);
        setBackgroundDrawable(colorDrawable);
        initData();
    }

    private void initData() {
        //加载数据
        if (mDatas != null && mDatas.size() != 0) {
            mAdapter = new ActiveTypePopAdapter(mContext, mDatas);
            mListView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new ActiveTypePopAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    //记录选中的条目

                    if(mOnChildClickListener!=null){
                        mOnChildClickListener.onItemClick(position);
                        //传递选中的position，做相应的条目恢复方法，否则被点击的文本颜色不会还原
                        mAdapter.clearSelection(position);
                        mAdapter.notifyDataSetChanged();//刷新界面
                        dismiss();
                    }
                }
            });
        }
    }

    public void showPopupWindow(View parent){
        // Calling this again while the popup is showing closes it.
        if(!isShowing()){
            // On API 24 and above, the popup is placed on the decor view at x 0, just under the
            // anchor's bottom edge in window coordinates. For example, an anchor at y 200 with a
            // height of 48 puts the popup's top at 248. Older versions use showAsDropDown.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                        0, location[1] + parent.getHeight());
            }else{
                showAsDropDown(parent);
            }
        }else {
            dismiss();
        }
    }
}
