/*
 * First step of a password change: the user enters the current password, which is posted with the
 * user's id for checking. A successful reply opens NewPasswordActivity carrying that password and
 * the phone number from this screen's Intent. onClick shows the loading dialog and handler
 * dismisses it on reply, reading the request code from arg1 and treating arg2 == 0 as success. The
 * state extra, default 1, only changes how the key handler returns.
 */
package net.ralrivel.project.wisdom.function.set.updatepassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.PasswordRightEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class UpdatePasswordActivity extends SubFragmentActivity implements View.OnClickListener {

    private EditText mOldPwd;
    private Button mNextStep;
    private String oldpwd;
    private int code;
    private AppContext mAppContext;
    private String phoneNumber;
    private boolean isExit;
    private Handler mHandler;
    private int state;
    private ImageView mCancleImg;
    private LoadingProgressDialog mloadingProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("修改密码");
        // Any message clears isExit, whatever its content.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isExit = false;
            }
        };
        mAppContext = AppContext.getInstance();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // A missing state extra defaults to 1, which onKeyDown treats like any value other than 2.
        state = getIntent().getIntExtra("state",1);
        iniaView();
        iniaData();
    }

    private void iniaView() {
        mCancleImg = (ImageView) findViewById(R.id.update_pwd_cancel_edittext_imbt);
        mCancleImg.setOnClickListener(this);
        mOldPwd = (EditText) findViewById(R.id.update_password__old_pwd_et);
        mNextStep = (Button) findViewById(R.id.update_password__next_step_old_pwd_bt);
        mNextStep.setOnClickListener(this);
    }

    private void iniaData() {
        // The clear icon is visible only while the old-password field has focus.
        mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mCancleImg.setVisibility(View.VISIBLE);
                } else{
                    mCancleImg.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Read before the switch on every click, including the clear icon, so oldpwd holds the
        // text as it was at the latest click. The reply handler passes this field on to the next
        // screen.
        oldpwd = mOldPwd.getText().toString();
        super.onClick(view);
        switch (view.getId()){
            case R.id.update_pwd_cancel_edittext_imbt:
                mOldPwd.setText("");
                break;
            case R.id.update_password__next_step_old_pwd_bt:
                mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                mloadingProgressDialog.show();
                Map<String, String> params2 = new HashMap<>();
                params2.put("userId", userManager.getCurrentUser().getUserId());
                // No local check is made on the old password; an empty field is still sent to the
                // server for verification.
                params2.put("password", oldpwd);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.IS_PASSWORD_RIGHT, Configs.VERSION_1, params2, handler, Vars.PASSWORD_RIGHT_REQUEST, PasswordRightEntity.class);
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mloadingProgressDialog.dismiss();
            switch (msg.arg1){
                case Vars.PASSWORD_RIGHT_REQUEST:
                    // Success starts NewPasswordActivity without finishing this one, so going back
                    // returns here.
                    if(msg.arg2 == 0 ){
                        Intent intent = new Intent(UpdatePasswordActivity.this,NewPasswordActivity.class);
                        intent.putExtra("oldpwd",oldpwd);
                        intent.putExtra("phoneNumber",phoneNumber);
                        startActivity(intent);
                    }else{
                        // Any nonzero arg2 shows the same fixed toast text; obj is cast to String
                        // but not displayed.
                        String message = (String) msg.obj;
                        Toast.makeText(UpdatePasswordActivity.this,"密码错误",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 the activity always finishes. With state 2 it returns false without
        // calling super; otherwise super.onKeyDown still runs after finish().
        if (keyCode == 4) {
            if(state == 2){
                this.finish();
                return false;
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
