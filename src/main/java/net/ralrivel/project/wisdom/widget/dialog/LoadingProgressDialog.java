/*
 * Shows a modal loading indicator: a translucent untitled AlertDialog whose layout holds a
 * rotating image and a line of text. Because that layout is only built in onCreate, message and
 * cancelability are kept in fields and applied there. Static helpers keep one shared instance:
 * each showLoadingProgressDialog call first runs cancelLoadingDialog, which cancels the current
 * one if it is showing, and cancel() recycles the rotating image before closing. The show and
 * getInstance factories instead return separate instances that the caller closes itself.
 */
package net.ralrivel.project.wisdom.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.RotateBitmapView;
import net.ralrivel.project.wisdom.R;

public class LoadingProgressDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Shared instance used by the static showLoadingProgressDialog helpers and
     * cancelLoadingDialog; the show and getInstance factories do not store into it.
     */
    public static LoadingProgressDialog mLoadingProgressDialog;
    private static LoadingProgressDialog.OnClickListener mOnClickListener;
    private TextView mMessageView;
    private CharSequence mMessage;
    private boolean mIsCancel;
    private RotateBitmapView mRotateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only from here on, so a message set earlier through setMessage or a
        // constructor is kept in mMessage and applied now.
        setContentView(R.layout.loading_dialog_view);
        mMessageView = (TextView) findViewById(R.id.loading_dialog_text);
        mRotateView = (RotateBitmapView) findViewById(R.id.loading_dialog_refresh);
        mRotateView.setImageResource(R.mipmap.rotation_loading);
        if (mMessage != null) {
            setMessage(mMessage);
        }
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();

        w.setAttributes(wl);
        // 设置点击屏幕Dialog不消失
        setCancelable(mIsCancel);
        // Touches outside never dismiss the dialog; whether Back cancels it comes from mIsCancel,
        // reapplied just above.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The one- and two-argument constructors leave the message null and mIsCancel false until
     * setMessage or setCancelable is called.
     */
    public LoadingProgressDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingProgressDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    public LoadingProgressDialog(Context context, CharSequence message, boolean isCancel) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        mMessage = message;
        mIsCancel = isCancel;
    }

    /**
     * Shortcut to show a spinner with the given message as spinner title and
     * progress can't be cancelled by hardware
     *
     * @param context
     * @param message
     * @return
     */
    public static LoadingProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false, null);
    }

    /**
     * Shortcut to show a spinner with the given message as spinner title
     *
     * @param context
     * @param message
     * @param cancelable  Whether this attempt can be cancelled by pushing the
     *                    hardware back button
     * @return
     */
    public static LoadingProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    /**
     * Shortcut to show a spinner with the given message as spinner title
     *
     * @param context
     * @param message
     * @param cancelable          Whether this attempt can be cancelled by pushing the
     *                            hardware back button
     * @param cancelListener Listener to implement cancellation of the attempt
     * @return
     */
    public static LoadingProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        // Message and cancelability set here before show are stored in fields and picked up by
        // onCreate.
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);

        dialog.show();
        return dialog;
    }

    public static LoadingProgressDialog getInstance(Context context) {
        // The anonymous subclass returns false from onSearchRequested so a search key press does
        // not start a search while the dialog is up; the dialog is returned unshown and is not
        // stored in mLoadingProgressDialog.
        LoadingProgressDialog dialog = new LoadingProgressDialog(context) {
            @Override
            public boolean onSearchRequested() {
                return false;
            }
        };
        dialog.setCancelable(false);
        return dialog;
    }

    public static LoadingProgressDialog getInstance(Context context, boolean isCancel) {
        // Starts with an empty message and the given cancelability, and is returned unshown like
        // the other getInstance.
        LoadingProgressDialog dialog = new LoadingProgressDialog(context, "", isCancel) {
            @Override
            public boolean onSearchRequested() {
                return false;
            }
        };
        return dialog;
    }

    /**
     * Whether this attempt can be cancelled by pushing the hardware back button
     *
     * @param isCancel
     */
    @Override
    public void setCancelable(boolean isCancel) {
        // mIsCancel mirrors the flag so onCreate can reapply it when the views are built.
        super.setCancelable(isCancel);
        mIsCancel = isCancel;
        super.setCancelable(isCancel);
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        // 视图在onCreate中才创建，之前先保存消息
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    /**
     * 显示对话框，msg不为空时先设置消息
     *
     * @param msg
     */
    public void show(String msg) {
        // A null msg keeps whatever message was set before.
        if (msg != null) {
            setMessage(msg);
        }
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing the window are printed and swallowed, so callers get no
            // signal that the dialog did not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // *****************/重载/*************

    public static void showLoadingProgressDialog(Context context) {
        showLoadingProgressDialog(context, false);
    }

    public static void showLoadingProgressDialog(Context context, boolean isCancel) {
        try {
            // Replaces the shared instance: the showing one is cancelled before a new one with the
            // default loading text is built and shown.
            cancelLoadingDialog();

            mLoadingProgressDialog = new LoadingProgressDialog(context, context.getString(R.string.load_dialog_content));
            mLoadingProgressDialog.setCancelable(isCancel);
            mLoadingProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingProgressDialog(Context context, CharSequence message) {
        showLoadingProgressDialog(context, message, false);
    }

    public static void showLoadingProgressDialog(Context context, CharSequence message, boolean isCancel) {
        cancelLoadingDialog();

        // Unlike the overload above, this path has no try block, so an exception from creating the
        // dialog reaches the caller; show itself still swallows its own.
        mLoadingProgressDialog = new LoadingProgressDialog(context, message, isCancel);
        mLoadingProgressDialog.show();
    }

    public static void showLoadingProgressDialog(Context context, LoadingProgressDialog.OnClickListener onClickListener) {
        showLoadingProgressDialog(context, false, onClickListener);
    }

    public static void showLoadingProgressDialog(Context context, boolean isCancel, LoadingProgressDialog.OnClickListener onClickListener) {
        // The previous shared dialog is cancelled first so only one shared instance is showing.
        // mOnClickListener is stored but not read anywhere in this class.
        mOnClickListener = onClickListener;

        cancelLoadingDialog();

        mLoadingProgressDialog = new LoadingProgressDialog(context, context.getString(R.string.load_dialog_content));
        mLoadingProgressDialog.setCancelable(isCancel);
        mLoadingProgressDialog.show();
    }

    public static void showLoadingProgressDialog(Context context, CharSequence message, LoadingProgressDialog.OnClickListener onClickListener) {
        showLoadingProgressDialog(context, message, false, onClickListener);
    }

    public static void showLoadingProgressDialog(Context context, CharSequence message, boolean isCancel, LoadingProgressDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        cancelLoadingDialog();

        mLoadingProgressDialog = new LoadingProgressDialog(context, message, isCancel);
        mLoadingProgressDialog.show();
    }

    public static void cancelLoadingDialog() {
        // Only a showing dialog is cancelled and released; one never shown, or already dismissed,
        // stays referenced until the next helper call overwrites it. If cancel throws, the
        // reference is kept.
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            try {
                mLoadingProgressDialog.cancel();
                mLoadingProgressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {
        // The rotating image is recycled before the window closes; this runs on cancel only, not
        // on dismiss.
        if (mRotateView != null) {
            mRotateView.recycle();
        }

        super.cancel();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Callback type accepted by the showLoadingProgressDialog overloads.
     */
    public interface OnClickListener {
        public abstract void OnClick();
    }
}
