/*
 * Turns incoming command and chat messages into Android status-bar notifications, plays sound or
 * vibration, and reopens the matching screen directly when the user is already on it. The single
 * instance from getInstance registers a message listener. Its command callback passes each command
 * message to sendNoticeNotification and then rebroadcasts the message's action.
 * sendMessageNotification does the same work for chat messages that callers pass in. Both paths
 * build an entity, file it in emMessageNotifyIDMap under a key, give it an ID from the static
 * counter, and hand it to showNotification, which builds the notification through getNotifation.
 * The clean and clear methods later cancel notifications by key or by ID, and the static
 * random-sequence helpers stand apart from the rest.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NotifationTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.MessageCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NotifationMessage;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.NotifationRedirectActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeFragment;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReleasedDetailActivity;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 消息提醒管理类
 */
public class NotifationManager {

    /**
     * 通知ID
     */
    private static int count = 0;
    /**
     * Created lazily by getInstance; each run of the public constructor registers its own message
     * listener.
     */
    private static NotifationManager instance;
    /**
     * 系统消息通知
     */
    protected NotificationManager notificationManager = null;

    /**
     * Broadcast action sent once for each command message received; a receiver must match this
     * action and the default category to get it.
     */
    private String NOTICE_ACTION_RECV_MSG = "net.ralrivel.project.intent.action.NOTICE_RECEIVE_MESSAGE";

    /**
     * 通知消息列表编号
     */
    private static List<Integer> notifationIdList;

    /**
     * 通知消息编号集
     */
    private static int[] notifationIds;

    /**
     * Count of received notices not yet read; this class only adds one per received notice, and
     * the setter is the only way to lower it.
     */
    private int noticeUnReadNum = 0;

    /**
     * 消息通知铃声
     */
    protected Ringtone ringtone = null;

    /**
     * Message-type phrases; indices 0 to 5 follow the order the switch in getMessageNotifyText
     * uses for command, image, voice, location, video and file messages.
     */
    protected static final String[] msg_eng = {"sent a message", "sent a picture", "sent a voice",
            "sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages"};
    protected static final String[] msg_ch = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息",
            "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};

    /**
     * Set only by the constructor, so an instance must exist before getMessageNotifyText handles a
     * non-text message.
     */
    protected static String[] msgs;
    private static String TAG = "NotifationManager";

    public NotifationManager() {
        // Any locale whose language code is zh gets the Chinese phrases, whatever the region;
        // every other language gets English.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            msgs = msg_ch;
        } else {
            msgs = msg_eng;
        }

        // 注册消息监听，命令消息发出通知提醒并以广播转发
        EMMessageListener emEventListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> aMessages) {
            }

            // Only command messages are acted on; the other callbacks are left empty.
            @Override
            public void onCmdMessageReceived(List<EMMessage> aCmdMessages) {
                // The try wraps the whole loop, so an exception on one message skips every later
                // message in the same batch.
                try {
                    for (EMMessage message : aCmdMessages) {
                        // 消息到达触发
                        EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
                        // The notification step runs before the broadcast, so the unread count and
                        // the ID map are already updated when receivers get the broadcast.
                        sendNoticeNotification(message);
                        // Builds a new command body from the incoming body's action, and that
                        // body is what gets put in the broadcast extra.
                        EMCmdMessageBody noticeCmdEntity = new EMCmdMessageBody(((EMCmdMessageBody) message.getBody()).action());
                        Intent intent = new Intent();
                        intent.setAction(NOTICE_ACTION_RECV_MSG);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("message", noticeCmdEntity);
                        // Sent through the application object, so no activity needs to be open.
                        WisdomApplication.getInstance().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(emEventListener);
        emMessageNotifyIDMap = new HashMap<String, NotifationMessage>();
        vibrator = (Vibrator) WisdomApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) WisdomApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static NotifationManager getInstance() {
        if (null == instance) {
            instance = new NotifationManager();
        }

        return instance;
    }

    /**
     * 发送通知消息
     *
     * @param message
     */
    public synchronized void sendNoticeNotification(EMMessage message) {
        // Null messages and messages without a body are ignored; the body is cast to a command
        // body, and a failing cast is caught below.
        if (null != message) {
            try {
                if (null != message.getBody()) {
                    NoticeCmdEntity noticeCmdEntity = null;
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    String action = cmdMsgBody.action();
                    // Notice details travel as JSON in the message's notice attribute; when it is
                    // empty no entity is built and nothing is shown.
                    String noticeJsonStr = message.getStringAttribute("notice");
                    if (StringUtil.isNotEmpty(noticeJsonStr)) {
                        noticeCmdEntity = GsonUtils.fromJson(noticeJsonStr, NoticeCmdEntity.class);
                        if (null != noticeCmdEntity) {
                            noticeCmdEntity.setNotifationType(NotifationTypeEnum.Notice.getValue());
                            // An action that maps to no known command type is treated as a newly
                            // received notice.
                            NoticeCmdTypeEnum noticeCmdType = NoticeCmdTypeEnum.parseByAction(action);
                            if (noticeCmdType == null) {
                                noticeCmdType = NoticeCmdTypeEnum.Received;
                            }
                            noticeCmdEntity.setCmdType(noticeCmdType.getValue());
                            // 接收到的通知计入未读数量
                            if (noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Received.getValue()) {
                                setNoticeUnReadNum(getNoticeUnReadNum() + 1);
                                // 将通知消息通知ID放入列表
                                emMessageNotifyIDMap.put(noticeCmdEntity.getResId(), noticeCmdEntity);
                            } else {
                                // 将通知消息通知ID放入列表
                                emMessageNotifyIDMap.put(noticeCmdEntity.getResId() + noticeCmdEntity.getCmdType(), noticeCmdEntity);
                            }
                        }
                    }

                    // The counter advances even when no entity was parsed, so notice IDs can skip
                    // numbers; because it is incremented before use, the first ID handed out is 1.
                    count++;
                    if (null != noticeCmdEntity) {
                        noticeCmdEntity.setNotifationId(count);
                        // Casts the current activity to BaseActivity; any other type throws, and
                        // the exception is caught below.
                        BaseActivity currentActivity = ((BaseActivity) ActivityManager.getInstance()
                                .getCurrentActivity());
                        String topActivityName = AndroidUtils.getTopActivityName(currentActivity);
                        String startActivityName = null;
                        // 如果是在通知tab页面，则不发送notification
                        if (currentActivity instanceof MainTabActivity
                                && (MainTabActivity.class.getName()).equals(topActivityName)
                                && (((MainTabActivity) currentActivity).getContentFragment().getClass().getName())
                                .equals(NoticeFragment.class.getName())) {
                            startNoticeActivty(topActivityName, noticeCmdEntity);
                            Log.i(TAG, "===============NotifationManager跳转到通知列表页================");
                        }
                        // 如果在其他页面，显示Notification
                        else {
                            // 如果是未读取消息，点击弹出相应的详情
                            if (noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Received.getValue()) {
                                startActivityName = NoticeReceivedDetailActivity.class.getName();
                            }
                            // 如果是已经被读取消息或已被签收的消息，点击弹出我发起的消息中，相应那条消息的详情
                            else if (noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Read.getValue()
                                    || noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()) {
                                startActivityName = NoticeReleasedDetailActivity.class.getName();
                            }

                            // 如果通知消息的设置为不提醒时，则不显示相应的通知消息
                            if (AppContext.getInstance()
                                    .getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue())) {
                                showNotification(startActivityName, noticeCmdEntity,
                                        getNoticeNotifyText(noticeCmdEntity));
                                viberateAndPlayTone(message);
                                Log.i(TAG, "===============NotifationManager显示通知消息提醒================");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息通知
     *
     * @param message
     */
    public synchronized void sendMessageNotification(EMMessage message) {
        if (null != message) {
            // The chat type is compared by its enum name as text: Chat means one-to-one and
            // GroupChat a group.
            String msgType = String.valueOf(message.getChatType());

            String username = null;
            // 好友或者陌生人消息
            if ("Chat".equals(msgType))
                username = message.getFrom();
                // 群消息
            else
                username = message.getTo();

            MessageCmdEntity messageEntity = null;
            // 原始消息列表有该用户的未读消息时显示最新一条
            if (emMessageNotifyIDMap.containsKey(username)) {
                messageEntity = (MessageCmdEntity) emMessageNotifyIDMap.get(username);

                // 更新最新数据
                if (message.getType().equals(EMMessage.Type.TXT))
                    messageEntity.setTxtContent(((EMTextMessageBody) message.getBody()).getMessage());

                // 未读数量+1
                messageEntity.setUnReadMessageNum(messageEntity.getUnReadMessageNum() + 1);
            }
            // 不存在相应的该用户未读消息数据，封装数据，并将该数据装入消息集合中
            else {
                messageEntity = new MessageCmdEntity();
                // Chat type codes are 1 for one-to-one, 2 for group and 3 for anything else; the
                // reminder check below depends on these values.
                messageEntity.setChatType("Chat".equals(msgType) ? 1 : "GroupChat".equals(msgType) ? 2 : 3);
                messageEntity.setType(message.getType());
                messageEntity.setUsername(username);
                messageEntity.setNotifationType(NotifationTypeEnum.Message.getValue());
                // A new entry takes the next value of the counter it shares with notices.
                messageEntity.setNotifationId(++count);
                messageEntity.setNotifationType(messageEntity.getNotifationType());
                messageEntity.setUnReadMessageNum(1);
                // 更新最新数据
                if (message.getType().equals(EMMessage.Type.TXT))
                    messageEntity.setTxtContent(((EMTextMessageBody) message.getBody()).getMessage());

                // 将通知消息通知ID放入列表
                emMessageNotifyIDMap.put(messageEntity.getUsername(), messageEntity);
            }


            Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
            String topActivityName = AndroidUtils.getTopActivityName(currentActivity);
            // 当前处于聊天界面时，直接跳入到聊天页面显示聊天消息
            if ((ChatActivity.class.getName()).equals(topActivityName)) {
                startNoticeActivty(topActivityName, messageEntity);
                Log.i(TAG, "===============NotifationManager跳转到聊天页面================");
            } else {
                // 显示通知消息：
                // 1. 坐标群聊时，如果群聊消息提醒被关闭，则不显示群聊消息
                // 2. 坐标私聊时，如果私聊消息提醒被关闭，则不显示私聊消息
                if (((AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.PartyMessage.getValue()))
                        || messageEntity.getChatType() != 2)
                        && ((AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.PrivacyMessage.getValue())
                        || messageEntity.getChatType() != 1))) {
                    // 获取用户信息
                    User user = UserUtils.getUserInfo(message.getFrom());
                    // The display name is looked up from the sender, even for groups; when no user
                    // is found, the show name already on the entity is kept.
                    if (null != user) {
                        String name = UserManager.getInstance().getShowName(user);
                        messageEntity.setShowName(name);
                    }
                    // A click on a chat notification always targets the chat activity.
                    showNotification(ChatActivity.class.getName(), messageEntity, getMessageNotifyText(messageEntity));
                    viberateAndPlayTone(message);
                    Log.i(TAG, "===============NotifationManager显示聊天消息提醒================");
                }
            }
        }
    }

    /**
     * 显示通知消息
     *
     * @param startActivityName 跳转的Activity Name
     * @param notifationMessage 跳转Activity的数据对象
     * @param notifyText        通知消息展示的文字
     */
    private void showNotification(String startActivityName, NotifationMessage notifationMessage, String notifyText) {
        // The system service is fetched on first use; the clean and clear methods do the same, so
        // any of them may run first.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        // 构建通知消息
        Notification notification = getNotifation(startActivityName, notifationMessage, notifyText);
        // 发送通知
        notificationManager.notify(notifationMessage.getNotifationId(), notification);
    }

    /**
     * 跳转到相应的详情页面上
     *
     * @param startActivityName 跳转的Activity Name
     * @param notifationMessage 跳转Activity的数据对象
     */
    private void startNoticeActivty(String startActivityName, NotifationMessage notifationMessage) {
        // Both callers pass the name of the activity already on top, so this starts that screen
        // again with the entity in the notifationMessage extra.
        Intent intent = new Intent();
        BaseActivity currentActivity = ((BaseActivity) ActivityManager.getInstance().getCurrentActivity());
        // The current activity supplies the package, so the class name has to belong to this app.
        intent.setClassName(currentActivity, startActivityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifationMessage", notifationMessage);
        currentActivity.startActivity(intent);
    }

    /**
     * 构建系统通知消息
     *
     * @param startActivityName 跳转的Activity Name
     * @param notifationMessage 跳转Activity的数据对象
     * @param notifyText        通知消息展示的文字
     * @return
     */
    private Notification getNotifation(String startActivityName, NotifationMessage notifationMessage, String notifyText) {
        // Needs a current activity that is a BaseActivity; it provides the package manager, the
        // app label used as the title, and the small icon.
        BaseActivity currentActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
        PackageManager pm = currentActivity.getPackageManager();
        // 应用名称
        String appname = (String) pm.getApplicationLabel(currentActivity.getApplicationInfo());
        // 通知头部
        String contentTitle = appname;
        // 系统默认提示音
        Uri soundUrlUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(currentActivity)
                .setSmallIcon(currentActivity.getApplicationInfo().icon).setSound(soundUrlUri)
                .setWhen(System.currentTimeMillis());
        // A click goes first to the redirect activity, which receives the entity and the target
        // activity name; for notices that name may be null.
        Intent msgIntent = new Intent(currentActivity, NotifationRedirectActivity.class);
        msgIntent.putExtra("notifationMessage", notifationMessage);
        msgIntent.putExtra("startActivityName", startActivityName);

        // The notification ID doubles as the request code, so each notification gets its own
        // pending intent, and FLAG_UPDATE_CURRENT refreshes the extras when an ID is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(currentActivity, notifationMessage.getNotifationId(),
                msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(contentTitle);
        mBuilder.setTicker(notifyText);
        mBuilder.setContentText(notifyText);
        mBuilder.setContentIntent(contentIntent);
        // Shows the entity's unread count as the notification number.
        mBuilder.setNumber(notifationMessage.getUnReadMessageNum());

        return mBuilder.build();
    }

    public static String getMessageNotifyText(MessageCmdEntity messageCmdEntity) {

        // Builds the text as a name, a space and a phrase; for example, an image from user1 gives
        // "user1 sent a picture" in English.
        String name = messageCmdEntity.getUsername();

        // For group entries the username holds the group ID, which is swapped for the group's
        // name; the group must be known to the local group manager.
        if (messageCmdEntity.getChatType() == 2) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(name);
            name = emGroup.getGroupName();
        }
        String notifyText = name + " ";
        // Types not listed below leave only the name and a trailing space.
        switch (messageCmdEntity.getType()) {
            case CMD: // 命令消息
                notifyText += msgs[0];
                break;
            case IMAGE: // 图片消息
                notifyText += msgs[1];
                break;
            case VOICE: // 语音消息
                notifyText += msgs[2];
                break;
            case LOCATION: // 位置消息
                notifyText += msgs[3];
                break;
            case VIDEO: // 视频消息
                notifyText += msgs[4];
                break;
            case FILE: // 文件消息
                notifyText += msgs[5];
                break;
            case TXT: // 文本消息
                // Text messages show the stored content, which for repeated messages is the latest
                // text.
                notifyText += messageCmdEntity.getTxtContent();
                break;
        }

        return notifyText;
    }

    public static String getNoticeNotifyText(NoticeCmdEntity notice) {
        // Picks a string resource by command type and fills in the sender's real name, the
        // configured notice alias and the title. When the show-content setting is off, only a
        // generic tip with the alias is used. A type other than received, sign or read leaves the
        // result null.
        String notifyText = null;
        String sendUserRealName = notice.getSendUserRealName();
        String title = notice.getTitle();

        // 如果用户消息设置中通知内容不显示时，则只显示通知
        if (!AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.ShowNewMessage.getValue())) {
            notifyText = WisdomApplication.getInstance().getString(R.string.notice_cmd_tip, AppContext.getInstance().getNoticeAlias());
        } else {
            if (notice.getCmdType() == NoticeCmdTypeEnum.Received.getValue()) {
                notifyText = WisdomApplication.getInstance().getString(R.string.notice_cmd_received, sendUserRealName,
                        AppContext.getInstance().getNoticeAlias(), title);
            }

            if (notice.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()) {
                notifyText = WisdomApplication.getInstance().getString(R.string.notice_cmd_sign, sendUserRealName,
                        AppContext.getInstance().getNoticeAlias(), title);
            }

            if (notice.getCmdType() == NoticeCmdTypeEnum.Read.getValue()) {
                notifyText = WisdomApplication.getInstance().getString(R.string.notice_cmd_read, sendUserRealName,
                        AppContext.getInstance().getNoticeAlias(), title);
            }
        }

        return notifyText;
    }

    /**
     * Time of the last sound or vibration, in milliseconds, used for a one-second throttle.
     */
    protected long lastNotifiyTime;
    protected AudioManager audioManager;
    protected Vibrator vibrator;

    /**
     * 手机震动和声音提示
     */
    public void viberateAndPlayTone(EMMessage message) {
        // Messages the chat manager marks as silent produce no alert; a null message skips this
        // check and continues.
        if (message != null && EMClient.getInstance().chatManager().isSilentMessage(message)) {
            return;
        }

        HXSDKModel hxSDKModel = HXSDKHelper.getInstance().getModel();
        if (hxSDKModel.getSettingMsgNotification()) {
            // An alert within 1000 ms of the previous one is dropped; for example, alerts at t and
            // t+600 ms give a single sound.
            if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
                // received messages to frequent, ignore sound/vibrate for some
                return;
            }

            try {
                // The time is stored before the silent-mode check, so a call in silent mode still
                // starts a new one-second window.
                lastNotifiyTime = System.currentTimeMillis();

                // 判断是否处于静音模式
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    EMLog.e(TAG, "in slient mode now");
                } else {
                    // 判断是否震动
                    if (hxSDKModel.getSettingMsgVibrate()) {
                        // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120
                        // ms; -1 plays it once without repeating.
                        long[] pattern = new long[]{0, 180, 80, 120};
                        vibrator.vibrate(pattern, -1);
                    }
                    // 判断是非播放声音
                    if (hxSDKModel.getSettingMsgSound()) {
                        // The ringtone is looked up once and cached; if none is found, the method
                        // returns after any vibration has already run.
                        if (ringtone == null) {
                            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            ringtone = RingtoneManager.getRingtone(WisdomApplication.getInstance(), notificationUri);
                            if (ringtone == null) {
                                EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                                return;
                            }
                        }

                        // A tone that is already playing is not restarted.
                        if (!ringtone.isPlaying()) {
                            String vendor = Build.MANUFACTURER;

                            ringtone.play();
                            // 为了兼容三星的某些机器
                            if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                                // On devices whose manufacturer name contains samsung, a
                                // background thread stops the tone after 3 seconds if it is still
                                // playing.
                                Thread ctlThread = new Thread() {
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            if (ringtone.isPlaying()) {
                                                ringtone.stop();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                ctlThread.start();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据指定的数,来生成随机的序列
     *
     * @param max
     * @return
     */
    public static int[] getRandomSequence(int max) {
        // Returns a random permutation of 0 to max-1 by drawing from a shrinking pool; max 0 gives
        // an empty array, and a negative max throws when the arrays are created.
        int[] seed = new int[max];
        int[] ret = new int[max];
        // 初始化源数据状态
        for (int i = 0; i < max; i++) {
            seed[i] = i;
        }

        Random rand = new Random();
        // 下标
        int i = max - 1;
        for (int n = 0; n < max; n++) {
            // Draws from the first i+1 pool slots, then moves the last live slot into the taken
            // one, so each value is used once. For example, with max 3 and seed [0,1,2], num 1
            // gives ret[0]=1 and seed [0,2,2]; then i is 1 and only 0 or 2 remain.
            int num = rand.nextInt(i + 1);// 产生0-i之间的任意整数
            ret[n] = seed[num];
            // 将最后一位数值赋值给已经被取走的位置
            seed[num] = seed[i];

            i--;
        }
        return ret;
    }

    /**
     * 根据指定的数,来生成随机的序列
     *
     * @param min 序列的开始坐标
     * @param max 序列的结束坐标
     * @return
     */
    public static int[] getRandomSequence(int min, int max) {
        // Uses the same draw over the values min to max-1, with max itself excluded. For example,
        // min 3 and max 7 give a permutation of 3, 4, 5 and 6, and max equal to min gives an empty
        // array.
        int maxNum = max - min;
        int[] seed = new int[maxNum];
        int[] ret = new int[maxNum];
        // 初始化源数据状态
        for (int i = 0; i < maxNum; i++) {
            seed[i] = min + i;
        }

        Random rand = new Random();
        // 下标
        int i = maxNum - 1;
        for (int n = 0; n < maxNum; n++) {
            int num = rand.nextInt(i + 1);// 产生0-i之间的任意整数
            ret[n] = seed[num];
            // 将最后一位数值赋值给已经被取走的位置
            seed[num] = seed[i];

            i--;
        }
        return ret;
    }

    /**
     * Maps a key to the entity whose notification is showing: chat entries by username or group
     * ID, received notices by resId, and other notice updates by resId with the command type
     * appended.
     */
    private Map<String, NotifationMessage> emMessageNotifyIDMap;

    /**
     * Cancels the notification stored under the given key and drops its entry; an unknown key or
     * an empty map is ignored, so a chat is cleared by its username or group ID.
     */
    public void cleanNotification(String notifyKey) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        if (null == emMessageNotifyIDMap || emMessageNotifyIDMap.isEmpty()) {
            return;
        }

        NotifationMessage notifationMessage = emMessageNotifyIDMap.get(notifyKey);
        if (null == notifationMessage) {
            return;
        } else {
            // 移除通知消息
            emMessageNotifyIDMap.remove(notifyKey);
            notificationManager.cancel(notifationMessage.getNotifationId());
        }
    }

    /**
     * Cancels every notification held in the map and empties it; notifications whose entries are
     * no longer in the map stay visible.
     */
    public void cleanAllNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        if (null == emMessageNotifyIDMap || emMessageNotifyIDMap.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<String, NotifationMessage>> iterator = emMessageNotifyIDMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NotifationMessage> itemMap = iterator.next();
            if (null == itemMap) {
                continue;
            } else {
                // 移除通知消息
                iterator.remove();
                notificationManager.cancel(itemMap.getValue().getNotifationId());
                emMessageNotifyIDMap.remove(itemMap.getKey());
            }
        }
    }

    /**
     * Cancels one notification by ID without touching the map, so its entry stays and a later
     * message for the same key reuses that ID.
     */
    public void clearNotification(int notifId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        // ID 0 is ignored; the IDs this class hands out start at 1, so 0 never names one of them.
        if (0 == notifId) {
            return;
        } else {
            notificationManager.cancel(notifId);
        }
    }

    public int getNoticeUnReadNum() {
        return noticeUnReadNum;
    }

    public void setNoticeUnReadNum(int noticeUnReadNum) {
        this.noticeUnReadNum = noticeUnReadNum;
    }
}
