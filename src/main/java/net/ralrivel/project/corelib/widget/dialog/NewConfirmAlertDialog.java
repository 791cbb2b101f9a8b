/*
 * Builds confirmation dialogs on a CMDialog with the common dialog style, all from one inflated
 * layout that holds a message view and two buttons in separate containers. Constructors capture
 * the message and the two button labels, and default the labels to the confirm and cancel strings
 * when only a message is given. Setters store colors, backgrounds and clickability for later use.
 * Each show method inflates a fresh view, applies those stored values, hides parts of the layout
 * depending on the variant and shows the dialog. mTv keeps the last inflated message view so
 * setMessage can update a dialog already on screen.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

/**
 * 功能描述: 通用确认对话框，可设置按钮文字、颜色、背景及取消监听 </br>
 */


public class NewConfirmAlertDialog {

    /**
     * Used for inflation and for resolving text and color resources in the constructors and show
     * methods; clear() drops it.
     */
    private Context mContext;
    /**
     * Message view from the last show call; it is null until a show runs, which setMessage checks.
     */
    private TextView mTv;
    /**
     * Message text applied by each show call; it is null in the constructors without a message, so
     * the message view shows empty until setMessage sets it.
     */
    private CharSequence mMessageView;
    /**
     * Label for button1, which sits in the left container; it defaults to the confirm string when
     * only a message is given.
     */
    private CharSequence mButton1;
    /**
     * Label for button2, which sits in the right container; it defaults to the cancel string when
     * only a message is given.
     */
    private CharSequence mButton2;
    private CMDialog mDialog;
    /**
     * Applied with setClickable after each setOnClickListener, because setting a listener marks
     * the view clickable again; with false the button ignores taps and its listener never runs.
     */
    private boolean mButton1Clickable = true;
    private boolean mButton2Clickable = true;
    /**
     * Color resource IDs where 0 means unset and leaves the layout's own color, which works
     * because Android never assigns 0 as a resource ID. Example: with mButton1TextColorId set and
     * mButton2TextColorId left at 0, the next show recolors button1's text and leaves button2 as
     * the layout styles it.
     */
    private int mMessageTextColorId;
    private int mButton1TextColorId;
    private int mButton2TextColorId;

    /**
     * Drawable resource IDs for the button backgrounds, applied with setBackgroundResource only
     * when nonzero, so by default the layout's background stays.
     */
    private int mButton1BackgroundId;
    private int mButton2BackgroundId;

    /**
     * Drops the Context reference; the show methods inflate and resolve colors through mContext,
     * so call this only once this instance will show nothing more.
     */
    public void clear() {
        mContext = null;
    }

    public CMDialog getDialog() {
        return mDialog;
    }

    public NewConfirmAlertDialog(Context context) {
        this.mContext = context;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    /**
     * Resolves messageID through the Context now and defaults the buttons to the confirm and
     * cancel strings.
     */
    public NewConfirmAlertDialog(Context context, int messageID) {
        this.mContext = context;
        this.mMessageView = mContext.getText(messageID);
        this.mButton1 = mContext.getText(R.string.confirm);
        this.mButton2 = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    /**
     * Resolves the message and both labels from resource IDs at construction, so a bad ID throws
     * here, not when shown.
     */
    public NewConfirmAlertDialog(Context context, int messageID, int button1 , int button2) {
        this.mContext = context;
        this.mMessageView = mContext.getText(messageID);
        this.mButton1 = mContext.getText(button1);
        this.mButton2 = mContext.getText(button2);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    public NewConfirmAlertDialog(Context context, CharSequence message) {
        this.mContext = context;
        this.mMessageView = message;
        this.mButton1 = mContext.getText(R.string.confirm);
        this.mButton2 = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }


    /**
     * Sets only the button labels and leaves the message null, which suits showNOMessageDialog
     * because it hides the message view.
     */
    public NewConfirmAlertDialog(Context context, CharSequence Button1, CharSequence Button2) {
        this.mContext = context;
        this.mButton1 = Button1;
        this.mButton2 = Button2;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    public NewConfirmAlertDialog(Context context, CharSequence message, CharSequence Button1, CharSequence Button2) {
        this.mContext = context;
        this.mMessageView = message;
        this.mButton1 = Button1;
        this.mButton2 = Button2;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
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
     * Stores the color resource ID for the message text; like the other setters below, it takes
     * effect only on the next show call, not on a dialog already on screen.
     */
    public void setMessageTextColor(int colorId) {
        this.mMessageTextColorId = colorId;
    }

    public void setConfirmButtonTextColor(int colorId) {
        this.mButton1TextColorId = colorId;
    }

    public void setCancelButtonTextColor(int Id) {
        this.mButton2TextColorId = Id;
    }

    /**
     * Replaces the label used by the next show call; a dialog already shown keeps its current
     * text.
     */
    public void setButton1Txt(CharSequence Button1){
        this.mButton1=Button1;
    }
    public void setButton2Txt(CharSequence Button2){
        this.mButton2=Button2;
    }

    public void setConfirmButtonBackground(int button1BackgroundId) {
        this.mButton1BackgroundId = button1BackgroundId;
    }

    public void setCancelButtonBackground(int button2BackgroundId) {
        this.mButton2BackgroundId = button2BackgroundId;
    }

    /**
     * Stored for button1; every show method that uses button1 applies it.
     */
    public void setConfirmButtonClickable(boolean button1Clickable) {
        this.mButton1Clickable = button1Clickable;
    }


    /**
     * Stored for button2 and applied by showNOMessageDialog and the showDialog overloads, but not
     * by showSingleBtnDialog, whose button2 stays clickable.
     */
    public void setCancelButtonClickable(boolean button2Clickable) {
        this.mButton2Clickable = button2Clickable;
    }

    /**
     * 显示双选弹出框
     *
     * @param mListener1
     * @param mListener2
     */
    public void showNOMessageDialog(final View.OnClickListener mListener1, final View.OnClickListener mListener2) {
        // Uses the same layout as the other show methods but hides the message, so mMessageView is
        // ignored here; mTv still points at the hidden view, so setMessage only changes text that
        // stays hidden.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        //获取弹出框的content显示界面
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        //设置弹出框的content位不显示状态
        mTv.setVisibility(View.GONE);

        Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
        button1.setText(mButton1);
        button1.setOnClickListener(mListener1);
        // setClickable comes after setOnClickListener so that a false flag is not undone by the
        // listener call.
        button1.setClickable(mButton1Clickable);

        // Resolves the color resource at show time; a 0 ID keeps the layout's color.
        if (0 != mButton1TextColorId) {
            button1.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(0 != mButton1BackgroundId){
            button1.setBackgroundResource(mButton1BackgroundId);
        }
        Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
        button2.setText(mButton2);
        // Both buttons run only the caller's listeners; no cancel action or dismiss callback is
        // wired, so closing the dialog is left to them.
        button2.setOnClickListener(mListener2);
        button2.setClickable(mButton2Clickable);
        if (0 != mButton2TextColorId) {
            button2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(0 != mButton2BackgroundId){
            button2.setBackgroundResource(mButton2BackgroundId);
        }

        // Sets the window's horizontal weight to 1 so it can take extra horizontal space; this is
        // the only variant that changes the window attributes.
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.horizontalWeight = 1.0f;
        mDialog.getWindow().setAttributes(p);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    /**
     * 显示双选弹出框
     *
     * @param mListener1
     * @param mListener2
     */
    public void showDialog(final View.OnClickListener mListener1, final View.OnClickListener mListener2) {
        // Shows the message and both buttons, each running a caller listener; this variant never
        // runs the cancel action set through setCancelAction.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        //获取弹出框的content显示界面
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if (0 != mMessageTextColorId) {
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }

        Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
        button1.setText(mButton1);
        button1.setOnClickListener(mListener1);
        button1.setClickable(mButton1Clickable);

        if (0 != mButton1TextColorId) {
            button1.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(0 != mButton1BackgroundId){
            button1.setBackgroundResource(mButton1BackgroundId);
        }
        Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
        button2.setText(mButton2);
        button2.setOnClickListener(mListener2);
        button2.setClickable(mButton2Clickable);
        if (0 != mButton2TextColorId) {
            button2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(0 != mButton2BackgroundId){
            button2.setBackgroundResource(mButton2BackgroundId);
        }
        mDialog.setContentView(dialogView);
        mDialog.show();
    }


    /**
     * 显示双选弹出框
     *
     * @param mListener
     */
    public void showDialog(final View.OnClickListener mListener) {
        // Button1 runs the caller's listener, while button2 is wired internally to run the cancel
        // action and then close the dialog.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        //获取提示内容的textView
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if (0 != mMessageTextColorId) {
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        //获取确定按钮的button
        Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
        button1.setText(mButton1);
        button1.setOnClickListener(mListener);
        button1.setClickable(mButton1Clickable);
        if (0 != mButton1TextColorId) {
            button1.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(0 != mButton1BackgroundId){
            button1.setBackgroundResource(mButton1BackgroundId);
        }

        //获取取消按钮的button
        Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
        button2.setText(mButton2);
        if (0 != mButton2TextColorId) {
            button2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(0 != mButton2BackgroundId){
            button2.setBackgroundResource(mButton2BackgroundId);
        }
        // Runs the cancel action registered through setCancelAction first, if there is one, then
        // closes the dialog; with no action set, the button only closes it.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog.getCancelAction()) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });
        // After setOnClickListener, which makes the button clickable again.
        button2.setClickable(mButton2Clickable);
        // Registers a callback that lets CMDialog close the dialog through this wrapper's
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
        // Works like the one-listener showDialog, plus isEnable: false disables button1 so it
        // neither reacts to taps nor runs mListener, whatever mButton1Clickable says.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if (0 != mMessageTextColorId) {
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }

        Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
        button1.setText(mButton1);
        button1.setOnClickListener(mListener);
        button1.setClickable(mButton1Clickable);
        // Enabled and clickable are separate flags; the button handles taps only when both are
        // true.
        button1.setEnabled(isEnable);
        if (0 != mButton1TextColorId) {
            button1.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(0 != mButton1BackgroundId){
            button1.setBackgroundResource(mButton1BackgroundId);
        }

        Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
        button2.setText(mButton2);
        if (0 != mButton2TextColorId) {
            button2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(0 != mButton2BackgroundId){
            button2.setBackgroundResource(mButton2BackgroundId);
        }
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog.getCancelAction()) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });
        button2.setClickable(mButton2Clickable);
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
     * 显示单个按钮的弹出框
     */
    public void showSingleBtnDialog() {
        // Hides the left container holding button1 and leaves only button2, which acts as a cancel
        // button; no caller listener is taken.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        // 获取提示内容的textView
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if (0 != mMessageTextColorId) {
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        // 获取确定按钮的父布局
        LinearLayout llay_confirm = (LinearLayout) dialogView
                .findViewById(R.id.dialog_left_btn_llay);
        // 隐藏确定按钮的父布局
        llay_confirm.setVisibility(View.GONE);
        // 获取取消按钮的button
        Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
        button2.setText(mButton2);
        if (0 != mButton2TextColorId) {
            button2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(0 != mButton2BackgroundId){
            button2.setBackgroundResource(mButton2BackgroundId);
        }
        // The lone button's only action is the registered cancel action followed by dismiss();
        // mButton2Clickable is not applied, so setOnClickListener leaves the button clickable
        // here.
        button2.setOnClickListener(new View.OnClickListener() {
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
     * 显示单个确认的弹出框
     */
    public void showSingleSureBtnDialog(View.OnClickListener mListener, boolean isEnable) {
        // Hides the right container holding button2 and leaves button1 with the caller's listener;
        // no button here runs the cancel action, so mListener has to close the dialog if it should
        // go away.
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(R.layout.new_confirm_alert_dialog_view, null);
        // 获取提示内容的textView
        mTv = (TextView) dialogView.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if (0 != mMessageTextColorId) {
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        // 获取取消按钮的父布局
        LinearLayout llay_cancel = (LinearLayout) dialogView
                .findViewById(R.id.dialog_right_btn_llay);
        // 隐藏取消按钮的父布局
        llay_cancel.setVisibility(View.GONE);
        Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
        button1.setText(mButton1);
        button1.setOnClickListener(mListener);
        button1.setClickable(mButton1Clickable);
        button1.setEnabled(isEnable);
        if (0 != mButton1TextColorId) {
            button1.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(0 != mButton1BackgroundId){
            button1.setBackgroundResource(mButton1BackgroundId);
        }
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
        // The isShowing check makes a repeated call, or a call before any show, do nothing.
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
        // Forwards straight to the dialog, so unlike the style setters it also applies while the
        // dialog is shown.
        mDialog.setCancelable(flag);
    }

    /**
     * 弹出框取消监听器
     *
     * @param Button2Action
     */
    public void setCancelAction(CMDialog.CancelAction Button2Action) {
        // Stores the action on the CMDialog, and the internally wired cancel buttons read it at
        // click time, so it can be set before or after a show call.
        mDialog.setCancelAction(Button2Action);
    }


    /**
     * 设置弹出框文字
     *
     * @param message
     */
    public void setMessage(String message) {
        // Stored first so a later show uses it; the visible text changes only if a show call has
        // already inflated mTv.
        mMessageView = message;
        if (null != mTv) {
            mTv.setText(message);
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
