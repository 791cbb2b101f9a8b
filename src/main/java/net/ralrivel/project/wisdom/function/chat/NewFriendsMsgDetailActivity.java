/*
 * Shows one friend or group invitation record passed in the launching intent and lets the user
 * accept or refuse it through the Hyphenate SDK. onCreate reads the serialized record, then
 * initView and initData set the title and show either the accept and refuse buttons for pending
 * statuses or a status line for settled ones. Accepting and refusing each run the SDK call on a
 * background thread, write the new status ordinal to the local invite table, and then return to
 * the UI thread to dismiss the dialog and set a result code. Tapping the user area opens group
 * details or the sender's contact page.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.UUID;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 申请详情
 **/
public class NewFriendsMsgDetailActivity extends SubFragmentActivity implements View.OnClickListener{
    /**
     * Record from the intent extra "message". Every handler reads it, and both worker threads
     * change its status, so it is state shared between the UI thread and background threads.
     */
    private InviteMessage mMessage;
    private RelativeLayout mLayoutUserinfo;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvReason;
    private Button mBtnArgee;
    private Button mBtnRefused;

    private LinearLayout mLayoutButtons;
    private TextView mTvStatusText;
    private TextView mTvText;
    /**
     * A new DAO is created by each accept or refuse run, just before it updates the row keyed by
     * the record id.
     */
    private InviteMessgeDao mMessgeDao;
    private User user;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_msg_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // If the extra is missing, mMessage stays null and neither init method runs, so no click
        // listener is attached and the bare layout stays on screen.
        mMessage = (InviteMessage)getIntent().getSerializableExtra("message");
        if (mMessage != null){
            initView();
            initData();
        }
    }


    /**
     * Binds the views and registers this activity as the click listener for both buttons and the
     * user area, which onClick tells apart by view id.
     */
    private void initView() {
        mLayoutUserinfo = (RelativeLayout)findViewById(R.id.layout_userinfo);
        mIvAvatar = (ImageView)findViewById(R.id.iv_avatar);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvReason = (TextView)findViewById(R.id.tv_reason);
        mBtnArgee = (Button)findViewById(R.id.btn_argee);
        mBtnArgee.setOnClickListener(this);
        mBtnRefused = (Button)findViewById(R.id.btn_refuse);
        mBtnRefused.setOnClickListener(this);
        mLayoutButtons = (LinearLayout)findViewById(R.id.layout_buttons);
        mTvStatusText = (TextView)findViewById(R.id.tv_status_text);
        mTvText = (TextView)findViewById(R.id.tv_text);
        mLayoutUserinfo.setOnClickListener(this);

        // The friend-request title is the default and is replaced whenever a group id is present;
        // for example, a group named Dev gives the text "申请加入 Dev 群".
        setHeaderTitle("好友申请");
        mTvText.setText("请求添加为好友");
        if (mMessage.getGroupId() != null){
            setHeaderTitle("入群申请");
            mTvText.setText("申请加入 " + mMessage.getGroupName() + " 群");
        }
    }

    private void initData() {
        UserUtils.setUserAvatar(this, mIvAvatar, mMessage.getAvatar());
        if (mMessage.getGroupId() == null){
            mTvName.setText(UserManager.getInstance().getShowName(mMessage));
        }else {
            mTvName.setText(UserManager.getInstance().getShowName(mMessage));
        }
        mTvReason.setText(mMessage.getReason());
        // Any other status falls to the status line. A status outside the four handled below
        // leaves that line visible but with no text set.
        if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED
            || mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED
            || mMessage.getStatus() ==InviteMessage.InviteMesageStatus.GROUPINVITATION){
            //如果是别人请求成为好友，则显示 拒绝、同意 按钮
            mLayoutButtons.setVisibility(View.VISIBLE);
        }else {
            mTvStatusText.setVisibility(View.VISIBLE);
            if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.AGREED){
                if (mMessage.getGroupId() == null){
                    mTvStatusText.setText("已同意该申请，成功握手成为好友啦");
                }else {
                    mTvStatusText.setText("你已经成为群成员，快来打招呼吧");
                }
            }else if(mMessage.getStatus() == InviteMessage.InviteMesageStatus.REFUSED){
                if (mMessage.getGroupId() == null){
                    mTvStatusText.setText("你已拒绝此人，如果希望加他（她）为好友，请进入此人主页，点击加为好友");
                }else {
                    mTvStatusText.setText("你已拒绝入群申请");
                }
            }else if(mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED){
                if (mMessage.getGroupId() == null){
                    mTvStatusText.setText("对方同意您的好友申请，和他（她）成为好友");
                }else {
                    mTvStatusText.setText("对方同意加入此群");
                }
            }else if(mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEREFUSED){
                if (mMessage.getGroupId() == null){
                    mTvStatusText.setText("对方拒绝您的好友申请");
                }else {
                    mTvStatusText.setText("对方拒绝加入此群");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == mBtnArgee.getId()){
            //如果是群邀请 需要手动添加一条消息到群会话
            acceptInvitation(mMessage);

            // For a group invitation, a received text message from the inviter is saved locally
            // into the group conversation. It is built on the UI thread right away and does not
            // wait for the background acceptance to finish.
            if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) {
                String st3 = getResources().getString(R.string.Invite_you_to_join_a_group_chat);
                EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                msg.setChatType(EMMessage.ChatType.GroupChat);
                msg.setFrom(mMessage.getGroupInviter());
                msg.setTo(mMessage.getGroupId());
                // The message is created locally rather than received, so it is given a random
                // UUID as its message id.
                msg.setMsgId(UUID.randomUUID().toString());
                msg.addBody(new EMTextMessageBody(UserManager.getInstance().getShowName(mMessage) + " " +st3));
                EMClient.getInstance().chatManager().saveMessage(msg); 

            }
        }else if (v.getId() == mBtnRefused.getId()){
            final ProgressDialog pd = new ProgressDialog(this);
           // The blocking decline call runs on appContext's executor, which keeps it off the main
           // thread.
           appContext.executeThread(new Runnable() {
                public void run() {
                    try {
                        //拒绝别人发的好友申请
                        if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) {
                            EMClient.getInstance().groupManager().declineApplication(mMessage.getFrom(), mMessage.getGroupId(), "");
                        } else if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) {
                            EMClient.getInstance().groupManager().declineInvitation(mMessage.getGroupId(), mMessage.getGroupInviter(), "");
                        } else {
                            EMClient.getInstance().contactManager().declineInvitation(mMessage.getFrom());
                        }
                        // The status changes only after the SDK call returns without throwing. Its
                        // enum ordinal is what gets stored, so reordering the InviteMesageStatus
                        // constants would change the meaning of rows already saved.
                        mMessage.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
                        ContentValues values = new ContentValues();
                        values.put("status", mMessage.getStatus().ordinal());

                        mMessgeDao = new InviteMessgeDao(NewFriendsMsgDetailActivity.this);

                        mMessgeDao.updateMessage(mMessage.getId(), values);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                // Result code 2 tells the caller that this record was refused.
                                setResult(2);
                            }
                        });
                    } catch (HyphenateException e) {
                        // When the SDK throws, neither the in-memory status nor the stored row is
                        // changed.
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            });


            // This text and the hidden buttons are applied at once on the UI thread, before the
            // background decline has finished, so they appear whatever that call's outcome.
            mTvStatusText.setVisibility(View.VISIBLE);
            if (mMessage.getGroupId() == null){
                mTvStatusText.setText("你已拒绝此人，如果希望加他（她）为好友，请进入此人主页，点击加为好友");
            }else {
                mTvStatusText.setText("你已拒绝入群申请");
            }
            // Only the two buttons are hidden; the mLayoutButtons container keeps its visibility.
            mBtnArgee.setVisibility(View.GONE);
            mBtnRefused.setVisibility(View.GONE);
        }else if (v.getId() == mLayoutUserinfo.getId()){
//            进入群主页面或者用户主页面  详细信息
            if (mMessage.getGroupId() != null || StringUtil.isNotEmpty(mMessage.getGroupId())){
                Intent intent = new Intent(this, GroupDetailsActivity.class);
                intent.putExtra("groupId", mMessage.getGroupId());
                // The "agree" state extra is added only for AGREED or BEAGREED records.
                if (mMessage.getStatus() == InviteMessage.InviteMesageStatus.AGREED
                        || mMessage.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
                    intent.putExtra("state","agree");
                }
                startActivity(intent);
            }else {
                // With no group id, the contact screen opens for the sender's username.
                startActivity(new Intent(this, ActivityContactDetail.class).putExtra("username", mMessage.getFrom()));
            }
        }
    }

    /**
     * 同意好友请求或者群申请
     *
     * @param msg
     */
    private void acceptInvitation(final InviteMessage msg) {
        // The dialog cannot be closed by an outside tap, so it stays up until the worker dismisses
        // it on success or failure.
        final ProgressDialog pd = new ProgressDialog(this);
        String st1 = getResources().getString(R.string.Are_agree_with);
        getResources().getString(R.string.Has_agreed_to);
        final String st3 = getResources().getString(R.string.Agree_with_failure);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();



        // Unlike the refuse path, acceptance runs on a plain new Thread instead of appContext's
        // executor.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk的同意方法
                    if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
                        EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                    } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) { // 同意加群申请
                        EMClient.getInstance().groupManager().acceptApplication(msg.getFrom(), msg.getGroupId());
                    } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) { // 同意接受群邀请
                        EMClient.getInstance().groupManager().acceptInvitation(msg.getGroupId(), msg.getGroupInviter());
                    }

                    // 更新db
                    msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                    msg.setReason("对方同意您的好友申请，和他（她）成为好友");
                    ContentValues values = new ContentValues();
                    values.put("status", msg.getStatus().ordinal());
                    mMessgeDao = new InviteMessgeDao(NewFriendsMsgDetailActivity.this);

                    mMessgeDao.updateMessage(msg.getId(), values);
                    // Views may only be touched on the main thread. mMessage here is the same
                    // object as msg, because onClick is the only caller.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            mTvStatusText.setVisibility(View.VISIBLE);
                            if (mMessage.getGroupId() == null){
                                mTvStatusText.setText("已同意该申请，成功握手成为好友啦");
                            }else {
                                mTvStatusText.setText("你已经成为群成员，快来打招呼吧");
                            }
                            mBtnArgee.setVisibility(View.GONE);
                            mBtnRefused.setVisibility(View.GONE);
                            // 同意好友申请后，返回列表时打开与新好友的聊天
                            if (mMessage.getGroupId() == null) {
                                // A friend acceptance returns result 1 with the original intent,
                                // which still carries the "message" extra. Group acceptances set
                                // no result.
                                setResult(1, getIntent());
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(NewFriendsMsgDetailActivity.this, st3 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();
    }


}
