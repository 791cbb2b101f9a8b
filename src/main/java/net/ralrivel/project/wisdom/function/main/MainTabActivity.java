/*
 * Main screen: a drawer holding the left slide menu, plus a RadioGroup that switches among five
 * tab fragments in a shared content container. Each tab's fragment is created the first time it is
 * checked and is then hidden or shown, never replaced, so its state survives tab switches. Intents
 * from notifications, on first launch or through onNewIntent, either jump to the notice tab or
 * open a chat. The activity registers itself with ActivityManager as the main activity and can
 * show blocking dialogs that log the user out.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.entity.MessageCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NotifationMessage;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.contact.ContactFragment;
import net.ralrivel.project.wisdom.function.discovery.DiscoveryFragment;
import net.ralrivel.project.wisdom.function.home.HomeFragment;
import net.ralrivel.project.wisdom.function.login.CheckLogin;
import net.ralrivel.project.wisdom.function.notice.list.NoticeFragment;
import net.ralrivel.project.wisdom.function.set.SettingFragment;
import net.ralrivel.project.wisdom.function.slidemenu.LeftSlideMenuFragment;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 主界面：首页、通知、联系人、发现、设置五个标签页和左侧滑菜单
 */
public class MainTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Order matters: a tab's index here is its index in mFragments and the case number in
     * newTabFragment.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_notice, R.id.main_tab_contact,
            R.id.main_tab_discovery, R.id.main_tab_setting};

    /**
     * One slot per tab, null until the tab is first checked.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private Fragment mContentFragment;
    private DrawerLayout mDrawerLayout;
    private RadioGroup mTabGroup;
    private AlertDialog mAccountRemovedDialog;
    private AlertDialog mConflictDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance finishes at once without building any UI.
        if (savedInstanceState != null) {
            // BaseActivity已转向启动页
            finish();
            return;
        }
        setContentView(R.layout.activity_main_tab);
        ActivityManager.getInstance().setMainActivity(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_tab_drawer);
        findViewById(R.id.base_header_left_view_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        ((RadioButton) findViewById(R.id.main_tab_notice)).setText(appContext.getNoticeAlias());
        // The menu fragment is the shared AppContext instance, the same one hxRefreshUI later
        // updates.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_tab_menu, AppContext.getLeftSlideMenuFragmentInstance()).commit();
        mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        // The listener is set before check(home), so the check runs onCheckedChanged and creates
        // the home fragment.
        mTabGroup.setOnCheckedChangeListener(this);
        mTabGroup.check(R.id.main_tab_home);

        // 从启动页进入（已保存的用户）时在后台重新校验登录
        if (getIntent().hasExtra("needReLogin") && UserManager.getInstance().getCurrentUser() != null) {
            UserManager.getInstance().getCurrentUser().setCheckedLogin(CheckLogin.USER_LOGIN_STATE_UNCHECK);
            new Thread(new CheckLogin()).start();
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理通知跳转：通知公告切到通知标签页，聊天消息打开聊天界面
     */
    private void handleIntent(Intent intent) {
        NotifationMessage message = (NotifationMessage) intent.getSerializableExtra("notifationMessage");
        // Extras named "notifationMessage" and "notice" are both accepted, and the first takes
        // priority.
        if (message == null) {
            message = (NotifationMessage) intent.getSerializableExtra("notice");
        }
        if (message instanceof NoticeCmdEntity) {
            mTabGroup.check(R.id.main_tab_notice);
            // Runs the pending tab transaction now, so the NoticeFragment is added or shown before
            // initCmdData is called on it. If the notice tab was already checked, check does not
            // fire the listener, but mContentFragment already holds the notice fragment.
            getSupportFragmentManager().executePendingTransactions();
            ((NoticeFragment) mContentFragment).initCmdData((NoticeCmdEntity) message, !intent.getBooleanExtra("isNotification", false));
        } else if (message instanceof MessageCmdEntity) {
            // The username fills both the userId and the groupId extras; ChatActivity gets the
            // chat type to decide which one applies.
            MessageCmdEntity chat = (MessageCmdEntity) message;
            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra("userId", chat.getUsername());
            chatIntent.putExtra("groupId", chat.getUsername());
            chatIntent.putExtra("chatType", chat.getChatType());
            chatIntent.putExtra("showName", chat.getShowName());
            startActivity(chatIntent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId must be one of TAB_IDS, because the loop stops only on a match.
        int index = 0;
        while (TAB_IDS[index] != checkedId) {
            index++;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the previous tab is hidden; the other fragments were hidden when they were left.
        if (mContentFragment != null) {
            ft.hide(mContentFragment);
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTabFragment(index);
            ft.add(R.id.main_tab_content, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        // mContentFragment changes at once, even though the transaction only runs after commit is
        // processed.
        mContentFragment = mFragments[index];
        ft.commit();
    }

    /**
     * Index 0 and any index not listed give HomeFragment.
     */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new NoticeFragment();
            case 2:
                return new ContactFragment();
            case 3:
                return new DiscoveryFragment();
            case 4:
                return new SettingFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * 当前显示的标签页
     */
    public Fragment getContentFragment() {
        return mContentFragment;
    }

    /**
     * 打开左侧滑菜单
     */
    public void showMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void hxRefreshUI() {
        // Slot 2 is the contact tab. The view checks skip refreshing fragments that have not been
        // created or have no view yet.
        ContactFragment contactFragment = (ContactFragment) mFragments[2];
        if (contactFragment != null && contactFragment.getView() != null) {
            contactFragment.updateUnreadAddressLable();
        }
        LeftSlideMenuFragment menuFragment = AppContext.getLeftSlideMenuFragmentInstance();
        if (menuFragment.getView() != null) {
            menuFragment.updateUnreadLabel();
        }
    }

    /**
     * Reports whether the last account-removed dialog is still on screen; false if none was ever
     * shown.
     */
    public boolean isAccountRemovedDialogShow() {
        return mAccountRemovedDialog != null && mAccountRemovedDialog.isShowing();
    }

    public void showAccountRemovedDialog() {
        mAccountRemovedDialog = showLogoutDialog(R.string.main_tab_account_removed);
    }

    public boolean isConflictDialogShow() {
        return mConflictDialog != null && mConflictDialog.isShowing();
    }

    public void showConflictDialog() {
        mConflictDialog = showLogoutDialog(R.string.main_tab_conflict);
    }

    /**
     * 提示后注销，回到登录界面
     */
    private AlertDialog showLogoutDialog(int messageId) {
        // Not cancellable, so the only way out is OK, which calls appContext.loginOut(true).
        return new AlertDialog.Builder(this).setMessage(messageId).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appContext.loginOut(true);
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first. Only with the drawer closed does it go to
        // showQuitConfirm. Returning true in both cases keeps the default back handling from
        // closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                showQuitConfirm(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points at this instance, so a newer main
        // activity stays registered.
        if (ActivityManager.getInstance().getMainActivity() == this) {
            ActivityManager.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }
}
