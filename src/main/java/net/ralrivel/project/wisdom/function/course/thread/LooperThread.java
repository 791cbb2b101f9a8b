/*
 * Runs a background loop that, every mSleep milliseconds, posts an empty message to a Handler,
 * which then passes mRequestCode to the Callback on that handler's looper thread. The do* methods
 * change mThreadState under this object's monitor, and run reads it under the same lock. In the
 * STOP state the loop waits until doRestart notifies it, while in PAUSE or UNINIT it only skips
 * posting and keeps sleeping.
 */
package net.ralrivel.project.wisdom.function.course.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class LooperThread extends Thread {
    public static final Short THREAD_STATE_UNINIT = -1;// 线程未开始
    public static final Short THREAD_STATE_RUN = 0;// 线程运行状态
    public static final Short THREAD_STATE_STOP = 1;// 线程停止状态
    public static final Short THREAD_STATE_PAUSE = 2;// 线程暂停状态
    public static final Short THREAD_STATE_DESTORY = 3;// 线程销毁状态

    private Short mThreadState = THREAD_STATE_UNINIT; // 当前线程状态
    private int mRequestCode = -1;
    private int mSleep = 0;
    private Callback mCallback;

    private TaskHandler mTaskHandler;

    public LooperThread(int requestCode, int sleep, Callback callback) {
        mRequestCode = requestCode;
        mSleep = sleep;
        mCallback = callback;
        // A no-argument Handler binds to the looper of the thread that calls this constructor, so
        // callbacks run there.
        mTaskHandler = new TaskHandler();
    }

    // 启动线程
    public void doStart() {
        synchronized (this) {
            // Only UNINIT moves to RUN here; any state set earlier is kept when the thread starts.
            if (mThreadState == THREAD_STATE_UNINIT) {
                mThreadState = THREAD_STATE_RUN;
            }
        }
        start();
    }

    // 暂停线程
    public void doPause() {
        if (!isInterrupted()) {
            synchronized (this) {
                mThreadState = THREAD_STATE_PAUSE;
            }
        }
    }

    // 恢复线程
    public void doResume() {
        if (!isInterrupted()) {
            synchronized (this) {
                mThreadState = THREAD_STATE_RUN;
            }
        }
    }

    // 停止线程
    public void doStop() {
        if (!isInterrupted()) {
            synchronized (this) {
                mThreadState = THREAD_STATE_STOP;
            }
        }
    }

    // 重新启动线程
    public void doRestart() {
        if (!isInterrupted()) {
            synchronized (this) {
                mThreadState = THREAD_STATE_RUN;
                // Only this method wakes a loop blocked in wait(); doResume sets RUN without
                // notifying.
                this.notifyAll();
            }
        }
    }

    //销毁
    public void doDestory() {
        if (!isInterrupted()) {
            interrupt();
        }
        synchronized (this) {
            mThreadState = THREAD_STATE_DESTORY;
            mCallback = null;
            // With the handler cleared, no more messages are posted, and queued messages find
            // mCallback null and do nothing.
            mTaskHandler = null;
        }
    }

    // 线程当前状态
    synchronized public int getThreadState() {
        return mThreadState;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    if (mThreadState == THREAD_STATE_STOP) {
                        // wait() releases the monitor, so doRestart can take it and call
                        // notifyAll.
                        wait();// 停止
                    } else if (mThreadState == THREAD_STATE_RUN) {
                        if (mTaskHandler != null) {
                            mTaskHandler.sendEmptyMessage(0);
                        }
                    }
                }
                // Sleeping outside the lock keeps the do* methods from blocking, and an interrupt
                // during sleep ends the loop through the catch.
                Thread.sleep(mSleep);
            }
        } catch (InterruptedException e) {
            Log.d("wisdom", getName() + " LooperThread is Interrupted!");
        }

    }

    private class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCallback != null) {
                mCallback.onLooperCallback(mRequestCode);
            }
        }
    }

    public interface Callback {
        void onLooperCallback(int requestCode);
    }
}
