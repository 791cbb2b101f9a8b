/*
 * Builds and shows a confirm/cancel dialog inside a CMDialog styled with common_dialog_style, from
 * a title, message and button texts given as text or as resource ids. Constructors only resolve
 * the texts and create the CMDialog. Each showDialog call inflates the layout anew, fills it and
 * sets it as the content view. The one-listener variants wire the cancel button to run the
 * CMDialog cancel action and then dismiss, and they register that same dismiss with CMDialog.
 * setMessage updates the stored text, and also the visible text once a one-listener variant has
 * shown the dialog.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

public class ConfirmAlertDialog {
    private Context mContext;
    private CharSequence mTitle;
    private CharSequence mMessageView;
    private CharSequence mConfirm;
    private CharSequence mCancel;
    private CMDialog mDialog;
    private TextView tv;

    /**
     * The showDialog variants inflate through mContext, so call this only when no further
     * showDialog will follow.
     */
    public void clear() {
        mContext = null;
    }

    public CMDialog getDialog() {
        return mDialog;
    }

    /**
     * Title and button texts stay null with this constructor; only the message can be set
     * afterwards, through setMessage.
     */
    public ConfirmAlertDialog(Context context) {
        mContext = context;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public ConfirmAlertDialog(Context context, CharSequence title, CharSequence message) {
        mContext = context;
        mTitle = title;
        mMessageView = message;
        // Button texts default to the library's confirm and cancel strings.
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public ConfirmAlertDialog(Context context, int titleID, int messageID) {
        mContext = context;
        mTitle = mContext.getText(titleID);
        mMessageView = mContext.getText(messageID);
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public ConfirmAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence confirm, CharSequence cancel) {
        mContext = context;
        mTitle = title;
        mMessageView = message;
        mConfirm = confirm;
        mCancel = cancel;

        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public ConfirmAlertDialog(Context context, int titleID, int messageID, int confirmID, int cancelID) {
        mContext = context;
        mTitle = mContext.getText(titleID);
        mMessageView = mContext.getText(messageID);
        mConfirm = mContext.getText(confirmID);
        mCancel = mContext.getText(cancelID);

        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * Sets the system alert type on the dialog's window; call this before showDialog so it applies
     * when the window is added.
     */
    public void setType() {
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }


    ;

    /**
     * mListener1 goes to dialog_button2, which shows the confirm text, and mListener2 goes to
     * dialog_button1, which shows the cancel text. Neither button closes the dialog by itself. The
     * message view is held only in a local here, so a later setMessage changes the stored text but
     * not the visible one.
     */
    public void showDialog(View.OnClickListener mListener1, View.OnClickListener mListener2) {

        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view, null);

        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleView.setText(mTitle);

        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_text);
        tv.setText(mMessageView);

        Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener1);

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
        cancel.setText(mCancel);
        cancel.setOnClickListener(mListener2);

        mDialog.setContentView(dialogView);
        mDialog.show();

    }

    public void showDialog(View.OnClickListener mListener) {

        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view, null);

        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleView.setText(mTitle);

        tv = (TextView) dialogView.findViewById(R.id.dialog_text);
        tv.setText(mMessageView);

        Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
        cancel.setText(mCancel);
        // Runs the optional cancel action first, so the dialog is still showing while the action
        // runs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.getCancelAction() != null) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });

        // Lets CMDialog close this wrapper through the same dismiss path.
        mDialog.setDismiss(new CMDialog.DismissDialog() {
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });

        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    /**
     * With isEnable false the confirm button shows disabled; otherwise this matches the
     * one-listener variant.
     */
    public void showDialog(View.OnClickListener mListener, boolean isEnable) {

        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view, null);

        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleView.setText(mTitle);

        tv = (TextView) dialogView.findViewById(R.id.dialog_text);
        tv.setText(mMessageView);

        Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);
        confirm.setEnabled(isEnable);

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
        cancel.setText(mCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.getCancelAction() != null) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });
        mDialog.setDismiss(new CMDialog.DismissDialog() {
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    /**
     * Does nothing when the dialog isn't showing, so the cancel button and the CMDialog callback
     * can both reach it.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    public void setCancelable(boolean flag){

        mDialog.setCancelable(flag);
    }

    public void setCancelAction(CMDialog.CancelAction cancelAction){
        mDialog.setCancelAction(cancelAction);
    }

    /**
     * Before a one-listener showDialog has run, only the stored text changes, and it is used when
     * the dialog is next shown.
     */
    public void setMessage(String message){
        mMessageView = message;
        if(tv != null){
            tv.setText(message);
        }
    }
    public boolean isShowing(){
        if(mDialog != null){
            return  mDialog.isShowing();

        }else{
            return  false;
        }
    }


}
