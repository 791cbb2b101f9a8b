/*
 * Re-checks the stored credentials against the login service in the background and then logs in to
 * the Hyphenate chat client, recording the outcome in the current user's checked-login state. run
 * builds the request from the current user's login name and password and resends it synchronously
 * while that state is USER_LOGIN_STATE_UNCHECK. The server reply arrives in onSuccess, and a
 * failed request arrives in onFailure. On success loginHX replaces the current user and sets
 * USER_LOGIN_STATE_CHECK_SUCC. Each failure path writes a fail state instead, and the first state
 * other than UNCHECK ends the loop. The threads coordinate through mLock: run holds it, onSuccess
 * waits on it, and the chat callbacks notify it.
 */
package net.ralrivel.project.wisdom.function.login;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class CheckLogin implements Runnable, CommonServiceCallback
{
    /**
     * 初始
     */
    public static final int USER_LOGIN_STATE_NO_LOGIN               = 0;
    /**
     * 已登录
     */
    public static final int USER_LOGIN_STATE_LOGIN                  = 1;
    /**
     * 未校验登录
     */
    public static final int USER_LOGIN_STATE_UNCHECK                = 2;
    /**
     * 校验登录成功
     */
    public static final int USER_LOGIN_STATE_CHECK_SUCC             = 3;
    /**
     * 校验登录 失败
     */
    public static final int USER_LOGIN_STATE_CHECK_FAIL             = 4;
    
    /**
     * Set when the check fails while an activity is current, and that activity is then asked to
     * show its login error prompt; USER_LOGIN_STATE_CHECK_FAIL is used instead when no activity is
     * current.
     */
    public static final int USER_LOGIN_STATE_CHECK_ARELADY_FAIL     = 5;
    
    /**
     * Monitor shared by run, onSuccess and the chat-login callbacks: run holds it around each
     * request, onSuccess waits on it and the callbacks notify through it.
     */
    private Object mLock = new Object();
    
    @Override
    public void run()
    {
        // The parameters are built once from the stored credentials and resent unchanged on every
        // retry.
        Map<String, String> params = new HashMap<String, String>();

        String loginId = UserManager.getInstance().getCurrentUser().getLoginUsername();
        String password = UserManager.getInstance().getCurrentUser().getPassword();

        params.put("loginId", loginId);
        params.put("password", password);
        params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));

        // Loops until a callback moves the current user out of USER_LOGIN_STATE_UNCHECK or the
        // current user becomes null; a failed request leaves the state unchanged, so the request
        // is sent again.
        while (UserManager.getInstance().getCurrentUser() != null
                && UserManager.getInstance().getCurrentUser().getCheckedLogin() == USER_LOGIN_STATE_UNCHECK)
        {
            synchronized (mLock)
            {
                // The synchronous request reports back through onSuccess or onFailure below, with
                // the response body parsed as a User.
                WisdomHttpUtil.sendSyncPostRequest(Urls.LOGIN_URI, Configs.VERSION_1, params, this, new TypeToken<User>()
                {
                });
            }
        }

    }
    
    @Override
    public void onSuccess(String request, Map<String, String> params, HttpMessage msg, Object data)
    {
        // A non-zero code means the server rejected the stored credentials; both branches write a
        // state other than UNCHECK, which ends the loop in run.
        if (msg.code != 0)
        {
            /**
             * 登录不成功,提示用户重新登录，先拿到用户当前页面，然后回调当前页面
             */
            final BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
            if (baseActivity != null)
            {
                UserManager.getInstance().getCurrentUser().setCheckedLogin(USER_LOGIN_STATE_CHECK_ARELADY_FAIL);
                baseActivity.runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        baseActivity.showLoginErrorConfirm();
                    }
                });
            }
            else
            {
                UserManager.getInstance().getCurrentUser().setCheckedLogin(USER_LOGIN_STATE_CHECK_FAIL);
                
            }
        }else{
            User user = (User) data;
            loginHX(user);
            
            try
            {
                // Waiting needs the mLock monitor that run holds around the request, so this
                // relies on being called on that thread; wait releases the monitor so the chat
                // callback can enter its synchronized block, update the user and call notifyAll.
                mLock.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    @Override
    public void onFailure(String request, HttpMessage msg)
    {
        try
        {
            // A transport failure leaves the state at UNCHECK, so after this 5000 ms pause the
            // loop in run resends the request, making at most one attempt every five seconds plus
            // request time.
            Thread.sleep(5000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    
    public void loginHX(final User user)
    {
        // The chat login uses the fixed password literal, not the user's own password.
        EMClient.getInstance().login(user.getUsername(), "<hx-password>", new EMCallBack()
        {// 回调
            
            @Override
            public void onSuccess()
            {
                
                synchronized (mLock)
                {
                    DemoHXSDKHelper.getInstance(WisdomApplication.getInstance()).setHXId(user.getUsername());
                    DemoHXSDKHelper.getInstance(WisdomApplication.getInstance()).setPassword("<hx-password>");
                    // 更新当前用户的用户名和密码
                    user.setLoginUsername(UserManager.getInstance().getCurrentUser().getLoginUsername());
                    user.setPassword(UserManager.getInstance().getCurrentUser().getPassword());
                    user.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_CHECK_SUCC);
                    user.setRoleCode(RoleTypeEnum.Student.getValue());
                    UserManager.getInstance().setCurrentUser(user);
                    
                    AppContext appContext = AppContext.getInstance();
                    appContext.setPackageUrl(user.getAppPackageUrl());
                    appContext.setVersionCode(user.getAppVersionCode());
                    appContext.setForceUpdate(user.getForceUpdate());
                    
                    AppContext.getInstance().initHx();
                    // Wakes the wait in onSuccess once the new user and the app update info are in
                    // place.
                    mLock.notifyAll();
                }
            }
            
            @Override
            public void onProgress(int progress, String status)
            {
                
            }
            
            @Override
            public void onError(int code, String message)
            {
                User u = UserManager.getInstance().getCurrentUser();
                if (u != null)
                {
                    // USER_LOGIN_STATE_CHECK_FAIL ends the loop in run, and notifyAll still runs
                    // so the wait in onSuccess does not stay blocked.
                    u.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_CHECK_FAIL);
                }
                
                try
                {
                    synchronized (mLock)
                    {
                        mLock.notifyAll();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
