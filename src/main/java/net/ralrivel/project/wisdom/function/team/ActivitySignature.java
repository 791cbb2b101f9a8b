/*
 * Lets the user edit their personal signature, with the field filled in from the "signature"
 * intent extra. Saving checks the text against the same character rule used for nicknames and
 * posts userId and signature to the update-user-info endpoint. updateHandler then stores the
 * signature on the current user and closes the screen on success. Empty input sends a fixed
 * default signature instead, without the character check. Unlike the nickname screen, there is no
 * chat SDK step before the request.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 修改个性签名
 */
public class ActivitySignature extends SubFragmentActivity implements View.OnClickListener{

    private EditText mSignalEt;
    /**
     * The text actually sent to the server; updateHandler reads it afterwards to update the local
     * user.
     */
    private String mSignalName;
    /**
     * The value passed in by the caller, used only to fill in the field.
     */
    private String mSiganlContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        setHeaderTitle("个性签名");
        setControlVisible(8, 8, 0, 0, 8, 0);
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setText("取消");
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText("保存");
        mSignalEt = (EditText) findViewById(R.id.signature_et);
        mSiganlContent = getIntent().getStringExtra("signature");
        if(!StringUtil.isEmpty(mSiganlContent)){
            mSignalEt.setText(mSiganlContent);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the header button checks below.
        super.onClick(v);
        //取消
        if(v.getId() == R.id.base_header_left_btn){
            finish();
        }
        //保存
        else if(v.getId() == R.id.base_header_right_btn){
                mSignalName = mSignalEt.getText().toString();
            // Same rule as the nickname: only CJK ideographs, ASCII letters, digits, parentheses
            // of either width and backslashes, so "Hello world" or any text with a comma or full
            // stop is rejected.
            Boolean sureNick = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$").matcher(mSignalName).matches();
            if (StringUtil.isNotEmpty(mSignalName)){
                if(sureNick){
                    // The dialog shown here is closed at the top of updateHandler when the reply
                    // arrives.
                    LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                    //提交服务器保存
                    Map<String, String> signalParams = new HashMap<String, String>();
                    signalParams.put("userId", userManager.getCurrentUser().getUserId());
                    signalParams.put("signature", mSignalName);
                    List<String> ignoreParamList = new ArrayList<String>(1);
                    ignoreParamList.add("signature");
                    // The reply arrives in updateHandler under UPDATE_USER_INFO_REQUEST and is
                    // parsed as a User.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, signalParams, ignoreParamList, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {});
                }else{
                    Toast toast = Toast.makeText(this, "不能输入非法的字符！", Toast.LENGTH_LONG);
                    toast.show();
                }
            }else{
                LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                // The default text is stored in mSignalName so the handler saves locally the same
                // text that was sent; it does not go through the character check.
                mSignalName="好懒哟，什么都没有写呢!";
                Map<String, String> signalParams = new HashMap<String, String>();
                signalParams.put("userId", userManager.getCurrentUser().getUserId());
                signalParams.put("signature", mSignalName);
                List<String> ignoreParamList = new ArrayList<String>(1);
                ignoreParamList.add("signature");
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, signalParams, ignoreParamList, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {});
            }
        }
    }

    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every reply before the result is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST:
                    // arg2 of 0 marks success; otherwise only a failure toast is shown and the
                    // screen stays open.
                    if(msg.arg2 == 0){
                        //修改信息成功后修改本地保存的用户信息
                        Toast.makeText(ActivitySignature.this, "保存信息成功", Toast.LENGTH_SHORT).show();
                        User user =UserManager.getInstance().getCurrentUser();
                        // The current user object is updated and passed back to setCurrentUser
                        // before the screen closes.
                        user.setSiganature(mSignalName);
                        UserManager.getInstance().setCurrentUser(user);
                        finish();
                    }else{
                        String message = (String) msg.obj;
                        Toast.makeText(ActivitySignature.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

}
