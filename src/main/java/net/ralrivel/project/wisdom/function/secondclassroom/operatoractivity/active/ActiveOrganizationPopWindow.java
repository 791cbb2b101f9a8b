/*
 * Wraps a full-screen PopupWindow that lists strings in a ListView and reports the tapped row's
 * index to an OnChildClickListener. The constructor inflates the layout, dims the background and
 * attaches an adapter when the list is non-empty. A row tap calls the listener, updates the
 * adapter's selection and then dismisses the window. showPopupWindow toggles between opening below
 * an anchor and closing.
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
 * 活动组织方式列表弹出的Pop的封装
 */
public class ActiveOrganizationPopWindow extends PopupWindow {
    /**
     * Must be an Activity when showPopupWindow runs on API 24 or later, where it is cast to reach
     * the decor view.
     */
    private Context mContext;
    private View mContentView;
    private OnChildClickListener mOnChildClickListener;
    private ListView mListView;
    private ActiveTypePopAdapter mAdapter;
    private ArrayList<String> mDatas;

    /**
     * With no listener set, row taps are ignored and the window stays open.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener){
        this.mOnChildClickListener = onChildClickListener;
    }

    public ActiveOrganizationPopWindow(Context context, ArrayList<String> stringList) {
        this.mContext = context;
        mDatas = stringList;
        mContentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.active_orgnazition_popwindow_item, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_active_hompage_orgnazition_popwindow);
        //设置视图控件
        this.setContentView(mContentView);
        //窗口宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //窗口高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以获取焦点
        this.setFocusable(true);
        //设置点击外部区域可触摸
        this.setOutsideTouchable(true);
        //更新窗口状态
        update();

        // The content view fills the window, so a tap that misses a row lands here and closes it.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Translucent black (alpha 0x4c) dims the screen behind the list.
        ColorDrawable dw = new ColorDrawable(0x4c000000);
        this.setBackgroundDrawable(dw);
        initData();
    }

    private void initData() {
        // A null or empty list gets no adapter and closes only on an outside tap.
        if(mDatas == null || mDatas.size() == 0){
            return;
        }
        mAdapter = new ActiveTypePopAdapter(mContext,mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ActiveTypePopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                if(mOnChildClickListener == null){
                    return;
                }
                // The listener runs before dismiss, so a dismiss listener fires after it.
                mOnChildClickListener.onItemClick(position);
                mAdapter.clearSelection(position);
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });

    }

    public void showPopupWindow(View parent) {
        // Calling this while the window is showing closes it instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popwindow
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                this.showAsDropDown(parent);
            } else {
                //API 24及以上按控件在窗口中的坐标计算弹出位置
                int[] location = new int[2];
                parent.getLocationInWindow(location); //获得点击控件的坐标
                // x is 0 and y is the anchor's bottom edge in window coordinates; an anchor at y
                // 300 with height 48 puts the window's top at 348.
                this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            }
        } else {
            //如果窗口存在，则销毁
            this.dismiss();
        }
    }

    public interface OnChildClickListener{
        void onItemClick(int postion);
    }
}
