/*
 * Wraps a CMDialog built with the common dialog style and fills one of two inflated layouts with a
 * stored message and button labels. A constructor captures the Context, the message and the
 * labels, and resolves any resource IDs to text right away. A later show call inflates the layout,
 * binds the text and click listeners, sets the view as the dialog's content and shows it. show()
 * uses the one-button layout with mOther, while the showDialog overloads use the two-button layout
 * with mConfirm and mCancel. mMessage keeps the last inflated message view so setMessage can
 * change the text of a dialog already on screen.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

/**
 * 功能描述: 自定义的确认弹出框 </br>
 */


public class CustomConfirmAlertDialog {

    /**
     * Used by every show call to inflate the layout and by the ID constructors to resolve text;
     * clear() drops it.
     */
    private Context mContext;
    /**
     * Message view from the most recent show call; it is null until one runs, which setMessage
     * checks before updating the screen.
     */
    private TextView mMessage;
    /**
     * Message text applied on each show call; setMessage replaces it so a later show picks up the
     * new text.
     */
    private CharSequence mMessageTxt;
    /**
     * Labels for the two-button layout; the message-only constructors default them to the confirm
     * and cancel strings, while the constructors taking an other argument leave them null, so
     * those buttons show no text.
     */
    private CharSequence mConfirm;
    /**
     * Label of the single button used by show(); only the two constructors taking an other
     * argument set it, otherwise the button shows no text.
     */
    private CharSequence mOther;
    private CharSequence mCancel;
    /**
     * Created in every constructor, so most methods call it without a null check.
     */
    private CMDialog mDialog;

    /**
     * Drops the Context reference; inflation in the show calls needs mContext, so call this only
     * once this instance will show nothing more.
     */
    public void clear() {
        mContext = null;
    }

    public CMDialog getDialog() {
        return mDialog;
    }

    /**
     * Leaves the message and all labels null; setMessage can supply text before showing, but the
     * buttons stay unlabeled.
     */
    public CustomConfirmAlertDialog(Context context) {
        this.mContext = context;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * Defaults the two buttons to the library's confirm and cancel strings; mOther stays null, so
     * this suits the showDialog overloads.
     */
    public CustomConfirmAlertDialog(Context context, CharSequence message) {
        this.mContext = context;
        this.mMessageTxt = message;
        this.mConfirm = mContext.getText(R.string.confirm);
        this.mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    /**
     * Resolves messageID through the Context at construction time, so a bad ID throws here rather
     * than when shown.
     */
    public CustomConfirmAlertDialog(Context context, int messageID) {
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageID);
        this.mConfirm = mContext.getText(R.string.confirm);
        this.mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * Sets only the message and the single-button label, for use with show(); mConfirm and mCancel
     * stay null.
     */
    public CustomConfirmAlertDialog(Context context, CharSequence message, CharSequence other) {
        this.mContext = context;
        this.mMessageTxt = message;
        this.mOther = other;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    public CustomConfirmAlertDialog(Context context, CharSequence message, int otherID) {
        this.mContext = context;
        this.mMessageTxt = message;
        this.mOther = mContext.getText(otherID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * 自定义弹出框
     *
     * @param context
     * @param message
     * @param confirm
     * @param cancel
     */
    public CustomConfirmAlertDialog(Context context, CharSequence message, CharSequence confirm, CharSequence cancel) {
        this.mContext = context;
        this.mMessageTxt = message;
        this.mConfirm = confirm;
        this.mCancel = cancel;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * 自定义弹出框
     *
     * @param context
     * @param messageID
     * @param confirmID
     * @param cancelID
     */
    public CustomConfirmAlertDialog(Context context, int messageID, int confirmID, int cancelID) {
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageID);
        this.mConfirm = mContext.getText(confirmID);
        this.mCancel = mContext.getText(cancelID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * 自定义弹出框
     *
     * @param context
     * @param messageID
     * @param confirmID
     */
    public CustomConfirmAlertDialog(Context context, int messageID, int confirmID) {
        // Leaves mCancel null, so the second button of the two-button layout shows no label.
        this.mContext = context;
        this.mMessageTxt = mContext.getText(messageID);
        this.mConfirm = mContext.getText(confirmID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * 显示单选弹出框
     *
     * @param mListener
     */
    public void show(final View.OnClickListener mListener) {
        // Inflates a fresh view on every call with no parent, since setContentView attaches it to
        // the dialog; calling show again replaces the previous content.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.custom_special_confirm_dialog_view, null);
        mMessage = (TextView) dialogView.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button other = (Button) dialogView.findViewById(R.id.custom_dialog_button1);
        other.setText(mOther);
        // The click itself does not call dismiss(), so the listener has to close the dialog if it
        // should go away.
        other.setOnClickListener(mListener);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(false);   //点击对话框外部时不消失
        mDialog.show();
    }

    /**
     * 将弹出框的窗口类型设为系统提示窗口
     */
    public void setType() {
        // The platform lets a window of this type appear only when the app holds the system alert
        // window permission.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }


    /**
     * 显示双选弹出框
     *
     * @param mListener1
     * @param mListener2
     */
    public void showDialog(final View.OnClickListener mListener1, final View.OnClickListener mListener2) {
        // Both buttons get the caller's listeners as they are; unlike the one-listener overload,
        // no cancel action or dismiss callback is wired, so closing is left to the listeners.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) dialogView.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button confirm = (Button) dialogView.findViewById(R.id.custom_dialog_button1);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener1);
        Button cancel = (Button) dialogView.findViewById(R.id.custom_dialog_button2);
        cancel.setText(mCancel);
        cancel.setOnClickListener(mListener2);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }


    /**
     * 显示双选弹出框
     *
     * @param mListener
     */
    public void showDialog(final View.OnClickListener mListener) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) dialogView.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button confirm = (Button) dialogView.findViewById(R.id.custom_dialog_button1);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);
        Button cancel = (Button) dialogView.findViewById(R.id.custom_dialog_button2);
        cancel.setText(mCancel);
        // The cancel button first runs the cancel action registered through setCancelAction, if
        // there is one, then closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog.getCancelAction()) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });
        // Registers with CMDialog a callback that closes the dialog through this wrapper's
        // dismiss().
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
     * 显示双选弹出框，isEnable控制确定按钮是否可用
     *
     * @param mListener
     */
    public void showDialog(final View.OnClickListener mListener, boolean isEnable) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) dialogView.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button confirm = (Button) dialogView.findViewById(R.id.custom_dialog_button1);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);
        // Only the confirm button is disabled when isEnable is false; the cancel button still runs
        // the cancel action and closes the dialog.
        confirm.setEnabled(isEnable);
        Button cancel = (Button) dialogView.findViewById(R.id.custom_dialog_button2);
        cancel.setText(mCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog.getCancelAction()) {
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
     * 取消弹出框
     */
    public void dismiss() {
        // The isShowing check makes a second call, or a call before any show, do nothing.
        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 弹出框是否可取消(true为可取消)，默认可取消
     *
     * @param flag
     */
    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }


    /**
     * 弹出框取消监听器
     *
     * @param cancelAction
     */
    public void setCancelAction(CMDialog.CancelAction cancelAction) {
        mDialog.setCancelAction(cancelAction);
    }


    /**
     * 设置弹出框文字
     *
     * @param message
     */
    public void setMessage(String message) {
        // Stored first so a later show uses it; the on-screen view is updated only if a show call
        // has already inflated one.
        mMessageTxt = message;
        if (null != mMessage) {
            mMessage.setText(message);
        }
    }

    /**
     * 弹出框是否在显示
     *
     * @return
     */
    public boolean isShowing() {
        // Reports false instead of throwing when there is no dialog.
        return mDialog != null ? mDialog.isShowing() : false;
    }


}
