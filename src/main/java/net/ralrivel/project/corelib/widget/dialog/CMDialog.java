/*
 * A Dialog whose back key runs an optional cancel action, then either an optional dismiss callback
 * or the standard cancel. It keeps its own copy of the cancelable flag because onBackPressed is
 * overridden and must check that flag itself.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用对话框：返回键先执行取消动作，再交给关闭回调(未设置时直接关闭)
 */
public class CMDialog extends Dialog {

    private DismissDialog mDismiss;
    private CancelAction mCancelAction;
    /**
     * Mirrors the last value passed to setCancelable and starts true, matching Dialog's default.
     */
    private boolean mCancelable = true;

    public CMDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDismiss(DismissDialog dismiss) {
        this.mDismiss = dismiss;
    }

    public void setCancelAction(CancelAction cancelAction) {
        this.mCancelAction = cancelAction;
    }

    public CancelAction getCancelAction() {
        return mCancelAction;
    }

    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void onBackPressed() {
        if (!mCancelable) {
            return;
        }
        if (mCancelAction != null) {
            mCancelAction.cacel();
        }
        // When a dismiss callback is set, cancel() is not called here, so closing the dialog is
        // left to that callback.
        if (mDismiss != null) {
            mDismiss.dismissDialog();
        } else {
            cancel();
        }
    }

    public interface DismissDialog {
        void dismissDialog();
    }

    public interface CancelAction {
        void cacel();
    }
}
