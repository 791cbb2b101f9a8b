/*
 * A full-screen popup that shows, with one image, whether the user's quick-answer attempt
 * succeeded, plus a close icon. The constructor picks the image from isSucc, sizes the window to
 * the display and sets a dark translucent background. setResult can swap the image later on the
 * same instance, and onClick only dismisses.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.ralrivel.project.wisdom.R;

/**
 * 抢答结果弹窗
 */
public class ResponderResultDialog extends PopupWindow implements View.OnClickListener {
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
     * 抢答结果
     */
    private ImageView mIvIcon;

    /**
     * 构造方法
     */
    public ResponderResultDialog(Activity context,boolean isSucc) {
        super(context);
        this.mActivity = context;
        mLayoutRoot = View.inflate(context, R.layout.online_study_responder_result_dialog, null);
        setContentView(mLayoutRoot);
        mIvCancel = (ImageView) mLayoutRoot
                .findViewById(R.id.iv_dialog_question_responder_result_cancel);
        mIvCancel.setOnClickListener(this);
        mIvIcon = (ImageView) mLayoutRoot
                .findViewById(R.id.iv_dialog_question_responder_result_icon);
        
        // The constructor and setResult use the same mapping: true shows the success image, false
        // shows the failure image.
        if (isSucc) {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_sucess);
        } else {
            mIvIcon.setImageResource(R.mipmap.online_study_responder_fail);
        }

        // The window takes the full display size so the dimmed background covers the whole screen.
        int displayWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        this.setWidth(displayWidth);
        this.setHeight(displayHeight);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The alpha works out to 70 * 255 / 100 = 178, black at about 70 percent opacity.
        ColorDrawable dw = new ColorDrawable(0xff000000);
        dw.setAlpha(70 * 255 / 100);
        this.setBackgroundDrawable(dw);

    }
    
    /**
     * Lets a caller reuse one popup for another attempt, changing only the icon without rebuilding
     * the window.
     */
    public void setResult(boolean isSucess){
        mIvIcon.setImageResource(isSucess?R.mipmap.online_study_responder_sucess:R.mipmap.online_study_responder_fail);
    }
    

    @Override
    public void onClick(View v) {
        // The close icon is the only view wired to this listener, so any click routed here from it
        // dismisses the popup.
        if (v.getId() == mIvCancel.getId()) {
            dismiss();
        }
    }
}
