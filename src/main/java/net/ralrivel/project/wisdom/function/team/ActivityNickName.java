/*
 * Lets the user edit their nickname, with the field filled in from the "nickname" intent extra.
 * Saving checks the text against a fixed set of allowed characters, then updateRemoteNick works in
 * two stages. First a background thread updates the nick through the chat SDK's user profile
 * manager. Only if that works is an HTTP request posted to the app server, and its reply reaches
 * updateHandler. On success the handler writes the nick into the current user and closes the
 * screen. Empty input falls back to the user's real name and skips the character check.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 修改昵称
 */
public class ActivityNickName extends SubFragmentActivity implements View.OnClickListener{

    private EditText mNickNameEt;
    /**
     * The value passed in by the caller, used only to fill in the field.
     */
    private String mNickNameContent;
    /**
     * 新的昵称
     */
    private String mNickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        setHeaderTitle("昵称");
        setControlVisible(8, 8, 0, 0, 8, 0);
        // If the extra is missing this is null, and the emptiness check below skips filling in the
        // field.
        mNickNameContent = getIntent().getStringExtra("nickname");
        // mLeftBtn and mRightBtn are inherited header buttons, relabelled here as cancel and save;
        // both clicks come back to onClick.
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setText("取消");
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText("保存");
        mNickNameEt = (EditText) findViewById(R.id.nickname_edt);
        if(!StringUtil.isEmpty(mNickNameContent)){
            mNickNameEt.setText(mNickNameContent);
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles every click first, and only then are the two header buttons
        // checked.
        super.onClick(view);
        //取消
        if(view.getId() == R.id.base_header_left_btn){
            finish();
        }
        //保存
        else if(view.getId() == R.id.base_header_right_btn){
            mNickName = mNickNameEt.getText().toString();
            // The text must be one or more characters, each a CJK ideograph from U+4E00 to U+9FA5,
            // an ASCII letter, a digit, a half- or full-width parenthesis or a backslash; "小明(2)"
            // passes, but "a b" fails because of the space.
            Boolean sureNick = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$").matcher(mNickName).matches();
            if(StringUtil.isNotEmpty(mNickName)){
                if(sureNick){
                    LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                    updateRemoteNick(mNickName);
                }else{
                    Toast toast = Toast.makeText(this, "不能输入非法的字符！", Toast.LENGTH_LONG);
                    toast.show();
                }
            }else{
                //如果没有给昵称则取默认名字
                mNickName = UserManager.getInstance().getCurrentUser().getRealName();
                // This branch opens no loading dialog before the request, and the real name is not
                // run through the character check.
                updateRemoteNick(mNickName);
            }
        }
    }

    /**
     * Runs on the main thread when the server update completes. On success the current user is
     * updated and saved before the screen closes, so callers reading UserManager see the new nick.
     */
    private Handler updateHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the result is checked, so it goes away on success and on
            // failure.
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request code given to sendAsyncPostRequest; only
            // UPDATE_USER_INFO_REQUEST is handled.
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST:
                    // arg2 of 0 marks success; any other value only shows a failure toast, and the
                    // screen stays open.
                    if(msg.arg2 == 0){
                        //修改信息成功后修改本地保存的用户信息
                        Toast.makeText(ActivityNickName.this, "保存信息成功", Toast.LENGTH_SHORT).show();
                        User user =userManager.getCurrentUser();
                        // mNickName is the field set in onClick, so it holds the name that was
                        // sent, whether typed or the real-name fallback.
                        user.setNick(mNickName);
                        userManager.setCurrentUser(user);
                        finish();
                    }else{
                        String message = (String) msg.obj;
                        Toast.makeText(ActivityNickName.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 更新服务器昵称
     */
    private void updateRemoteNick(final String nickName) {
        new Thread(new Runnable() {
            public void run() {
                // This blocking SDK call runs off the main thread; its boolean result decides
                // whether the app server is contacted at all.
                boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickName);
                if (!updatenick) {
                    // On failure the loading dialog opened in onClick is cancelled here.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LoadingProgressDialog.cancelLoadingDialog();
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(ActivityNickName.this, getString(R.string.toast_updatenick_fail), 0).show();
                        }
                    });
                } else {
                    // UI work and the request start are moved back onto the main thread, and the
                    // loading dialog is shown again before the server request.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LoadingProgressDialog.showLoadingProgressDialog(ActivityNickName.this, getString(R.string.common_loading_dialog));
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", userManager.getCurrentUser().getUserId());
                            params.put("nickName", nickName);
                            List<String> ignoreParamList = new ArrayList<String>(1);
                            // The nickName parameter is passed to WisdomHttpUtil in its ignore
                            // list, alongside the full parameter map.
                            ignoreParamList.add("nickName");
                            // The reply is delivered to updateHandler with the request code, and
                            // is parsed as a User; the empty anonymous TypeToken subclass keeps
                            // the generic type at runtime for Gson.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, ignoreParamList, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {});
                        }
                    });
                }
            }
        }).start();
    }
}
