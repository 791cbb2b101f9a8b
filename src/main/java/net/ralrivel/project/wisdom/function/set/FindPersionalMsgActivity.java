/*
 * Lets the user pick one of three visibility levels for a setting named by the caller: 1 for all,
 * 2 for the second option and 3 for only me. The intent supplies the parameter name (key) and the
 * current level (state). A tap marks the new level at once, then posts userId and key=level to the
 * update-setting URL with a loading dialog showing. The reply reaches updateHandler, which either
 * confirms the level or shows the error and restores the marks. Pressing Back returns the level
 * and key to the caller with result code 1002.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SettingEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * @Title:好友与消息
 *
 */
public class FindPersionalMsgActivity extends SubFragmentActivity implements View.OnClickListener{
	private LoadingProgressDialog mloadingProgressDialog;
	private TextView mAllSee;
	private TextView mStydySee;
	private TextView mMe;
	private ImageView mAllImg;
	private ImageView mStudyImg;
	private ImageView mMeImg;
	private SettingEntity updateEntity;
	/**
	 * The level last requested by a tap; it stays 0 until a row is tapped.
	 */
	private int state;
	/**
	 * The level last confirmed: taken from the intent first and updated after each successful
	 * reply.
	 */
	private int oldState;
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_persional_information);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(R.string.who_can_see_my_message);
		// The name of the request parameter that carries the level; it is handed back unchanged on
		// Back.
		key = getIntent().getStringExtra("key");
		// Falls back to 1 (all can see) when the caller passes no state.
		oldState = getIntent().getIntExtra("state",1);
		iniaView();
		iniaData();

	}

	private void iniaView() {
		mAllSee= (TextView) findViewById(R.id.privacy_all_can_see_txt);
		mAllSee.setOnClickListener(this);

		mStydySee=(TextView) findViewById(R.id.privacy_studyup_can_see_txt);
		mStydySee.setOnClickListener(this);

		mMe=(TextView) findViewById(R.id.privacy_only_me_can_see_txt);
		mMe.setOnClickListener(this);

		mAllImg=(ImageView) findViewById(R.id.privacy_all_can_see_img);
		mStudyImg= (ImageView) findViewById(R.id.privacy_studyup_can_see_img);
		mMeImg= (ImageView) findViewById(R.id.privacy_only_me_can_see_img);
	}

	private void iniaData() {
		// A level outside 1 to 3 changes none of the three marks.
		if(oldState == 1){
			mAllImg.setVisibility(View.VISIBLE);
			mStudyImg.setVisibility(View.GONE);
			mMeImg.setVisibility(View.GONE);
		}else if(oldState == 2){
			mAllImg.setVisibility(View.GONE);
			mStudyImg.setVisibility(View.VISIBLE);
			mMeImg.setVisibility(View.GONE);
		}else if(oldState == 3){
			mAllImg.setVisibility(View.GONE);
			mStudyImg.setVisibility(View.GONE);
			mMeImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.privacy_all_can_see_txt:
				mAllImg.setVisibility(View.VISIBLE);
				mStudyImg.setVisibility(View.GONE);
				mMeImg.setVisibility(View.GONE);

				// Set before the request so the handler can commit it on success or replace it on
				// failure.
				state=1;
				// A new dialog is made on each tap and stored in the field, which is the one the
				// handler dismisses.
				mloadingProgressDialog = new LoadingProgressDialog(this,
						getString(R.string.common_loading_dialog));
				mloadingProgressDialog.show();
				Map<String, String> allParams = new HashMap<String, String>();
				allParams.put("userId",userManager.getCurrentUser().getUserId());
				// Sends the level as text under the caller's key; for example, key "x" and level 1
				// send x=1.
				allParams.put(key,state+"");
				// The reply arrives in updateHandler with arg1 equal to UPDATE_SETTING_REQUEST.
				WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL, Configs.VERSION_1, allParams, updateHandler, Vars.UPDATE_SETTING_REQUEST, SettingEntity.class);
				break;
			// Same flow as the first option, but with level 2.
			case R.id.privacy_studyup_can_see_txt:
				mAllImg.setVisibility(View.GONE);
				mStudyImg.setVisibility(View.VISIBLE);
				mMeImg.setVisibility(View.GONE);

				state=2;
				mloadingProgressDialog = new LoadingProgressDialog(this,
						getString(R.string.common_loading_dialog));
				mloadingProgressDialog.show();
				Map<String, String> ofFriendslParams = new HashMap<String, String>();
				ofFriendslParams.put("userId",userManager.getCurrentUser().getUserId());
				ofFriendslParams.put(key,state+"");
				WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL, Configs.VERSION_1, ofFriendslParams, updateHandler, Vars.UPDATE_SETTING_REQUEST, SettingEntity.class);
				break;
			// Same flow again, with level 3.
			case R.id.privacy_only_me_can_see_txt:
				mAllImg.setVisibility(View.GONE);
				mStudyImg.setVisibility(View.GONE);
				mMeImg.setVisibility(View.VISIBLE);

				state=3;
				mloadingProgressDialog = new LoadingProgressDialog(this,
						getString(R.string.common_loading_dialog));
				mloadingProgressDialog.show();
				Map<String, String> myselfParams = new HashMap<String, String>();
				myselfParams.put("userId",userManager.getCurrentUser().getUserId());
				myselfParams.put(key,state+"");
				WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL, Configs.VERSION_1, myselfParams, updateHandler, Vars.UPDATE_SETTING_REQUEST, SettingEntity.class);
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back always returns result code 1002 with state and key; state is 0 if nothing was
		// saved, even though oldState was shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it=new Intent();
			it.putExtra("state",state);
			it.putExtra("key", key);
			setResult(1002, it);
			finish();
			flag = false;
		} else {
			// Keys other than Back keep their default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the request type is checked, so every reply closes the dialog.
			mloadingProgressDialog.dismiss();
			switch (msg.arg1) {
				case Vars.UPDATE_SETTING_REQUEST:
					// A nonzero arg2 means failure, and obj then holds a message string; zero
					// means success, and obj holds the SettingEntity.
					if (msg.arg2 != 0) {
						String m = (String) msg.obj;
						Toast.makeText(FindPersionalMsgActivity.this,m,Toast.LENGTH_SHORT).show();
						// On failure, state goes back to oldState only if an earlier update on
						// this screen succeeded, and to 0 otherwise. For example, if the screen
						// opened at level 2 and a tap on level 3 fails first, state becomes 0
						// while the marks go back to level 2.
						state = updateEntity != null ? oldState : 0;
						iniaData();
                    }else{
						updateEntity = (SettingEntity) msg.obj;
						// The confirmed level becomes the point that later failures restore to.
						oldState = state;
					}
					break;
			}
		}
	};

}
