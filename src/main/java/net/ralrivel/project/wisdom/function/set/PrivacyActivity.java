/*
 * Privacy screen with one toggle for friend validation, stored in preferences per user. The
 * preference key is the FriendsValidation extension joined with the current userId, so each
 * account keeps its own value. The view loads the saved value when it opens, and every tap writes
 * the new value straight back. No network call is made.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.SettingEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * @Title:隐私
 *
 */
public class PrivacyActivity extends SubFragmentActivity	 implements View.OnClickListener{
	private PreferenceService mPreference;
	private AppContext mAppContext;
	private ImageView mValidation;
	private int state=1;
	private boolean isSelect=true;
	private SettingEntity updateEntity;
	private String backKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privacy);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(R.string.setting_privacy);
		mAppContext = AppContext.getInstance();
		mPreference = mAppContext.getPreference();
		iniaView();
		iniaData();

	}

	private void iniaData() {


	}

	private void iniaView() {
		mValidation= (ImageView) findViewById(R.id.toggle_bt_newmessage_warning);
		mValidation.setOnClickListener(this);
		// Shows the saved value, and shows it as on when nothing has been saved for this user yet.
		mValidation.setSelected(mPreference.getBoolean(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), true));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.toggle_bt_newmessage_warning:
				// The view is flipped first, and the saved value is then read from it, so the
				// preference always matches what is displayed.
				mValidation.setSelected(!mValidation.isSelected());
				if (mValidation.isSelected()) {
					mPreference.save(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), true);
				} else {
					mPreference.save(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), false);
				}

				break;

		}

	}

}
