/*
 * Shows the login screen, sends the typed account and password to the login service and, on
 * success, logs in to the Hyphenate chat client before moving on. login posts an asynchronous
 * request whose reply reaches handler as a Message with arg1 Vars.LOGIN_REQUEST. A reply with
 * state 2 opens a dialog that leads to the password-change screen. Otherwise the update info is
 * stored on AppContext and loginHX runs. Whether chat login succeeds or fails, isFirstLogin then
 * chooses between the interest-selection screen and the main tabs. Logo, background, button and
 * colours all come from the current tenant.
 */
package net.ralrivel.project.wisdom.function.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	private EditText mPhoneNumber; // 用户名
	private EditText mUserPwd; // 密码
	private ImageView mPhoneNumberTs; // 帮助图标
	private ImageView mPwdTs; // 帮助图标
	private Button mUserLoginBt; // 登录按钮
	private TextView mForgetNumber; // 忘记密码
	private String mobile;
	private String phoneNumber;
	private String pwd;
	private int state;
	private AlertDialog inactiveDialog;
	private AlertDialog mRetrievePasswordDialog;
	private User mUser;
	private LinearLayout mLoginBjLin;
	private ImageView mUserImg;
	private ImageView mUserNameImg;
	private ImageView mPwdImg;
	private TextView mUsernamePasswordTip;
	private int theNumberFalse = 0;
	private boolean autoLogin = false;
	
	/**
	 * Handles replies to login: arg2 carries the result code, and obj carries either an error text
	 * or the parsed User.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case Vars.LOGIN_REQUEST:
			{
				if(msg.arg2 != 0){
					LoadingProgressDialog.cancelLoadingDialog();
					String errorMsg = (String) msg.obj;
					// An arg2 of -1 gets the localized "login failed" prefix before the message;
					// any other non-zero code shows the server text alone.
					if(msg.arg2 == -1){
						Toast.makeText(LoginActivity.this.getApplicationContext(), getString(R.string.Login_failed)+errorMsg, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}else{
					// The typed account and password are stored on the user so they can be resent
					// later, and the user becomes the current user before any dialog or chat
					// login.
					mUser = (User) msg.obj;
					mUser.setLoginUsername(mobile);
					mUser.setPassword(pwd);
					mUser.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_LOGIN);
					mUser.setRoleCode(RoleTypeEnum.Student.getValue());
					userManager.setCurrentUser(mUser);
					state = mUser.getState();
					preference.save("username", mobile);
					// State 2 leads to the inactive-account dialog instead of chat login; the
					// loading dialog stays up until that dialog is dismissed.
					if (state == 2)
					{
						inactiveDialog();
					}
					else
					{
						appContext.setPackageUrl(mUser.getAppPackageUrl());
						appContext.setVersionCode(mUser.getAppVersionCode());
						appContext.setForceUpdate(mUser.getForceUpdate());
						// An activeState of 1 is shown once as "account activated" and moved to 2,
						// so the toast does not appear on later logins.
						int activeState = preference.getInt("activeState", 0);
						if (activeState == 1) {
							preference.save("activeState", 2);
							Toast.makeText(LoginActivity.this, getString(R.string.account_active_success), Toast.LENGTH_SHORT).show();
						}
						loginHX(mUser.getUsername(), pwd);
					}
				}
					
			}
				break;
			}

		}
	};
	

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("Task", "getTaskId()=" + getTaskId() + ",activity=" + this.toString());
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    private void initView()
    {
        mUserImg = (ImageView) findViewById(R.id.user_phote_iv);
        mUserImg.setOnClickListener(this);
        mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        mUserPwd = (EditText) findViewById(R.id.user_pwd);
        mPhoneNumberTs = (ImageView) findViewById(R.id.phonenumber_image_prompt1);
        mPhoneNumberTs.setOnClickListener(this);
        mPwdTs = (ImageView) findViewById(R.id.pwd_image_prompt2);
        mPwdTs.setOnClickListener(this);
        mUserLoginBt = (Button) findViewById(R.id.user_login_bt);
        mUserLoginBt.setOnClickListener(this);
        mForgetNumber = (TextView) findViewById(R.id.forgetpwd_txt);
        mForgetNumber.setText("");
        mUserNameImg = (ImageView) findViewById(R.id.image_put_phonenumber_iv);
        mPwdImg = (ImageView) findViewById(R.id.image_put_pwd_iv);
        mLoginBjLin = (LinearLayout) findViewById(R.id.login_bj_lin);
        mUsernamePasswordTip = (TextView) findViewById(R.id.username_password_tip_txt);
        
        
        // Every login image and text colour is taken from the current tenant, so each tenant gets
        // its own look without separate layouts.
        mUserImg.setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantLoginLogoImgId());
        mUserNameImg.setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantLoginUserNameImgId());
        mPwdImg.setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantLoginPasswordImgId());
        mLoginBjLin.setBackgroundResource(TenantManager.getInstance().getCurrentTenant().getTenantLoginBjImgId());
        mUserLoginBt.setBackgroundResource(TenantManager.getInstance().getCurrentTenant().getTenantLoginBtnBdId());
        mUserLoginBt.setTextColor(getResources().getColor(TenantManager.getInstance().getCurrentTenant().getTenantLoginTextColorId()));
        mPhoneNumber.setTextColor(getResources().getColor(TenantManager.getInstance().getCurrentTenant().getTenantLoginTextColorId()));
        mUserPwd.setTextColor(getResources().getColor(TenantManager.getInstance().getCurrentTenant().getTenantLoginTextColorId()));
        
        /**
         * 显示或是隐藏用户名和密码提示信息
         */
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        mPhoneNumber.setHint(tenant.getUserNameHintTxtId());
        // The username/password tip line shows only for tenants that ask for it.
        mUsernamePasswordTip.setVisibility(tenant.showUsernamePasswordTip() ? View.VISIBLE : View.GONE);
    }
    
    private void initData()
    {
        mUserImg.setClickable(false); // 设置是否可点击
        if (preference != null)
        {
            // Prefills the last saved account, with the cursor at its end; an empty or missing
            // value leaves the field blank.
            String phoneNum = preference.getString("username", "");
            if (StringUtil.isNotEmpty(phoneNum))
            {
                mPhoneNumber.setText(phoneNum);
                mPhoneNumber.setSelection(phoneNum.length());
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Both fields are read on every click before the switch, so login and the intents below
        // use the current text.
        mobile = mPhoneNumber.getText().toString();
        pwd = mUserPwd.getText().toString();
        Intent intent = null;
        switch (v.getId())
        {
        case R.id.phonenumber_image_prompt1:// 用户名提示
        case R.id.pwd_image_prompt2:
            intent = new Intent(LoginActivity.this, PromptLoginActivity.class);
            intent.putExtra("phoneNumber", mobile);
            break;
        case R.id.user_login_bt:
            login();
            break;
        // This button lives in the inactive-account dialog, which registers this activity as its
        // click listener.
        case R.id.immedially_modified_bt: // 找回密码,修改密码
            preference.save("username", mobile);
            intent = new Intent(this, UpdatePasswordActivity.class);
            intent.putExtra("phoneNumber", mobile);
            intent.putExtra("state", state);
            inactiveDialog.dismiss();
            LoadingProgressDialog.cancelLoadingDialog();
            break;
        }
        if (intent != null)
        {
            startActivity(intent);
            // The login screen finishes after opening another screen only when the "islogin"
            // preference is true; otherwise it stays on the back stack.
            if (preference.getBoolean("islogin", false))
            {
                finish();
            }
        }
    }
    
    /**
     * 登录
     */
    private void login()
    {
        // Counts presses of the login button, including presses with empty fields.
        theNumberFalse = theNumberFalse + 1;
        if (!StringUtil.isEmpty(mobile) && !StringUtil.isEmpty(pwd))
        {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("loginId", mobile);
            params.put("password", pwd);
            params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));

            // The reply comes back on handler with arg1 Vars.LOGIN_REQUEST; the loading dialog
            // shown above is closed there or after chat login.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LOGIN_URI, Configs.VERSION_1, params, handler,  Vars.LOGIN_REQUEST, new TypeToken<User>()
			{
			});
            
        }
        else
        {
            Toast.makeText(LoginActivity.this, getString(R.string.username_pwd_not_null), Toast.LENGTH_SHORT).show();
        }
    }
    
    private void inactiveDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.dialog_inactive_account, null);
        // 修改密码按钮
        Button findBack = (Button) root.findViewById(R.id.immedially_modified_bt);
        findBack.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        inactiveDialog = builder.create();
        inactiveDialog.setView(root, 0, 0, 0, 0);
        inactiveDialog.show();
        // With cancelling disabled, the key listener below handles back itself, closing both this
        // dialog and the loading dialog.
        inactiveDialog.setCancelable(false);// 禁用后退按钮
        inactiveDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.dismiss();
                    LoadingProgressDialog.cancelLoadingDialog();
                    return true;
                }
                return false;
            }
        });
    }
    
    public void loginHX(final String userName, final String password)
    {
        // The chat login uses the fixed password literal; the password argument is not sent.
        EMClient.getInstance().login(userName, "<hx-password>", new EMCallBack()
        {// 回调
            @Override
            public void onSuccess()
            {
                DemoHXSDKHelper.getInstance(LoginActivity.this).setHXId(userName);
                DemoHXSDKHelper.getInstance(LoginActivity.this).setPassword("<hx-password>");
                try {
                    AppContext.getInstance().initHx();
                    // Saves the user again with USER_LOGIN_STATE_LOGIN once the chat client is set
                    // up, and isFirstLogin then leaves this screen.
                    mUser.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_LOGIN);
                    userManager.setCurrentUser(mUser);
                    isFirstLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nickname update runs even if the block above threw, and a failure is only
                // logged.
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
                if (!updatenick)
                {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                LoadingProgressDialog.cancelLoadingDialog();
            }
            
            @Override
            public void onProgress(int progress, String status)
            {}
            
            @Override
            public void onError(int code, String message)
            {
                LoadingProgressDialog.cancelLoadingDialog();

                // A failed chat login marks the user USER_LOGIN_STATE_CHECK_FAIL, but isFirstLogin
                // still runs, so the user still enters the app.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
						User u = UserManager.getInstance().getCurrentUser();
						if (u != null) {
							u.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_CHECK_FAIL);
						}
					    isFirstLogin();
                    }
                });
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (inactiveDialog != null)
            {
                inactiveDialog.dismiss();
            }
            // Back on the login screen closes the whole app through AppContext instead of
            // returning to an earlier screen, and the event is consumed.
            appContext.closeApp(this);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 验证是否首次登录
     */
    private void isFirstLogin()
    {
        String userId = UserManager.getInstance().getCurrentUser().getUserId();
        PreferenceService share = AppContext.getInstance().getPreference();
        // The flag is kept per user under "isFirstLogin" plus the user id; when no value is
        // stored, the BooleanEnum.True default makes a new user count as first login.
        int firstLogin = share.getInt("isFirstLogin" + userId, BooleanEnum.True.getValue());
        if (firstLogin == BooleanEnum.False.getValue())
        {// 不是第一次登录
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
        else
        {// 首次登录
            // Writes False before opening the interest screen, so the next login of the same user
            // goes straight to MainTabActivity.
            share.save("isFirstLogin" + userId, BooleanEnum.False.getValue());
            Intent intent = new Intent(this, InterestActivity.class);
            intent.putExtra("firstLogin", BooleanEnum.True.getValue());
            startActivity(intent);
            finish();
        }
    }
    
}
