/*
 * Account and security settings screen with two tappable rows. One opens the password change
 * screen and the other opens the phone binding screen. The screen holds no state of its own.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.BindingActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;

/**
 * @Title:账户与安全
 *
 */
public class AccountSecurityActivity extends SubFragmentActivity  implements View.OnClickListener{
	private TextView mUpdatePwd;
	private TextView mBendPhoneNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_account_security);
		// The header is set up before the title, and the views are looked up only after
		// setContentView has inflated the layout.
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(R.string.setting_account_security);
		iniaView();

	}

	private void iniaView() {
		mUpdatePwd=(TextView) findViewById(R.id.setting_update_pwd);
		mUpdatePwd.setOnClickListener(this);

		mBendPhoneNumber= (TextView) findViewById(R.id.change_bend_phonenumber);
		mBendPhoneNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base activity sees the click first; after that, only the two row ids start a screen,
		// and any other id does nothing here.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.setting_update_pwd:
				intent = new Intent(this, UpdatePasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.change_bend_phonenumber:
				intent = new Intent(this, BindingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
