/*
 * Shows a modal indeterminate progress dialog with a message, built from the circle_dialog_view
 * layout. The progress bar and text view exist only after onCreate inflates the layout. Until
 * then, setters only buffer values in fields, and onCreate replays the buffered max, drawable,
 * message and cancelable flag. The static show overloads create and display a dialog in one call.
 * The overloads that take a window type instead build a CMDialog from the same layout, positioned
 * by the static gravity and offset.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;

/**
 * 圆形进度progressDialog
 */
public class CircleProgressDialog extends AlertDialog {

    /*显示的y轴偏移量*/
    private static int mYOffset = 350;
    /*对齐方式*/
    private static int mGravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

    private ProgressBar mProgress;
    private TextView mMessageView;

    private Drawable mIndeterminateDrawable;
    private CharSequence mMessage;
    private boolean mIndeterminate;
    private boolean mIsCancel;
    private int mMax;

    public CircleProgressDialog(Context context) {
        super(context);
    }

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public CircleProgressDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    public CircleProgressDialog(Context context, CharSequence message, boolean isCancel) {
        super(context);

        mMessage = message;
        mIsCancel = isCancel;
    }

    public static CircleProgressDialog show(Context context, CharSequence message) {

        return show(context, message, false, null);
    }

    /**
     * Returns a CMDialog, not a CircleProgressDialog, placed as the five-argument overload
     * describes.
     */
    public static CMDialog show(Context context, CharSequence message,int type) {

        return show(context, message, false, null,type);
    }
    
    public static CircleProgressDialog show(Context context, CharSequence message, boolean cancelable) {

        return show(context, message, cancelable, null);
    }

    /**
     * setMessage runs before onCreate here, so the message is buffered and applied when show
     * triggers creation.
     */
    public static CircleProgressDialog show(Context context, CharSequence message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        CircleProgressDialog dialog = new CircleProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        
        return dialog;
    }

    /**
     * Gravity and y offset come from static fields. A setGravity call on any CircleProgressDialog
     * therefore moves every later dialog from this overload.
     */
    public static CMDialog show(Context context, CharSequence message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener,int type) {
        CMDialog dialog = new CMDialog(context, R.style.common_dialog_style);
        LayoutInflater factory = LayoutInflater.from(context);
        final View dialogView = factory.inflate(R.layout.circle_dialog_view, null);

        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_text);
        titleView.setText(message);

        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = mGravity;
        wl.y = mYOffset;
        wl.width = context.getResources().getDimensionPixelOffset(
                R.dimen.common_dialog_circle_width);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setType(type);
        dialog.show();
        return dialog;
    }

    /**
     * The progress bar doesn't exist yet, so max 5 lands in mMax and onCreate applies it.
     * onSearchRequested returns false, so no search starts from the dialog.
     */
    @SuppressWarnings("unused")
    public static CircleProgressDialog getInstance(Context context) {

        CircleProgressDialog dialog = new CircleProgressDialog(context) {

            @Override
            public boolean onSearchRequested() {
                // If not handled by parent activity
                return false;
            }
        };

        dialog.setCancelable(false);
        dialog.setMax(5);

        return dialog;
    }

    /**
     * Here cancelability comes from isCancel and is applied in onCreate; the empty message is
     * buffered and shows as blank text.
     */
    public static CircleProgressDialog getInstance(Context context, boolean isCancel) {

        CircleProgressDialog dialog = new CircleProgressDialog(context, "", isCancel) {

            @Override
            public boolean onSearchRequested() {
                // If not handled by parent activity

                return false;
            }
        };

        dialog.setMax(5);

        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    };

    /**
     * Before onCreate, mProgress is null, so the first show only calls through. On later shows the
     * bar is hidden and made visible again before the window shows.
     */
    public void show() {
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }

        super.show();
    }

    /**
     * A null msg keeps the current message.
     */
    public void show(String msg) {
        if (msg != null) {
            setMessage(msg);
        }

        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        setContentView(R.layout.circle_dialog_view);
        mProgress = (ProgressBar) findViewById(R.id.dialog_progressbar);
        mMessageView = (TextView) findViewById(R.id.dialog_text);
        
        // Only a positive max is replayed, so a buffered 0 leaves the bar's own default.
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mIndeterminateDrawable != null) {
            setIndeterminateDrawable(mIndeterminateDrawable);
        }
        if (mMessage != null) {
            setMessage(mMessage);
        }
        // This is always set, so a value buffered by setIndeterminate before creation never
        // reaches the bar.
        mProgress.setIndeterminate(true);
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        
        w.setAttributes(wl);
        // Reapplies the flag recorded by the constructor or by setCancelable, so the last value
        // set before creation wins. Touches outside the dialog never cancel it.
        setCancelable(mIsCancel);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Writes static fields shared by all instances; only the show overloads that take a window
     * type read them.
     */
    public void setGravity(int gravity, int yoffset) {
        mGravity = gravity;
        mYOffset = yoffset;
    }

    /**
     * The getters and setters read or write the bar once it exists, and otherwise use the buffered
     * field. After creation the buffered fields stop changing, so the bar holds the current
     * values.
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
        } else {
            mMax = max;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (mProgress != null) {
            mProgress.setIndeterminateDrawable(d);
        } else {
            mIndeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        } else {
            mIndeterminate = indeterminate;
        }
    }

    public boolean isIndeterminate() {
        if (mProgress != null) {
            return mProgress.isIndeterminate();
        }
        return mIndeterminate;
    }


    /**
     * Uses mProgress as the sign that onCreate has run; both views are assigned there together.
     */
    public void setMessage(CharSequence message) {
        if (mProgress != null) {

            mMessageView.setText(message);
        } else {
            mMessage = message;
        }
    }

    @Override
    public void setCancelable(boolean isCancel) {
        mIsCancel = isCancel;
        super.setCancelable(isCancel);
    }

}
