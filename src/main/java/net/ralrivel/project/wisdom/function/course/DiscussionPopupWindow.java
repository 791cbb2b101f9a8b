/*
 * Pop-up menu with a single delete entry, shown centred just above a tapped view. The owner sets
 * an OnItemClickListener, and a tap on the delete text is passed to it. showPopupWindow measures
 * the content first so the offsets can use its size.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.ralrivel.project.wisdom.R;

/**
 * 长按自己的留言弹出的“删除”菜单
 */
public class DiscussionPopupWindow extends PopupWindow {
    private OnItemClickListener mOnItemClickListener;

    public DiscussionPopupWindow(Activity context) {
        View contentView = context.getLayoutInflater().inflate(R.layout.discussion_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a transparent background, so touches outside the
        // window and the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.discussion_popup_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 显示在留言的上方
     */
    public void showPopupWindow(View anchor) {
        // Measuring before showing gives a size, because a window not yet shown has not been laid
        // out.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the window under the anchor, so y moves it up by the anchor's
        // height plus its own. With an anchor 300 wide and 80 high and a popup 100 by 40: x = (300
        // - 100) / 2 = 100 and y = -80 - 40 = -120, so the popup's bottom meets the anchor's top.
        showAsDropDown(anchor, (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2,
                -anchor.getHeight() - getContentView().getMeasuredHeight());
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
