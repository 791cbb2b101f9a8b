/*
 * Settings screen: the root view is inflated once, and its menu rows all report to one click
 * handler. That handler either opens a sub-screen through an Intent built on mainActivity, or, for
 * the log-out row, starts a chain of dialogs. The first dialog offers closing the app or logging
 * out. Closing the app first asks for a second confirmation. Both paths end in exit(), which acts
 * at once if NoticeReleaseService reports it has finished, and otherwise shows one more
 * confirmation with a notice message.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;

/**
 * function:设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener{
	private View mRootView;
	private TextView mNewMessageWarn;
	private TextView mPrivacy;
	private TextView mReocmmendFriends;
	private TextView mHelp;
	private TextView mAboutHX;
	private TextView mLogOut;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initLayout(false);
        setControlVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    	setHeaderTitle("设置");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // A fragment created without a parent container has no place to show a view, so no layout
		 // is inflated.
		 if (container == null) {
	            return null;
	        }
	 	// The cached root view is returned when the view is requested again, so the rows are
	 	// looked up and their listeners attached only on the first call.
	 	if (mRootView != null) {
            return mRootView;
        }
	 	mRootView = inflater.inflate(R.layout.activity_setting, container, false);
	 	mNewMessageWarn = (TextView) mRootView.findViewById(R.id.setting_message_warining_txt);
	 	mNewMessageWarn.setOnClickListener(this);
	 	mPrivacy = (TextView) mRootView.findViewById(R.id.setting_privacy_txt);
	 	mPrivacy.setOnClickListener(this);
	 	mReocmmendFriends = (TextView) mRootView.findViewById(R.id.setting_recommend_to_friends_txt);
	 	mReocmmendFriends.setOnClickListener(this);
	 	mHelp = (TextView) mRootView.findViewById(R.id.setting_help_txt);
	 	mHelp.setOnClickListener(this);
	 	mAboutHX = (TextView) mRootView.findViewById(R.id.setting_about_hongxin_txt);
	 	mAboutHX.setOnClickListener(this);
	 	mLogOut = (TextView) mRootView.findViewById(R.id.setting_log_out_txt);
	 	mLogOut.setOnClickListener(this);
		return mRootView;
	}
	
	@Override
	public void onClick(View v) {
		// The intent stays null for the log-out row and for unmatched ids, so the check below
		// starts no activity for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_message_warining_txt:
			intent = new Intent(mainActivity, SetMessageActivity.class);
			break;
		case R.id.setting_privacy_txt:
			intent = new Intent(mainActivity, PrivacyActivity.class);
			break;
		
		case R.id.setting_help_txt:
			intent = new Intent(mainActivity, SettingHelpActivity.class);
			break;
			
		case R.id.setting_about_hongxin_txt:
			intent = new Intent(mainActivity, SettingAboutStudyUp.class);
			break;
		case R.id.setting_log_out_txt:
			logoutDialog();
			break;

		default:
			break;
		}
		
		if (null != intent) {
			startActivity(intent);
		}
	}
	
	
	/**
	 * isExitApp picks the outcome: true closes the whole app, false finishes mainActivity and then
	 * logs out. While the notice service has not finished, the choice is passed to exitConfirm, so
	 * nothing happens until the user confirms.
	 */
	private void exit(boolean isExitApp) {
		if (!NoticeReleaseService.hasFinish()){
			exitConfirm(isExitApp);
		}else{
			
			if (isExitApp){
				appContext.closeApp(getActivity());
			}else{
				mainActivity.finish();
				appContext.loginOut(false);
			}
			
			
		}
	}

	/**
	 * 弹出确认框
	 */
	public void popupDialog(String title, String message, String button1, String button2, DialogInterface.OnClickListener dialogInterface) {
		// One listener serves both buttons; the listener tells them apart by the which argument it
		// receives.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(button1, dialogInterface);
		builder.setNegativeButton(button2, dialogInterface);
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}

	public void exitConfirm(final boolean isExitApp) {
		DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//通过which表示用户向对话框哪个按钮做出了响应
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Only the positive button acts; the negative button just lets the dialog
					// close.
					if (isExitApp){
						appContext.closeApp(getActivity());
					}else{
						appContext.loginOut(false);
					}
			  
				}
				
			}
		};
		
		// The notice alias is supplied twice as format arguments for the exit tip string.
		String msg = appContext.getNoticeString(R.string.set_exit_notice_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
		popupDialog("", msg, "确定", "取消", exitListener);
	}
	
	private void logoutDialog() {
		// In the first click listener, the close-app choice goes on to a second confirmation. In
		// the second, exit(false) logs out. Each listener dismisses this dialog after acting.
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(mainActivity, "关闭应用", "退出登录");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		dialog.showNOMessageDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAppDialog();
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit(false);
				dialog.dismiss();
			}
		});
	}
	
	private void closeAppDialog() {
		// Confirming runs exit(true), which may still show exitConfirm if the notice service has
		// not finished. Cancelling only dismisses this dialog.
		String msg = appContext.getNoticeString(R.string.set_close_app_notice_tip, appContext.getNoticeAlias());
		final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(mainActivity, msg, "确认关闭", "取消");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		dialog.showDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit(true);
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
}
