/*
 * Second step of a password change: takes the old password and phone number from the launching
 * Intent, checks the two new-password fields and posts the new password with the current user's
 * id. onClick creates and shows the loading dialog before the request, and each Handler dismisses
 * it when a reply arrives, so a reply must follow a click that showed it. Replies carry the
 * request code in arg1, arg2 == 0 for success and, on failure, the error text in obj. On success
 * activeHandler rewrites stored login preferences and logs out.
 */
package net.ralrivel.project.wisdom.function.set.updatepassword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserUpdateMessageEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NewPasswordActivity extends SubFragmentActivity {

    private EditText mNewPwd;
    private EditText mNewPwdAgain;
    private Button mFinish;
    private ImageView mCancelNewpd;
    private ImageView mCancelNewpwdAgain;
    private String oldPwd;
    private String phoneNumber;
    private String newPwd;
    private String newPwdAgain;
    private int code;
    private LoadingProgressDialog mloadingProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle("修改密码");
        // These extras may be absent and leave the fields null; phoneNumber is null-checked before
        // it is saved.
        oldPwd = getIntent().getStringExtra("oldpwd");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        iniaView();
        iniaData();
    }

    private void iniaView() {
        mNewPwd = (EditText) findViewById(R.id.new_pwd_enter_a_new_password);
        mNewPwdAgain = (EditText) findViewById(R.id.new_pwd_again_validation_edittext_txt);
        mFinish = (Button) findViewById(R.id.new_pwd_finish_bt);
        mFinish.setOnClickListener(this);
        mCancelNewpd = (ImageView) findViewById(R.id.new_pwd_cancel_edittext_imbt);
        mCancelNewpd.setOnClickListener(this);
        mCancelNewpwdAgain = (ImageView) findViewById(R.id.new_pwd_enter_a_new_password_again_imb);
        mCancelNewpwdAgain.setOnClickListener(this);
    }
    private void iniaData() {
        // Each clear icon shows only while its own field has focus, so the icon acts on the field
        // being edited.
        mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mCancelNewpd.setVisibility(View.VISIBLE);
                } else{
                    mCancelNewpd.setVisibility(View.GONE);

                }
            }
        });
        mNewPwdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mCancelNewpwdAgain.setVisibility(View.VISIBLE);
                } else{
                    mCancelNewpwdAgain.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Handles UPDATE_USER_PASSWORD_REQUEST replies: success shows a fixed confirmation toast, and
     * failure shows the message string carried in obj. Other arg1 values only dismiss the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the dialog closes for every reply, including
            // unmatched request codes.
            mloadingProgressDialog.dismiss();
            switch (msg.arg1){
                case Vars.UPDATE_USER_PASSWORD_REQUEST:
                    if(msg.arg2 == 0 ){
                        UserUpdateMessageEntity entity = (UserUpdateMessageEntity)msg.obj;
                        Toast.makeText(NewPasswordActivity.this,"您的密码已经修改成功请重新登录",Toast.LENGTH_SHORT).show();
                    }else{
                        String message = (String) msg.obj;
                        Toast.makeText(NewPasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };
    /**
     * Handles the reply to the update-and-activate request sent from onClick.
     */
    private Handler activeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mloadingProgressDialog.dismiss();
            switch (msg.arg1){
                case Vars.UPDATE_PASSWORD_ANDACTIVE_REQUEST:
                    if(msg.arg2 == 0 ){
                        // Saves the phone number as the login user name and clears the saved
                        // password, so the next login must use the new one.
                        if(phoneNumber != null){
                            preference.save("loginusername",phoneNumber);
                            preference.save("password", "");
                        }
                        // Logged-in users get activeState 0 and their saved password cleared;
                        // otherwise activeState 1 is stored. In both cases loginOut(true) follows
                        // and ends the session.
                        boolean islogin = preference.getBoolean("islogin", false);
                        if(islogin){
                            preference.save("activeState",0);
                            preference.save("password", "");
                        }else{
                            preference.save("activeState",1);
                        }
                        appContext.loginOut(true);
                    }else{
                        String message = (String) msg.obj;
                        Toast.makeText(NewPasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.new_pwd_cancel_edittext_imbt:
                mNewPwd.setText("");
                break;
            case R.id.new_pwd_enter_a_new_password_again_imb:
                mNewPwdAgain.setText("");
                break;
            case R.id.new_pwd_finish_bt:
                // Both fields are read into members on each finish click, with no trimming, so
                // spaces or other characters outside the pattern make validation fail.
                newPwd = mNewPwd.getText().toString();
                newPwdAgain = mNewPwdAgain.getText().toString();
                // The new password must be 6 to 20 ASCII letters or digits. "abc123" passes, while
                // "abc12" (5 characters) and "abc_123" fail, and a failing click ends with a
                // toast.
                Pattern p = Pattern.compile("^[0-9A-Za-z]{6,20}$");
                Matcher m = p.matcher(newPwd);
                if(!m.matches()){
                    Toast.makeText(NewPasswordActivity.this,"请输入6-20位字母或数字",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isEmpty(newPwd) && StringUtil.isEmpty(newPwdAgain)){
                    Toast.makeText(NewPasswordActivity.this,"还没设置新密码",Toast.LENGTH_SHORT).show();
                }else {
                    // Only an exact match of both fields sends the request. The second field is
                    // not checked against the pattern itself, because being equal to the first
                    // implies it.
                    if(newPwd.equals(newPwdAgain)){
                        mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                        mloadingProgressDialog.show();
                        // Only the new password and the current user's id are sent.
                        Map<String, String> activeParams = new HashMap<>();
                        activeParams.put("password", newPwd);
                        activeParams.put("userId", userManager.getCurrentUser().getUserId());
                        // The reply is delivered to activeHandler with
                        // UPDATE_PASSWORD_ANDACTIVE_REQUEST as its request code, which is the case
                        // that handler switches on.
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_PASSWORD_ANDACTIVIE_URL, Configs.VERSION_1, activeParams, activeHandler, Vars.UPDATE_PASSWORD_ANDACTIVE_REQUEST, new TypeToken<User>(){});
                    }else {
                        Toast.makeText(NewPasswordActivity.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
