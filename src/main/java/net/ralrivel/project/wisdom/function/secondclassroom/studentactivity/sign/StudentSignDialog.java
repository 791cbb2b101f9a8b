/*
 * Shows a dialog with a custom layout that the user can close only through its confirm button. The
 * setters only store the title, message, button text and listener, and onCreate copies them into
 * the views when the dialog is first shown, so they must be called before show().
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 学生签到提示框：标题、内容和一个确认按钮；只能点确认关闭
 */
public class StudentSignDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private Button mYesBtn;

    private String mTitle;
    private String mMessage;
    private String mYesText;
    private onYesOnclickListener mYesOnclickListener;

    public StudentSignDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_sign);
        // 不确认就关闭会让单选框和显示的页面不一致
        setCancelable(false);

        mTitleTv = (TextView) findViewById(R.id.dialog_student_sign_title_tv);
        mMessageTv = (TextView) findViewById(R.id.dialog_student_sign_message_tv);
        mYesBtn = (Button) findViewById(R.id.dialog_student_sign_yes_btn);
        mTitleTv.setText(mTitle);
        mMessageTv.setText(mMessage);
        // A null text keeps the label set in the layout.
        if (mYesText != null) {
            mYesBtn.setText(mYesText);
        }
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only calls the listener and does not dismiss the dialog, so the
                // listener has to close it; with no listener the button does nothing.
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this method, which only
     * stores the text for the layout's own title view and changes nothing once the dialog has been
     * created.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        mYesText = text;
        mYesOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
