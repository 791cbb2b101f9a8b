/*
 * Full-screen popup that lists terms below an anchor view and reports the tapped row's position
 * back through OnChildClickListener. The list is built once, in the constructor, from the given
 * data; with null or empty data no rows are shown. Tapping a row calls the listener and then
 * dismisses, while tapping the surrounding content view only dismisses. setOnChildClickListener
 * has to be called before a row can be tapped, because the row callback calls the listener without
 * a null check.
 */
package net.ralrivel.project.wisdom.function.course;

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

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.course.adapter.CourseTimeTypeAdapter;

public class CourseTypePopupWindow extends PopupWindow {
    private List<TeamListEntity> mDatas;
    private Context mContext;
    private View contentView;
    private CourseTimeTypeAdapter mCourseTimeTypeAdapter;
    private OnChildClickListener mOnChildClickListener;
    private ListView mListView;
    public CourseTypePopupWindow(Activity context, List<TeamListEntity> dataList) {
        mContext = context;
        mDatas = dataList;
        this.contentView = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.course_time_select_dialog, null);
        mListView = (ListView) this.contentView.findViewById(R.id.course_time_lv);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets back presses and taps outside the popup close it.
        setFocusable(true);
        setTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x4c000000);
        this.setBackgroundDrawable(dw);
        setOutsideTouchable(true);

        initData();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseTypePopupWindow.this.dismiss();
            }
        });
    }
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }
    private void initData() {
        if (mDatas==null || mDatas.size()==0) {
            return;
        }
        mCourseTimeTypeAdapter = new CourseTimeTypeAdapter(mContext, mDatas);
        mListView.setAdapter(mCourseTimeTypeAdapter);
        mCourseTimeTypeAdapter.setOnItemClickListener(new CourseTimeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener runs before dismiss, so the caller's dismiss listener fires after
                // the selection has been handled.
                mOnChildClickListener.onItemClick(position);
                CourseTypePopupWindow.this.dismiss();
            }
        });
    }

    public void refreshData() {

    }

    public interface OnChildClickListener {
        /**
         * 点击二级标题回调事件
         *
         * @param position      点击位置
         */
        void onItemClick( int position);
    }
    /**
     * 往下弹出
     */
    public void showPopupWindow(View parent) {
        // Calling this while the popup is already showing closes it instead, so the same anchor
        // tap toggles it.
        if (!this.isShowing()) {

            // On API 24 and later the top edge is placed at the anchor's bottom in window
            // coordinates; for example an anchor at y 200 with height 96 puts it at 296. Earlier
            // versions use showAsDropDown.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                // The cast holds because the constructor only accepts an Activity as its context.
                showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            } else {
                showAsDropDown(parent);
            }

        } else {
            this.dismiss();
        }
    }
}
