/*
 * Second step of binding a phone number: the user enters a mobile number, which is checked for
 * format and sent to the server to request a verification code. Two requests run in order.
 * bingDingHandler receives the send-code reply and, on success, issues a daily-count request whose
 * reply goes to handlerTimes. handlerTimes shows how many of five daily codes remain and opens
 * BingdingValidationActivity with the number. honeNumber is the state shared by the click handler
 * and both reply handlers.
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

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConfirmCodeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 绑定手机2步:手机号验证时候是正确
 *
 */
public class BingdingPhoneActivity  extends SubFragmentActivity implements View.OnClickListener{
	private ImageView mCancelImg;
	private EditText mPhoneNumber;
	private Button mNextStep;
	/**
	 * Holds the number as read at the last click; both handlers use this value, so edits made
	 * while the requests run do not change the number passed on.
	 */
	private String honeNumber;
	private String phoneNumber;
	private LoadingProgressDialog mloadingProgressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
		setContentView(R.layout.activity_binding_phone);
		setHeaderTitle("绑定手机号");	
		iniaView();
		iniaData();
	}
	private void iniaView() {
		mPhoneNumber=(EditText) findViewById(R.id.bingding_phone_edittext_txt);
		mCancelImg=(ImageView)findViewById(R.id.cancel_edittext_imbt);
		mCancelImg.setOnClickListener(this);
		mNextStep=(Button) findViewById(R.id.bingding_the_next_one_step_bt);
		mNextStep.setOnClickListener(this);
		
	}
	private void iniaData() {
		mPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCancelImg.setVisibility(View.VISIBLE);
				}else{
					mCancelImg.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read on every click, including the clear icon, before the switch.
		honeNumber=mPhoneNumber.getText().toString();
		switch(v.getId()){
		case R.id.cancel_edittext_imbt:
			mPhoneNumber.setText("");
			break;
		case R.id.bingding_the_next_one_step_bt:
			   // matches() requires the whole text to be exactly eleven digits: "13812345678"
			   // passes, while ten digits, a leading plus sign or any spaces fail and show the
			   // format toast.
			   Pattern p = Pattern.compile("\\d{11}");   
		       Matcher m = p.matcher(honeNumber);   
		       Boolean phone= m.matches();
				if(phone){
					mloadingProgressDialog = new LoadingProgressDialog(BingdingPhoneActivity.this,getString(R.string.common_loading_dialog));
					mloadingProgressDialog.show();
					
					Map<String, String> params = new HashMap<String, String>();
					// userId is added only when present, while mobile is always sent.
					if(userManager.getCurrentUser().getUserId()!=null){
					params.put("userId", userManager.getCurrentUser().getUserId());
					}
					params.put("mobile", honeNumber);
					// The reply arrives at bingDingHandler, matched by
					// Vars.SEND_VERFYCODE_TO_OTHER_REQUEST in arg1.
					WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_VERIFY_CODE_RIGHT_URL, Configs.VERSION_1, params, bingDingHandler,
							Vars.SEND_VERFYCODE_TO_OTHER_REQUEST, ConfirmCodeEntity.class);
				}else{
					Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
					
				}
			break;
		}

	}
	private Handler bingDingHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed here and again in handlerTimes, so the second request runs
			// with no dialog showing.
			mloadingProgressDialog.dismiss();
			switch (msg.arg1) {
			case Vars.SEND_VERFYCODE_TO_OTHER_REQUEST:
				if (msg.arg2 == 0) {
					Map<String, String> params = new HashMap<String, String>();
					if(honeNumber!=null){
						params.put("mobile", honeNumber);
					}
					params.put("userId", userManager.getCurrentUser().getUserId());
					// The daily count is requested only after the code was sent successfully;
					// handlerTimes reads the reply's obj as an Integer.
					WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_TODAY_TIMES, Configs.VERSION_1, params, handlerTimes,
							Vars.SEND_TODAY_TIMES, new TypeToken<Integer>(){});
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(BingdingPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	private Handler handlerTimes = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			switch (msg.arg1) {
			case Vars.SEND_TODAY_TIMES:
				if (msg.arg2 == 0) {
					Integer entity = (Integer) msg.obj;
					// Unboxing gives the number of codes already sent today.
					int times=entity;
					// The remainder is 5 minus that count, e.g. 2 sent today shows 3 left.
					Toast.makeText(BingdingPhoneActivity.this, "为了您的账户安全，每天只能发送5次验证码，还剩"+(5-times)+"条", Toast.LENGTH_SHORT).show();
					// The next screen opens right after the toast, carrying the number captured at
					// the last click.
					Intent intent = new Intent(BingdingPhoneActivity.this,BingdingValidationActivity.class);
					intent.putExtra("phoneNumber", honeNumber);
					startActivity(intent);
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(BingdingPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

}
