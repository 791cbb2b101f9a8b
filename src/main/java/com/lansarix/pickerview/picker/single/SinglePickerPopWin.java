/*
 * Shows a full-screen popup holding one PickerView column of SingleModel rows, with cancel and
 * confirm buttons. The constructor stores its arguments and runs init, which inflates the layout,
 * fills the picker and wires the listeners. mSelectedId and mSelectedName hold the selection:
 * initPickerViews seeds them, onPicked updates them as the user scrolls, and a confirm click hands
 * them to OnPickCompletedListener. showPopWin and dismissPopWin slide the picker container in and
 * out, and the window is dismissed only when the exit slide ends.
 */
package com.lansarix.pickerview.picker.single;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * <p>功能描述:   单列PickerView弹窗</p>
 */

public class SinglePickerPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {
    //请求码 单列选择器 1
    private static final int REQUEST_CODE_SINGLE = 1;
    /**
     * Root view sized to the whole window; onClick treats a click on it as cancel.
     */
    private View contentView;

    /**
     * The part that slides; both animations move only this view, not the window.
     */
    private View pickerContainerV;

    private Button cancelBtn;
    private Button confirmBtn;

    private PickerView singlePickerV;

    private OnPickCompletedListener mListener;
    private String cancelBtnTxt;
    private String confirmBtnTxt;
    /**
     * Apart from the constructor's initial id, every update writes the id and the name together,
     * so confirm returns a matching pair.
     */
    private String mSelectedName;
    private String mSelectedId;

    private Context mContext;
    /**
     * Set after the first initPickerViews, so a repeat call with the same id skips rebuilding the
     * data.
     */
    private boolean isInit = false;

    private List<SingleModel> mSingleList = null;


    public interface OnPickCompletedListener {
       void onPickCompleted(String id, String name);
    }

    /**
     * 单列弹窗构造函数
     *
     * @param cancelBtnTxt 取消按钮名称
     * @param confirmBtnTxt 确认按钮名称
     */
    public SinglePickerPopWin(Context cxt, String cancelBtnTxt, String confirmBtnTxt,String selectedId, List<SingleModel> singleList, OnPickCompletedListener listener) {
        this.mContext = cxt;
        this.cancelBtnTxt = cancelBtnTxt;
        this.confirmBtnTxt = confirmBtnTxt;
        this.mListener = listener;
        this.mSelectedId = selectedId;
        this.mSingleList = singleList;

        // init reads the button texts, the selected id and the list, so every field above must be
        // set before it runs.
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        this.contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_single_picker, null);
        this.cancelBtn = (Button) contentView.findViewById(com.easemob.chatuidemo.R.id.btn_cancel);
        this.confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        this.singlePickerV = (PickerView) contentView.findViewById(R.id.picker_single);
        this.pickerContainerV = contentView.findViewById(R.id.container_picker);

        //设置取消按钮名称
        if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
            cancelBtn.setText(cancelBtnTxt);
        }

        if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
            confirmBtn.setText(confirmBtnTxt);
        }

        initPickerViews(mSelectedId);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Clicks that reach contentView are handled as cancel in onClick.
        contentView.setOnClickListener(this);

        singlePickerV.setOnPickedListener(this);

        //设置单列选择器的请求码
        singlePickerV.setRequestCode(REQUEST_CODE_SINGLE);

        //设置弹窗的View
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化单列选择器
     *
     * @param selectedId
     */
    private void initPickerViews(String selectedId) {

        // On the first call isInit is false, so the id comparison is never evaluated; after that,
        // the picker is rebuilt only when a different id is passed.
        if (!isInit || !mSelectedId.equals(selectedId)) {

            int selectedPos = -1;
            int listCount = getCount();

            List<PickerItem> provinceItemList = new ArrayList<>();
            for (int i = 0; i < listCount; i++) {
                SingleModel singleModel = mSingleList.get(i);
                if (singleModel != null) {
                    provinceItemList.add(singleModel);
                    // A later item with the same id overrides an earlier match; for example, ids
                    // "1" and "2" with selectedId "2" give position 1 and the second item's name.
                    if (singleModel.id.equals(selectedId)) {
                        selectedPos = i;
                        mSelectedId = singleModel.id;
                        mSelectedName = singleModel.name;
                    }
                }
            }

            //未匹配 默认选定第一项
            if (selectedPos == -1) {

                // Falls back to the first row and keeps that item's id and name, so confirm
                // without scrolling returns a matching pair.
                selectedPos = 0;
                // An empty list leaves position 0 on an empty picker, keeps the given id and
                // leaves the name null.
                SingleModel singleModel = listCount > 0 ? mSingleList.get(0) : null;

                if (singleModel != null) {
                    mSelectedId = singleModel.id;
                    mSelectedName = singleModel.name;
                }
            }

            singlePickerV.setData(provinceItemList);
            singlePickerV.setSelected(selectedPos);
        }
        isInit = true;
    }

    /**
     * 获取条目数量
     */

    private int getCount() {
        return mSingleList == null ? 0 : mSingleList.size();
    }


    /**
     * 显示菜单
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {

            // Moves from one full container height below its resting place up to it.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

            // The window is shown first and then animated, so the container starts sliding as it
            // appears; a null activity shows nothing.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());

            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * 隐藏菜单
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        // The popup is dismissed only when the slide ends, so it stays on screen for the 400 ms
        // animation.
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onPicked(int reqCode, PickerItem item) {
        switch (reqCode) {
            case REQUEST_CODE_SINGLE:

                // The cast holds because initPickerViews builds the picker's data only from
                // SingleModel items.
                SingleModel singleModel = (SingleModel) item;
                mSelectedId = singleModel.id;
                mSelectedName = singleModel.name;
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Backdrop and cancel clicks both close the popup without calling the listener.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();

        } else if (v == confirmBtn) {
            if (null != mListener) {

                // The listener gets the pair stored by the last onPicked or by the initial match,
                // before the exit animation starts.
                mListener.onPickCompleted(mSelectedId,mSelectedName);
            }
            dismissPopWin();
        }
    }
}
