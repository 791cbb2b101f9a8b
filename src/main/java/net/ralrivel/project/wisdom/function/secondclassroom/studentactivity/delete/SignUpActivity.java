/*
 * Lets the user sign up for an activity by choosing a role with radio buttons and pressing commit.
 * Only the participant choice sends the sign-up request. The handler shows msg.obj as a toast and
 * closes the screen, whatever the outcome of the request. onDestroy removes queued messages and
 * clears the handler, so late replies are dropped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;

public class SignUpActivity extends SubFragmentActivity{

    @BindView(R.id.rb_participant)
    RadioButton mParticipantRbtn;
    @BindView(R.id.rb_observer)
    RadioButton mObserverRbtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        ButterKnife.bind(this);
        setHeaderRootViewVisible(View.GONE);
    }

    @OnClick({R.id.btn_sign_up_commit,R.id.rb_participant, R.id.rb_observer})
    @Override
    public void onClick(View view) {
        // Clicks on the radio buttons reach the empty cases below; only the commit button does
        // anything.
        switch (view.getId()) {
            case R.id.btn_sign_up_commit:
                // When the observer is selected, or nothing is selected, commit does nothing.
                if (mParticipantRbtn.isChecked()) {
                    commitSignUp();
                }
                break;
            case R.id.rb_participant:
                break;
            case R.id.rb_observer:
                break;
        }
    }

    private void commitSignUp() {
        Map<String, String> params = new HashMap<>();
        // 用户id(现在没有先写死)
        params.put("userId", "6a0b191f-737c-4aa6-a2d6-ea8be8cf9daa");
        // 活动角色id
        params.put("activityRoleId", "89a27a0a-c443-472c-88c1-2cb0dff03800");


        // The reply is parsed as CommonEntity and delivered to mHandler tagged
        // COMMIT_SIGN_UP_REQUREST.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.signUpSubmit", Configs.VERSION_1, params, mHandler, Vars.COMMIT_SIGN_UP_REQUREST, new TypeToken<CommonEntity>(){});
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mHandler is set to null in onDestroy, so a message sent to this handler after that
            // returns here instead of showing a toast and finishing a destroyed activity.
            if (mHandler == null) {
                return;
            }
            // obj is cast to String whatever the outcome, so the toast shows whatever text the
            // reply carries.
            String tips = (String) msg.obj;
            Toast.makeText(SignUpActivity.this, tips, Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


}
