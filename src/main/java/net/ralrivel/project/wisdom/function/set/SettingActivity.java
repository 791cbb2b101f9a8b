/*
 * Shows the settings menu. Each row opens a sub-page, except the logout row, which opens a dialog
 * offering to close the app or to log out. Closing the app goes through a second confirmation
 * dialog first. Both paths end in exit, which checks NoticeReleaseService.hasFinish. If that
 * returns false, exitConfirm asks again with an AlertDialog before acting; otherwise exit closes
 * the app or logs out at once.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 设置页面
 */
public class SettingActivity extends SubFragmentActivity implements View.OnClickListener {

    //新消息提醒
    private TextView mNewMessageWarn;
    //隐私管理
    private TextView mPrivacy;
    //推荐给好友
    private TextView mReocmmendFriends;
    //帮助
    private TextView mHelp;
    //关于
    private TextView mAboutHX;
    //退出登录
    private TextView mLogOut;
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("设置");
        initView();
    }

    /**
     * 初始化界面值
     */
    private void initView() {
        //新消息提醒
        mNewMessageWarn = (TextView) findViewById(R.id.setting_message_warining_txt);
        mNewMessageWarn.setOnClickListener(this);

        //隐私管理
        mPrivacy = (TextView) findViewById(R.id.setting_privacy_txt);
        mPrivacy.setOnClickListener(this);

        //推荐给好友
        mReocmmendFriends = (TextView) findViewById(R.id.setting_recommend_to_friends_txt);
        mReocmmendFriends.setOnClickListener(this);

        //帮助
        mHelp = (TextView) findViewById(R.id.setting_help_txt);
        mHelp.setOnClickListener(this);

        //关于
        mAboutHX = (TextView) findViewById(R.id.setting_about_hongxin_txt);
        mAboutHX.setOnClickListener(this);

        //退出登录
        mLogOut = (TextView) findViewById(R.id.setting_log_out_txt);
        mLogOut.setOnClickListener(this);
        // The recommend row is shown or hidden per tenant.
        mReocmmendFriends.setVisibility(TenantManager.getInstance().getCurrentTenant().showReocmmendFriend() ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for the logout row and any unmatched id, so no activity is started for those.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setting_message_warining_txt: //新消息提醒
                intent = new Intent(this, SetMessageActivity.class);
                break;
            case R.id.setting_privacy_txt: //隐私管理
                intent = new Intent(this, PrivacyActivity.class);
                break;
            case R.id.setting_help_txt: //帮助
                intent = new Intent(this, SettingHelpActivity.class);
                break;
            case R.id.setting_about_hongxin_txt: //关于
                intent = new Intent(this, SettingAboutStudyUp.class);
                break;
            case R.id.setting_log_out_txt: //退出登录
            	logoutDialog();
            	break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 根据状态退出
     * @param isExitApp true:退出应用   false:退出登录
     */
    private void exit(boolean isExitApp) {

        // Closing or logging out while hasFinish returns false always passes through exitConfirm
        // first, so the user must confirm before anything happens.
        if (!NoticeReleaseService.hasFinish()) {
            exitConfirm(isExitApp);
        } else {
            if (isExitApp) {
                appContext.closeApp(this);
            } else {
                // On this direct path the settings page is finished after logout. The logout
                // reached through exitConfirm does not call finish.
                appContext.loginOut(false);
                //退出登录后关闭设置页面
                Log.i("SettingActivity", "退出登录重新登录2-exit");
                finish();
            }
        }
    }

    /**
     * Pop up dialog
     */
    @Override
    public void popupDialog(String title, String message, String button1String, String button2String, DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button1String, onClickListener);
        builder.setNegativeButton(button2String, onClickListener);
        builder.create().show();
    }

    /**
      * 退出前确认
      * @param isExitApp true:退出应用   false:退出登录
      */
    public void exitConfirm(final boolean isExitApp) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts. The negative button just lets the dialog close.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (isExitApp) {
                        appContext.closeApp(SettingActivity.this);
                    } else {
                        appContext.loginOut(false);
                    }
                }
            }
        };
        // The notice alias is passed twice, filling two placeholders in set_exit_notice_tip.
        String msg = appContext
                .getNoticeString(R.string.set_exit_notice_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
        popupDialog("", msg, "确定", "取消", l);
    }
    
    /**
     * 退出登录
     */
    private void logoutDialog() {
    	// The first listener leads to the close-app confirmation and the second logs out through
    	// exit(false).
    	final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "关闭应用", "退出登录");
    	dialog.setConfirmButtonTextColor(R.color.royalblue);
    	dialog.setCancelButtonTextColor(R.color.gray);
    	dialog.showNOMessageDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close-app confirmation opens before this dialog is dismissed, so the user
				// moves straight from one dialog to the next.
				closeAppDialog();
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// exit(false) may open its own confirmation if hasFinish returns false, and this
				// dialog is dismissed either way.
				exit(false);
				Log.i("SettingActivity", "退出登录重新登录1-logoutDialog");
				dialog.dismiss();
			}
		});
    }
    
    /**
     * 关闭应用
     */
    private void closeAppDialog() {
    	
    	// The notice alias fills the placeholder in set_close_app_notice_tip.
    	String msg = appContext.getNoticeString(R.string.set_close_app_notice_tip, appContext.getNoticeAlias());
    	final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, msg, "确认关闭", "取消");
    	dialog.setConfirmButtonTextColor(R.color.royalblue);
    	dialog.setCancelButtonTextColor(R.color.gray);
    	dialog.showDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming closes the app through exit(true), which may ask once more through
				// exitConfirm.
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
