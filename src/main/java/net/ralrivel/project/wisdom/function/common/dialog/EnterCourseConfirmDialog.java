/*
 * Shows a screen-wide, semi-transparent dialog with a close button and an enter-course button. The
 * constructor inflates the layout, wires both buttons to this dialog's onClick and sizes the
 * window, all before the caller can register an OnEnterCourseClickListener. The enter button only
 * forwards to that listener, and the close button only dismisses. Closing the dialog after
 * entering is therefore the listener's job.
 */
package net.ralrivel.project.wisdom.function.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.utils.SystemBarConfig;

public class EnterCourseConfirmDialog extends Dialog implements View.OnClickListener{

    private ImageButton mBtnCancel;         //关闭按钮
    private Button mBtnEnterCourse;    //进入课程按钮
    private Context mContext;
    /**
     * Null until setOnEnterCourseClickListener is called, so a tap on the enter button before then
     * does nothing.
     */
    private OnEnterCourseClickListener mOnClickListener;



    /**
     * 带两个按钮的对话框
     * @param context
     */
    public EnterCourseConfirmDialog(Context context) {
        // The common_dialog_style theme is applied before init inflates and sizes the content.
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
        initData();
    }

    /**
     * 添加布局，设置按钮及宽高
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialog_enter_course_confirm, null);
        // The buttons are looked up on this inflated view after it is set as content, so the
        // layout must contain both ids or the listener calls below throw.
        setContentView(convertView);

        mBtnEnterCourse = (Button) convertView.findViewById(R.id.enter_course_btn);
        mBtnCancel = (ImageButton) convertView.findViewById(R.id.enter_course_close_btn);
        mBtnCancel.setOnClickListener(this);
        mBtnEnterCourse.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // The width is the display's full pixel width, so the dialog spans the screen
        // horizontally.
        lp.width = d.widthPixels;
        // The context is cast to Activity, so the dialog must be built with an Activity; any other
        // Context throws ClassCastException here.
        SystemBarConfig systemBarConfig = new SystemBarConfig((Activity) mContext);
        // The height comes from SystemBarConfig's content height for that Activity rather than the
        // full display height.
        int height = systemBarConfig.getContentHeight();
        lp.height = height;
        // An alpha of 0.8 makes the whole window, buttons included, 80 percent opaque.
        lp.alpha = 0.8f;
        dialogWindow.setAttributes(lp);

    }

    private void initData(){


    }

    /**
     * 设置进入课程按钮点击事件
     *
     */
    public void setOnEnterCourseClickListener(OnEnterCourseClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The null check lets the enter button be tapped safely before any listener is set; the
        // dialog stays open.
        if(v.getId()==R.id.enter_course_btn&&mOnClickListener!=null){
            mOnClickListener.onClick();
        }
        // This is a separate if, not an else, but the two ids differ, so one tap takes at most one
        // of these branches.
        if(v.getId()==R.id.enter_course_close_btn){
            dismiss();
        }

    }

    /**
     * 进入课程按钮点击监听口
     */
    public interface OnEnterCourseClickListener {
        void onClick();
    }
}
