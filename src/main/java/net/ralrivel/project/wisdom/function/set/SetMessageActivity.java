/*
 * Shows the new-message notification switches for the current user and keeps them in the
 * preference store, using the selected state of each ImageView as its on/off value. onCreate gets
 * the preference service and then calls iniaView, which reads each saved flag into its view.
 * onClick flips the tapped view and saves its new value. The master switch sets all five other
 * switches to its own value. Turning on the notice, privacy, party or system switch turns the
 * master on, and turning off the last of those four turns the master off.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * Each switch is saved under a key made of its ToggleButtonTypeEnum extension followed by the
 * current user's id, so every user has a separate set of flags on the same device.
 */
public class SetMessageActivity extends SubFragmentActivity implements View.OnClickListener {

    //全局对象
    private AppContext mAppContext;

    //新消息提醒开关
    private ImageView mNewMessageRemind;

    //摘要开关
    private ImageView mDigest;
    //公告开关
    private ImageView mNotice;
    //隐私在线开关
    private ImageView mPrivacyOnline;
    //组织在线开关
    private ImageView mPartyOnline;
    //系统消息开关
    private ImageView mSystem;


    /**
     * Both iniaView and onClick read and write through this store, so it must be assigned before
     * iniaView runs.
     */
    private PreferenceService mPreference;

    private int mNewMessageState;
    private boolean isSelect = true;
    
    /**
     * Label of the notice switch; its text is built from the app's notice alias rather than a
     * fixed string.
     */
    private TextView mNoticeTv;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_message_warning);
        setControlVisible(View.GONE, View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(R.string.new_information_warning);

        //初始化全局对象
        mAppContext = AppContext.getInstance();
        // Must come before iniaView, which reads every saved flag through mPreference.
        mPreference = mAppContext.getPreference();
        iniaView();
    }

    @Override
    protected void onResume() {

        // The switches are not reloaded here, so their states are read from preferences only once,
        // in onCreate.
        super.onResume();
    }


    /**
     * 初始化界面元素
     */
    private void iniaView() {

        mNewMessageRemind = (ImageView) findViewById(R.id.togglebt_newmessage_warning);
        mNewMessageRemind.setOnClickListener(this);
        // The default of true means a user with no saved value sees every switch turned on the
        // first time.
        mNewMessageRemind.setSelected((mPreference.getBoolean(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true)));

        mDigest = (ImageView) findViewById(R.id.togglebt_show_newmessage);
        mDigest.setOnClickListener(this);
        mDigest.setSelected((mPreference.getBoolean(ToggleButtonTypeEnum.ShowNewMessage.getExt()+userManager.getCurrentUser().getUserId(), true)));
        mNotice = (ImageView) findViewById(R.id.togglebt_notice_message);
        mNotice.setOnClickListener(this);
        mNoticeTv=(TextView) findViewById(R.id.togglebt_notice_message_tv);
        // The notice alias is inserted into the set_message string, so the label follows whatever
        // alias the app context holds.
        mNoticeTv.setText(appContext.getNoticeString(R.string.set_message, appContext.getNoticeAlias()));
        mNotice.setSelected((mPreference.getBoolean(ToggleButtonTypeEnum.NoticeMessage.getExt()+userManager.getCurrentUser().getUserId(), true)));

        mPrivacyOnline = (ImageView) findViewById(R.id.toggle_private_online);
        mPrivacyOnline.setOnClickListener(this);
        mPrivacyOnline.setSelected(mPreference.getBoolean(ToggleButtonTypeEnum.PrivacyMessage.getExt()+userManager.getCurrentUser().getUserId(), true));

        mPartyOnline = (ImageView) findViewById(R.id.togglebt_party_online);
        mPartyOnline.setOnClickListener(this);
        mPartyOnline.setSelected(mPreference.getBoolean(ToggleButtonTypeEnum.PartyMessage.getExt()+userManager.getCurrentUser().getUserId(), true));

        mSystem = (ImageView) findViewById(R.id.togglebt_system_message);
        mSystem.setOnClickListener(this);
        mSystem.setSelected(mPreference.getBoolean(ToggleButtonTypeEnum.SystemMessage.getExt()+userManager.getCurrentUser().getUserId(), true));
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            //开启新信息提示
            case R.id.togglebt_newmessage_warning:
                // The view is flipped first and then read back, so every branch below works with
                // the new state, not the old one.
                mNewMessageRemind.setSelected(!mNewMessageRemind.isSelected());

                if (mNewMessageRemind.isSelected()) {
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true);

                } else {
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                // The master switch pushes its own value onto all five other switches and saves
                // each one. For example, turning it off sets and saves false for the digest,
                // notice, privacy, party and system switches.
                if (mNewMessageRemind.isSelected()) {
                    mDigest.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mNotice.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPrivacyOnline.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPartyOnline.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mSystem.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mDigest.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                    mNotice.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                    mPrivacyOnline.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                    mPartyOnline.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                    mSystem.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;

            //是否显示摘要
            case R.id.togglebt_show_newmessage:
                // The digest switch is saved by itself. It never changes the master switch and is
                // not counted when deciding whether the master should go off.
                mDigest.setSelected(!mDigest.isSelected());
                if (mDigest.isSelected()) {
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;
            //公告开关
            case R.id.togglebt_notice_message:
                mNotice.setSelected(!mNotice.isSelected());
                if (mNotice.isSelected()) {
                    // Turning a category on forces the master on and saves both flags, so a
                    // category can never be on while the master is off.
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                // The master goes off only when all four categories are off. For example, with the
                // digest on and the other three categories already off, turning notice off still
                // sets the master to false.
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected() && !mSystem.isSelected()) {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;
            //隐私开关
            case R.id.toggle_private_online:
                // Same rule as the notice switch: turning it on forces the master on, and turning
                // off the last active category turns the master off.
                mPrivacyOnline.setSelected(!mPrivacyOnline.isSelected());
                if (mPrivacyOnline.isSelected()) {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected() && !mSystem.isSelected()) {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;
            //组织开关
            case R.id.togglebt_party_online:
                // Same rule as the notice switch: turning it on forces the master on, and turning
                // off the last active category turns the master off.
                mPartyOnline.setSelected(!mPartyOnline.isSelected());
                if (mPartyOnline.isSelected()) {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected() && !mSystem.isSelected()) {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;
            //系统开关
            case R.id.togglebt_system_message:
                // Same rule as the notice switch: turning it on forces the master on, and turning
                // off the last active category turns the master off.
                mSystem.setSelected(!mSystem.isSelected());
                if (mSystem.isSelected()) {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()+userManager.getCurrentUser().getUserId(), true);
                } else {
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected() && !mSystem.isSelected()) {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()+userManager.getCurrentUser().getUserId(), false);
                }
                break;
            default:
                break;
        }
    }





}
