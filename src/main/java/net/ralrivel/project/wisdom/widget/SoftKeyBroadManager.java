/*
 * Watches global layout on a view and reports keyboard open and close events to registered
 * listeners. Each layout pass compares the root view height with the visible window frame, and a
 * gap larger than 100 dp counts as open. Listeners hear only changes of state, not every layout
 * pass.
 */
package net.ralrivel.project.wisdom.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出/收起监听：比较根视图高度与窗口可见区域高度
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<SoftKeyboardStateListener>();
    private boolean mOpened;

    public SoftKeyBroadManager(View view) {
        this.mView = view;
        // The listener is registered in the constructor, so layout passes are observed from then
        // on, even before any state listener is added.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mView.getRootView().getHeight() - r.height();
        // 100 dp converted to pixels; at density 2 this is 200 px, so a 600 px gap reports open
        // with a height of 600.
        int threshold = (int) (100 * mView.getResources().getDisplayMetrics().density);
        if (!mOpened && heightDiff > threshold) {
            mOpened = true;
            for (SoftKeyboardStateListener l : mListeners) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mOpened && heightDiff <= threshold) {
            mOpened = false;
            for (SoftKeyboardStateListener l : mListeners) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
