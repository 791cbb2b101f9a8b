/*
 * First step of binding a phone number: the user re-enters the current password, which is sent
 * with the user id to the server for checking. onClick rejects an empty field, shows a loading
 * dialog and posts the request through WisdomHttpUtil. handler receives the reply, closes the
 * dialog, and either opens BingdingPhoneActivity or shows the server's error text. The clear icon
 * beside the field is visible only while the field has focus, and it empties the field when
 * clicked.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 绑定手机号1step:验证旧密码
 *
 */
public class BindingActivity extends SubFragmentActivity implements View.OnClickListener{
	private EditText mOldPwd;
	private ImageView mCancel;
	private Button  mNextStep;
	private LoadingProgressDialog mloadingProgressDialog;
	private String oldPwd;
	private String password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
		setHeaderTitle("绑定手机号");	
		iniaView();
		iniaData();
	}
	private void iniaView() {
		mOldPwd=(EditText) findViewById(R.id.bingding_old_pwd_et);
		mCancel=(ImageView) findViewById(R.id.bingding_cancel_edittext_imbt);
		mCancel.setOnClickListener(this);
		mNextStep=(Button) findViewById(R.id.bingding_next_step_old_pwd_bt);
		mNextStep.setOnClickListener(this);
	}
	private void iniaData() {
		mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCancel.setVisibility(View.VISIBLE);
				}else{
					mCancel.setVisibility(View.GONE);
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.bingding_cancel_edittext_imbt:
			mOldPwd.setText("");
			break;
		case R.id.bingding_next_step_old_pwd_bt:
			 // The text is sent as typed, without trimming, so a password made only of spaces
			 // passes the empty check.
			 oldPwd=mOldPwd.getText().toString();  
			if(oldPwd==null || oldPwd.isEmpty()){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// A new dialog is created on each accepted click; handler dismisses whichever one this
			// field last refers to.
			mloadingProgressDialog = new LoadingProgressDialog(BindingActivity.this,getString(R.string.common_loading_dialog));
			mloadingProgressDialog.show();
			
			Map<String, String> params = new HashMap<String, String>();
			// userManager comes from the base activity, and a current user must exist before this
			// step or this line fails.
			params.put("userId", userManager.getCurrentUser().getUserId());
			params.put("password", oldPwd);
			// handler matches the reply by Vars.PASSWORD_RIGHT_REQUEST in arg1.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.IS_PASSWORD_RIGHT, Configs.VERSION_1, params, handler,
					Vars.PASSWORD_RIGHT_REQUEST, PasswordRightEntity.class);
			break;
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			switch (msg.arg1) {
			//密码是否正确
			case Vars.PASSWORD_RIGHT_REQUEST:
				// An arg2 of 0 means the password was accepted and moves on to entering the phone
				// number; otherwise obj is read as the error string to show.
				if (msg.arg2 == 0) {
					PasswordRightEntity entity = (PasswordRightEntity) msg.obj;
					Intent intent = new Intent(BindingActivity.this,BingdingPhoneActivity.class);
					startActivity(intent);
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(BindingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			
			default:
				break;
			}
		}
	};
	

}
