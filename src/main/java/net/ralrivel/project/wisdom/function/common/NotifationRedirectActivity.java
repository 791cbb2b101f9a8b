/*
 * Routes a tapped notification: reads the serialized message and a target activity name from the
 * launching intent, then reuses that same intent to start either the splash screen, when no main
 * activity is registered, or the named activity with extras chosen by notification type. Both
 * paths derive an id, clear the matching notification, launch, and finish this activity.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Intent;
import android.os.Bundle;

import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.NotifationTypeEnum;
import net.ralrivel.project.wisdom.entity.MessageCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NotifationMessage;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.NotifationManager;

/**
 * 通知点击跳转中转Activity
 *
 */
public class NotifationRedirectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The launching intent must carry extras holding a NotifationMessage under this key, or
        // these calls fail.
        NotifationMessage notifationMessage = (NotifationMessage) intent
                .getExtras().getSerializable("notifationMessage");
        String startActivityName = intent.getExtras().getString(
                "startActivityName");
        String resID = null;
        // Without a main activity, the message and an isNotification flag go to the splash screen
        // instead of the target.
        if (ActivityManager.getInstance().getMainActivity() == null) {
            intent.setClass(NotifationRedirectActivity.this, SplashActivity.class);
            intent.putExtra("notifationMessage", notifationMessage);
            intent.putExtra("isNotification", true);
            // Any type other than Notice is cast as a message here, so resID becomes the username.
            if (notifationMessage.getNotifationType() == NotifationTypeEnum.Notice
                    .getValue()) {
                NoticeCmdEntity noticeCmdEntity = (NoticeCmdEntity) notifationMessage;
                resID = noticeCmdEntity.getResId();
            } else {
                MessageCmdEntity messageCmdEntity = (MessageCmdEntity) notifationMessage;
                resID = messageCmdEntity.getUsername();
            }
        } else {
            intent.setClassName(NotifationRedirectActivity.this, startActivityName);
            // setFlags replaces any existing flags; CLEAR_TOP drops activities above an existing
            // instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (notifationMessage.getNotifationType() == NotifationTypeEnum.Notice
                    .getValue()) {
                NoticeCmdEntity noticeCmdEntity = (NoticeCmdEntity) notifationMessage;
                resID = noticeCmdEntity.getResId();
                intent.putExtra("resId", resID);
                intent.putExtra("isNotification", true);
            }
            // A type matching neither Notice nor Message adds no extras and leaves resID null.
            if (notifationMessage.getNotifationType() == NotifationTypeEnum.Message
                    .getValue()) {
                MessageCmdEntity messageCmdEntity = (MessageCmdEntity) notifationMessage;
                resID = messageCmdEntity.getUsername();
                // The same username fills both userId and groupId.
                intent.putExtra("userId", messageCmdEntity.getUsername());
                intent.putExtra("groupId", messageCmdEntity.getUsername());
                intent.putExtra("chatType", messageCmdEntity.getChatType());
                intent.putExtra("showName", messageCmdEntity.getShowName());
            }
        }
        // 清除通知信息
        NotifationManager.getInstance().cleanNotification(resID);
        startActivity(intent);
        // Finishing keeps this relay screen from staying in the back stack.
        finish();
    }
}
