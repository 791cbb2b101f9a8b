/*
 * Base screen for the app. On a fresh start it locks portrait orientation, caches the shared
 * singletons into protected fields, adds itself to ActivityManager's list, and registers receivers
 * for connectivity changes and a course-start action; onDestroy undoes each of these steps. When
 * it is recreated from saved state, it instead finishes every tracked activity and restarts at
 * SplashActivity, leaving those fields null. Subclasses also get dialog helpers for quit
 * confirmation and forced re-login, plus a lazily built ActivityHandler that routes messages to a
 * callback and is released on destroy.
 */
package net.ralrivel.project.wisdom.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.receiver.ConnectionChangeReceiver;
import net.ralrivel.project.wisdom.receiver.CourseStartReceiver;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 界面基类
 *
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {

    /**
     * 登录失效时的提示对话框
     */
    private AlertDialog.Builder conflictBuilder;

    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private CourseStartReceiver mCourseStartReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Set true only at the very end of onDestroy; volatile so that a write on the main thread is
     * visible to any other thread that reads it.
     */
    protected volatile boolean mIsDestory;
    protected PreferenceService preference;
    protected AppContext appContext;
    protected ActivityManager activityManager;
    protected UserManager userManager;
    protected NotifationManager notifationManager;

    /**
     * 消息处理
     */
    private ActivityHandler mActivityHandler;

    /**
     * The callback that mActivityHandler was built with; it is compared by reference to decide
     * whether the handler can be reused.
     */
    private IActivityHandleMessage mActivityHandleMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate==========", this.getLocalClassName());
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated this activity, so the app clears its stack
        // and starts over from SplashActivity rather than restoring state. In that case no
        // singletons are cached and no receivers are registered.
        if (savedInstanceState != null) {
            Log.d("onCreate==========", "Activity被后台清理");
            ActivityManager.getInstance().finishAllActivity();
            Intent passwordIntent = new Intent(this, SplashActivity.class);
            passwordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(passwordIntent);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().getDecorView().setFitsSystemWindows(true);
            appContext = AppContext.getInstance();
            preference = appContext.getPreference();
            activityManager = ActivityManager.getInstance();
            userManager = UserManager.getInstance();
            notifationManager = NotifationManager.getInstance();
            //将该activity加入到list中
            ActivityManager.getInstance().addActivity(this);
            //注册广播
            registerReceiver();
        }
    }

    /**
     * Registers both receivers against this activity's context, so each must be unregistered in
     * onDestroy or it leaks.
     */
    private void registerReceiver() {
        //注册网络变化广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(mConnectionChangeReceiver, intentFilter);
        //注册上课情况广播
        IntentFilter courseStartFilter = new IntentFilter("net.ralrivel.project.intent.action.RECEIVE_COURSE_START");
        courseStartFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mCourseStartReceiver = new CourseStartReceiver();
        registerReceiver(mCourseStartReceiver, courseStartFilter);
    }

    protected void onResume() {
        super.onResume();
        Log.d("onResume==========", this.getLocalClassName());
        ActivityManager.getInstance().setCurrentActivity(this);
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("onDestroy==========", this.getLocalClassName());
        //将activity从list中移除
        ActivityManager.getInstance().removeActivity(this);
        //注销广播
        unregisterReceiver();
        //退出时取消loadingDialog
        LoadingProgressDialog.cancelLoadingDialog();
        //处理消息释放
        if(getActivityHandler()!=null){
        	// Releasing clears the handler's references, so messages still queued after destroy
        	// reach no callback.
        	getActivityHandler().release();
        }
        
        mIsDestory = true;
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver(){
        // Both receivers are null after a saved-state start, and these checks stop
        // unregisterReceiver from throwing for a receiver that was never registered.
        if (mConnectionChangeReceiver != null) {
            unregisterReceiver(mConnectionChangeReceiver);
        }
        if (mCourseStartReceiver != null) {
            unregisterReceiver(mCourseStartReceiver);
        }
    }


    protected void startActivity(Class<?> targetClass, Intent intent) {
    }


    /**
     * 弹出对话框
     *
     * @param title
     * @param msg
     */
    public void popupDialog(String title, String msg, String positive,
                            String negative, OnClickListener onClickListener) {
        // Both buttons share onClickListener, which tells them apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, onClickListener);
        builder.setNegativeButton(negative, onClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 弹出对话框时，处理是否要退出程序
     */
    protected void showQuitConfirm(int keyCode, KeyEvent event) {
        // 退出程程
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 弹出是否确认退出程程对话框

            OnClickListener onClickListener = new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button closes the app; the negative button just lets the
                    // dialog dismiss.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // 关闭应用程序
                        appContext.closeApp(BaseActivity.this);
                    }
                }
            };

            // Reached only on the first back key event, where getRepeatCount() is 0, so holding
            // the key down does not stack up several dialogs.
            popupDialog("", "是否要退出程序?", "确定", "取消", onClickListener);
        }
    }

    /**
     * 提示登录超时对话框
     */
    public void showLoginErrorConfirm() {
        String title = "登录失效";
        // No dialog is shown once the activity is finishing, since showing one on a finishing
        // activity can fail.
        if (!this.isFinishing()) {
            try {
                // The builder is kept in a field and reused while it is set; the OK handler nulls
                // it, so the next call builds a new one.
                if (this.conflictBuilder == null) {
                    this.conflictBuilder = new Builder(this);
                }
                this.conflictBuilder.setTitle(title);
                this.conflictBuilder.setMessage("密码已修改或已在其他设备登录！");
                this.conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Clearing the builder first lets a later showLoginErrorConfirm
                                // start fresh. The user is then logged out and sent to
                                // SplashActivity after this screen finishes.
                                BaseActivity.this.conflictBuilder = null;
                                dialog.dismiss();
                                BaseActivity.this.finish();
                                BaseActivity.this.appContext.loginOut(false);
                                BaseActivity.this.startActivity(new Intent(
                                        BaseActivity.this, SplashActivity.class));
                            }
                        });
                // Not cancelable, so the back key or a tap outside cannot dismiss it; the user
                // must press OK, which runs the logout path.
                this.conflictBuilder.setCancelable(false);
                this.conflictBuilder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 软键盘已弹出才去隐藏
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && this.getCurrentFocus() != null) {
            // Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN and
            // some view has focus, because the focused view supplies the window token that
            // hideSoftInputFromWindow needs.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public InputMethodManager getSoftKeyBorad() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void hxRefreshUI() {
    }

    protected ActivityHandler getActivityHandler(){
        return mActivityHandler;
    }

    /**
     * Returns the cached handler when it was built for this same callback instance; a different
     * callback, or no handler yet, creates a new one bound to this activity. Example: two calls
     * with listener A return one handler; a later call with B replaces it, and onDestroy releases
     * only the latest handler.
     */
    protected ActivityHandler getActivityHandler(IActivityHandleMessage activityHandleMessage){
        if(mActivityHandler == null || mActivityHandleMessage != activityHandleMessage){
            mActivityHandleMessage = activityHandleMessage;
            mActivityHandler = new ActivityHandler(this, activityHandleMessage);
        }
        return mActivityHandler;
    }
}
