/*
 * Shows a dialog, stretched to the full screen width, with buttons for taking a photo, choosing
 * from the album or cancelling. The layout is inflated and wired in the constructor, so the dialog
 * is ready to show right after it is created. The photo and album buttons call the matching
 * listener method, if one is set, and then dismiss. Cancel only dismisses.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import net.ralrivel.project.wisdom.R;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button mPhotographBtn, mAlbumBtn, mCancelBtn;
    private OnChooseListener mOnChooseListener;

    public ChooseImageDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
    }

    /**
     * Runs from the constructor. All three buttons use this dialog as their click handler, so
     * every tap goes through onClick, which tells them apart by view id.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialog_common_choose_image, null);
        setContentView(convertView);

        mPhotographBtn = (Button) convertView.findViewById(R.id.photograph_btn);
        mAlbumBtn = (Button) convertView.findViewById(R.id.album_btn);
        mCancelBtn = (Button) convertView.findViewById(R.id.cancel_btn);

        mPhotographBtn.setOnClickListener(this);
        mAlbumBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width changes. Height and the other window attributes keep the values the style
        // and layout give them.
        lp.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.photograph_btn:
                // The listener is called before dismiss. Dismiss still runs when no listener is
                // set, so the dialog always closes on these buttons.
                if (mOnChooseListener != null) {
                    mOnChooseListener.doPhotograph();
                }
                dismiss();
                break;
            case R.id.album_btn:
                if (mOnChooseListener != null) {
                    mOnChooseListener.doAlbum();
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    public interface OnChooseListener {
        void doPhotograph();

        void doAlbum();
    }
}
