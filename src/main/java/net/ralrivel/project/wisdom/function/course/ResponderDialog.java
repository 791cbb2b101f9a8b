/*
 * A full-screen popup with a single quick-answer button and a close icon. The constructor inflates
 * the layout, routes clicks on both views to this class's onClick, sizes the window to the display
 * and sets a dark translucent background. onClick dismisses on the close icon and forwards any
 * other click to the listener passed in, so the caller decides what the button does and whether
 * the popup closes.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 抢答弹窗
 */
public class ResponderDialog extends PopupWindow implements View.OnClickListener {
    /**
     * 上下文
     */
    private Activity mActivity;
    /**
     * 布局根元素
     */
    private View mLayoutRoot;
    /**
     * 取消
     */
    private ImageView mIvCancel;
    /**
     * 抢答按钮
     */
    private TextView mTvResponder;
    /**
     * 抢答按钮点击监听器
     */
    private View.OnClickListener mOnClickListener;

    /**
     * 构造方法
     */
    public ResponderDialog(Activity context, View.OnClickListener onClickListener) {
        super(context);
        this.mActivity = context;
        this.mOnClickListener = onClickListener;
        mLayoutRoot = View.inflate(context, R.layout.online_study_responder_dialog, null);
        setContentView(mLayoutRoot);
        mIvCancel = (ImageView) mLayoutRoot
                .findViewById(R.id.iv_dialog_question_responder_result_cancel);
        mIvCancel.setOnClickListener(this);
        mTvResponder = (TextView) mLayoutRoot
                .findViewById(R.id.tv_dialog_question_responder_btn);
        mTvResponder.setOnClickListener(this);

        // The window takes the full display size so the dimmed background covers the whole screen.
        int displayWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        this.setWidth(displayWidth);
        this.setHeight(displayHeight);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Integer arithmetic gives an alpha of 70 * 255 / 100 = 178, black at about 70 percent
        // opacity.
        ColorDrawable dw = new ColorDrawable(0xff000000);
        dw.setAlpha(70 * 255 / 100);
        this.setBackgroundDrawable(dw);

    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the answer button have this listener, so the else branch means
        // the answer button; with a null listener that click does nothing and the popup stays
        // open.
        if (v.getId() == mIvCancel.getId()) {
            dismiss();
        } else {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);

            }
        }
    }
}
