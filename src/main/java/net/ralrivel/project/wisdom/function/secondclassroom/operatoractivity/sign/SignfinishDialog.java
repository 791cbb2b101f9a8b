/*
 * Confirmation dialog with a message and yes and no buttons, whose texts and callbacks come from
 * the setters. onCreate reads the message and button texts once, when the dialog is first created,
 * so they must be set before show. Later setter calls still change the callbacks, which are read
 * at click time, but not the texts shown. Neither button closes the dialog, so each callback has
 * to dismiss it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 确认提示框：提示内容和确认、取消两个按钮，由调用方自己关闭
 */
public class SignfinishDialog extends Dialog {

    private String mMessage;
    private String mYesText;
    private String mNoText;
    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;

    public SignfinishDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_confirm_alert_dialog_view);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_text)).setText(mMessage);
        Button yesBtn = (Button) findViewById(R.id.dialog_button1);
        Button noBtn = (Button) findViewById(R.id.dialog_button2);
        yesBtn.setText(mYesText);
        noBtn.setText(mNoText);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback has been set, the button does nothing.
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        mYesText = text;
        mYesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        mNoText = text;
        mNoOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
