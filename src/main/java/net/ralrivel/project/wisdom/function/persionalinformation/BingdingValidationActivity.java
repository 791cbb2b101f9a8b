/*
 * Second step of changing the bound mobile number: the screen shows the number passed in from the
 * previous screen, takes the verification code and submits it with that number and the user id. A
 * 60-step countdown driven by a Timer keeps the resend link hidden until it runs out. Resending
 * goes through two requests in sequence: the send request, then, on success, a query for today's
 * send count that restarts the countdown. Each request shares the one loading dialog field, which
 * every response handler dismisses. A successful change stores the new number as the login name
 * and logs the user out.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConfirmCodeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 修改绑定手机号的第二步
 */
public class BingdingValidationActivity extends SubFragmentActivity{
    
    
    /**手机号*/
    private TextView mPhoneTextNumber;
    /**验证码输入框*/
    private EditText mValidationEt;
    /**验证码时间*/
    private TextView mValidationtxt;
    /**清空验证码*/
    private ImageView mCanelValidation;
    /**绑定下一步*/
    private Button mNextStep;
    /**重新获取验证码*/
    private TextView mGetPwdAgain;
    /**上一个界面传递的手机号*/
    private String phoneNumberNext;
    /**验证码*/
    private TextView mInfoTxt;
    /**
     * Instruction text under the number; its coloured HTML content is set in iniaData.
     */
    private TextView mBingdingContent;
    /**
     * Recreated on every request and dismissed by whichever handler receives the response, so it
     * must be shown before each send.
     */
    private LoadingProgressDialog mloadingProgressDialog;
    /**
     * Created only by overTimeDialog(); stays null until the server answers a resend with code
     * 9001, which is why onKeyDown checks it.
     */
    private AlertDialog overTimeDialog;
    private AlertDialog.Builder builder = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The countdown starts straight away because the first code is expected to have already
        // been sent when this screen opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_validation);
        setControlVisible(View.GONE,
                View.VISIBLE,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE);
        setHeaderTitle("绑定手机号");
        // Number chosen on the previous screen; it is shown, sent as "mobile" in each request and
        // saved as the login name on success.
        phoneNumberNext = getIntent().getStringExtra("phoneNumber");
        iniaView();
        iniaData();
        scheduleTimer();
    }
    
    private void iniaView() {
        mPhoneTextNumber = (TextView)findViewById(R.id.bingding_phone_number_txt);
        mValidationEt = (EditText)findViewById(R.id.bingding_validation_edittext_txt);
        mValidationtxt =(TextView) findViewById(R.id.bingding_validation_txt);
        // This activity is the listener for every clickable view, and onClick dispatches on the
        // view id.
        mValidationtxt.setOnClickListener(this);
        mCanelValidation =(ImageView) findViewById(R.id.bingding_retrieve_two_cancel_edittext_validation_imbt1);
        mCanelValidation.setOnClickListener(this);
        mNextStep =(Button) findViewById(R.id.bingding_the_next_two_step_bt);
        mNextStep.setOnClickListener(this);
        mGetPwdAgain =(TextView) findViewById(R.id.bingding_get_the_password_again_btn);
        mGetPwdAgain.setOnClickListener(this);
        mInfoTxt= (TextView) findViewById(R.id.bingding_validation_info_txt);
        mBingdingContent = (TextView) findViewById(R.id.binding_phone_content_txt);
        
    }
    private void iniaData() {
        mPhoneTextNumber.setText(phoneNumberNext);
        // The clear icon is visible only while the code field has focus.
        mValidationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mCanelValidation.setVisibility(View.VISIBLE);
                }else {
                    mCanelValidation.setVisibility(View.GONE);
                }
                
            }
        });
        mBingdingContent.setText(Html.fromHtml("<font color='#000000'>我们已经将</font><font color='#2A95F9'>验证码</font><font color='#000000'>发送到了此手机号码"));
    }
    
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bingding_retrieve_two_cancel_edittext_validation_imbt1:
                mValidationEt.setText("");
                break;
            case R.id.bingding_the_next_two_step_bt: //修改绑定第二步
                // The request is sent only for a non-empty code; an empty field just shows a toast
                // and nothing is sent.
                if(mValidationEt.getText().toString() !=null && !mValidationEt.getText().toString().isEmpty()){
                    mloadingProgressDialog = new LoadingProgressDialog(BingdingValidationActivity.this, getString(R.string.common_loading_dialog));
                    mloadingProgressDialog.show();
                    Map<String, String> verfycodeParams = new HashMap<String, String>();
                    if(mValidationEt.getText().toString()!=null){
                        verfycodeParams.put("verifyCode", mValidationEt.getText().toString());
                    }
                    if(phoneNumberNext!=null){
                        verfycodeParams.put("mobile", phoneNumberNext);
                    }
                    // Each parameter is added only when non-null, so a missing user id sends the
                    // request without it rather than with a null value.
                    if(userManager.getCurrentUser().getUserId() !=null){
                        verfycodeParams.put("userId", userManager.getCurrentUser().getUserId());
                    }
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.CHANGE_MOBILE_URL, Configs.VERSION_1, verfycodeParams, verfycodeHandler, Vars.CHANGE_MOBILE_REQUEST,ConfirmCodeEntity.class);
                    
                }else{
                   Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show(); 
                }
                
                break;
            case R.id.bingding_get_the_password_again_btn:// 重新发送验证码
                // Counts resend presses in shared preferences under "validationState", starting
                // from 0 when the key is absent.
                preference.save("validationState", preference.getInt("validationState", 0) + 1);
                mloadingProgressDialog = new LoadingProgressDialog(BingdingValidationActivity.this, getString(R.string.common_loading_dialog));
                mloadingProgressDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                if (userManager.getCurrentUser().getUserId() != null) {
                    params.put("userId", userManager.getCurrentUser().getUserId());
                }
                // Unlike the other parameters, the number is put in without a null check.
                params.put("mobile", phoneNumberNext);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_VERIFY_CODE_RIGHT_URL, Configs.VERSION_1, params, bingDingHandler, Vars.SEND_VERFYCODE_TO_OTHER_REQUEST, ConfirmCodeEntity.class);
                break;
            // The "got it" button inside the timeout dialog; overTimeDialog() registers this
            // activity as its listener.
            case R.id.dialog_inactive_account:
                overTimeDialog.dismiss();
                break;
            default:
                break;
        }
        
    }
    
   
    
    /**
     * 过期提示框
     */
    private void overTimeDialog() {
        if (0 == 0) {
            View root = LayoutInflater.from(this).inflate(R.layout.dialog_over_time, null);
            // Clicks on this button reach onClick, which dismisses the dialog.
            Button konw = (Button)root.findViewById(R.id.dialog_inactive_account);
            konw.setOnClickListener(this);
            builder = new AlertDialog.Builder(this);
            overTimeDialog = builder.create();
            overTimeDialog.setView(root, 0, 0, 0, 0);
            overTimeDialog.show();
            // Set after show(), so the dialog can only be closed with its button or the back key
            // handled in onKeyDown.
            overTimeDialog.setCancelable(false);// 禁止点击空白处隐藏
        }
    }
    
 
    /**
     * 发送验证码结果的处理
     */
    private Handler bingDingHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Dismissed before the follow-up count query is sent, so that query runs without a
            // visible loading dialog.
            mloadingProgressDialog.dismiss();
            switch (msg.arg1)
            {
                case Vars.SEND_VERFYCODE_TO_OTHER_REQUEST:
                    // arg2 is the result code: 0 is success, 1010 carries a server message in obj,
                    // and 9001 opens the timeout dialog; other codes do nothing.
                    if(msg.arg2 ==0){
                        Map<String, String> params = new HashMap<String, String>();
                        if (userManager.getCurrentUser().getUserId() != null) {
                            params.put("userId", userManager.getCurrentUser().getUserId());
                        }
                        params.put("mobile", phoneNumberNext);
                        //查询用户当天收到验证码次数
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_TODAY_TIMES, Configs.VERSION_1, params, handlerTimes, Vars.SEND_TODAY_TIMES, new TypeToken<Integer>()
                        {});
                    }else if(msg.arg2 ==1010){
                        String m = (String)msg.obj;
                        Toast.makeText(BingdingValidationActivity.this, m, Toast.LENGTH_SHORT).show();
                    }else if(msg.arg2 ==9001){
                        overTimeDialog();
                    }
                    break;
                    
                default:
                    break;
            }
            
        }
    };
    /**
     * Replaced by each scheduleTimer() call; the countdown handler cancels whatever instance this
     * field holds when it reaches -1.
     */
    Timer timer;
    /**
     * Number of codes already sent today, as reported by the server.
     */
    private int times;
    private Handler handlerTimes = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mloadingProgressDialog.dismiss();
            switch (msg.arg1)
            {
                case Vars.SEND_TODAY_TIMES:
                    if(msg.arg2 ==0){
                        Integer entity =  (Integer)msg.obj;
                        times = entity;
                        // A fresh countdown starts only after a successful resend, hiding the
                        // resend link again.
                        scheduleTimer();
                        // Remaining sends are 5 minus today's count; for example, a count of 2
                        // shows "还剩3条".
                        Toast.makeText(BingdingValidationActivity.this, "为了您的账户安全，每天只能发送5次验证码，还剩"+(5-times)+"条", Toast.LENGTH_SHORT).show();
                    }else{
                        String m = (String)msg.obj;
                        Toast.makeText(BingdingValidationActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    
                default:
                    break;
            }
            
        }
    };
    private Handler verfycodeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mloadingProgressDialog.dismiss();
            switch (msg.arg1)
            {
                case Vars.CHANGE_MOBILE_REQUEST:
                    if (msg.arg2 == 0)
                    {
                        // The new number is saved as the login name before logging out, so the
                        // login screen can be filled with it.
                        preference.save("loginusername", phoneNumberNext);
                        appContext.loginOut(true);
                        Toast.makeText(BingdingValidationActivity.this, "您修改绑定手机号成功，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String m = (String)msg.obj;
                        Toast.makeText(BingdingValidationActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                
                default:
                    break;
            }
        }
    };
    
    
    private void scheduleTimer() {
        // Created on the calling thread, which is the UI thread here (onCreate or handlerTimes).
        // It moves the countdown ticks from the Timer's background thread onto the UI thread,
        // where views may be changed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what holds the seconds left. Values from 59 to 0 show the countdown and hide
                // the resend link; the first negative value swaps them back and stops the timer.
                if(msg.what>=0){
                    mValidationtxt.setText(msg.what + "");
                    mInfoTxt.setVisibility(View.VISIBLE);
                    mValidationtxt.setVisibility(View.VISIBLE);
                    mGetPwdAgain.setVisibility(View.GONE);
                }else{
                    mInfoTxt.setVisibility(View.GONE);
                    mValidationtxt.setVisibility(View.GONE);
                    mGetPwdAgain.setVisibility(View.VISIBLE);
                    timer.cancel();
                    
                }
               
            }
            
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Starts at 59 with no delay and drops by one each second, so 59 shows at once, 0
            // after about 59 seconds, and -1 at about 60 seconds ends the countdown.
            int i = 59;
            @Override
            public void run() {
                
                Message msg = new Message();
                // Post-decrement sends the current value before lowering it, so 59 is the first
                // value shown.
                msg.what = i--;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open timeout dialog before finishing, and returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overTimeDialog != null) {
                overTimeDialog.dismiss();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
