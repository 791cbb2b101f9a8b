/*
 * Lets a user compose a notice: choose receivers, enter a title, give the content as either a
 * voice recording or text, and attach files. On creation, the comTarget extra selects how the
 * screen is prefilled: from a stored draft, from paths handed over by a resource library, from a
 * forwarded notice, or from a single org contact. Receivers live in shared AppContext holders (an
 * org tree list and a choose-receiver result) that the receiver chooser also writes; this screen
 * reads them to validate, count and label, and clears them on exit or once the next step finishes.
 * A voice recording goes to a temp file named after mNoticeId, is prepared by loadVoiceData and
 * played by playNoticeVoice, and a remote voice is first downloaded through UploadUtils into
 * downloadHandler. Attachments pass through ChooseAttachmentDialog and picker activities that
 * answer in onActivityResult, and the "next" button checks everything before handing it to
 * NoticeSettingAttachmentActivity.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.notice.release.ChooseAttachmentDialog.OnChangedListener;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeReleaseAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.UploadUtils;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.RippleLayout;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * One onClick serves every clickable view here, including the base header back and right buttons,
 * and dispatches on the view id.
 */
public class NoticeReleaseActivity extends SubFragmentActivity implements OnClickListener {
    /**
     * 是否是第一次录音
     */
    private boolean        mIsFirstRecord = true;
    /**
     * 录音输入工具类
     */
    private MediaRecordUtil    mMediaRecordUtil;
    private TextView        mTvPlayVoiceTime;
    private ImageButton     mIBtnAddReceiver;
    private TextView        mTvNoticeReceiver;
    private ImageButton     mIBtnAddAttachment;
    private TextView        mTvAttachment;
    private ImageButton     mIBtnDeleteVoice;
    private LinearLayout    mLlayNoticeVoiceImg;
    private ImageView       mIvNoticeVoice;
    private LinearLayout    mLlayNoticeTxtImg;
    private ImageView       mIvNoticeTxt;
    private RelativeLayout  mRlayNoticeVoice;
    private LinearLayout    mLlayNoticeTxt;
    /**
     * 录音
     */
    private LinearLayout    mLlayRecordVoice;
    private RelativeLayout  mRlayPlayVoice;
    private TextView        mTvStartRecord;
    private ImageView       mIvPlayVoice;
    private RippleLayout    mRipplelay;
    /**
     * 媒体播放
     */
    private MediaPlayer     mMediaPlayer;
    private EditText        mEtNoticeTitle;
    private EditText        mEtNoticeTxtContent;
    /**
     * SD卡
     */
    private static final File    FILE_SDCARD           = Environment.getExternalStorageDirectory();
    /**
     * 本地文件夹
     */
    private static final File    FILE_LOCAL            = new File(FILE_SDCARD, "wisdom/temp/");
    /**
     * The folder the camera writes photos into; doPhotograph creates it on demand with mkdirs
     * before launching the camera.
     */
    private static final File    FILE_PIC_SCREENSHOT   = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Static, and also kept in the saved state, so the photo name outlives a recreated activity
     * while the camera app is in front; it is built from the current time in milliseconds plus
     * ".png".
     */
    private static String       localTempImageFileName;
    /**
     * The one-minute auto-stop task for the current recording; it is cancelled on a manual stop
     * and when switching to text, so it cannot fire against a finished recording.
     */
    private TimerTask          mRecordTimerTask;
    /**
     * Title and text content are read from the edit fields only when "next" is pressed, and then
     * sent on as extras.
     */
    private String             mNoticeTitleTxt;
    private String             mNoticeContentTxt;
    /**
     * 从组织联系人发送通知时接收人的姓名
     */
    private String             mReceiverNames;
    /**
     * 发通知的来源类型
     */
    private int                mComTarget;
    /**
     * 新增或重新编辑时为空，从DB发送时不为空
     */
    private String             mOldNoticeId;
    /**
     * A fresh UUID for each creation of this screen, even when a draft is edited; it names the
     * temp voice file and is sent on as noticeId, so every screen instance records into its own
     * path.
     */
    private String             mNoticeId;
    /**
     * Playback position in milliseconds: saved when playback is paused by a tap or by onPause,
     * sought back to on the next play, and reset to 0 when playback completes.
     */
    private int                mCurrentPosition      = 0;
    /**
     * 数据库通知
     */
    private ArrayList<String>   imagePaths;
    /**
     * 数据库通知
     */
    private ArrayList<String>   filePaths;
    /**
     * Set only on the Forward path; it is still put into the "notice" extra at "next", where it is
     * null for the other sources.
     */
    private NoticeDetailDataEntity mNoticeDetailDataEntity;
    /**
     * Starts as Voice to match the voice selector that initView marks as selected; the type
     * switches and the "next" checks read it.
     */
    private int                noticeContentType     = NoticeContentTypeEnum.Voice.getValue();
    /**
     * Held in a field, unlike the other confirm dialogs, so that finish() can dismiss the exit
     * dialog.
     */
    private NewConfirmAlertDialog mNewConfirmAlertDialog;
    /**
     * Copied from a draft or a forwarded notice and otherwise left at 0; it is forwarded as the
     * needSign extra.
     */
    private int                mNeedSign             = 0;
    /**
     * A single java.util.Timer created in onCreate; its background thread runs the auto-stop task,
     * which passes control back to the main thread through handlerAutoFinishRecord.
     */
    private Timer              mTimer;
    /**
     * False only between starting a remote voice download and downloadHandler receiving its
     * result; playNoticeVoice refuses to play while it is false.
     */
    private boolean            mIsDownLoadFinish     = true;
    /**
     * True while the voice content is, or will be, a local recording in the temp file; false when
     * a draft or forwarded notice brings a remote voice. It decides whether "next" requires the
     * temp file and whether playNoticeVoice downloads first.
     */
    private boolean            mIsLocalVoiceNotice   = true;
    /**
     * True while a remote voice from a draft or forwarded notice is still attached; the text
     * selector treats it like an existing recording and asks before switching.
     */
    private boolean            mIsForwardVoiceNotice = false;
    private NoticeReleaseAttachmentListAdapter  mAttachmentListAdapter;
    /**
     * The current attachments: seeded by initData, handed to each new attachment dialog, kept in
     * step by the dialog's change listener, and sent at "next" when no dialog was ever opened.
     */
    private ArrayList<NoticeAttachEntity>         mAttachList;
    private boolean            mIsFile;
    /**
     * Built anew on every tap of the add-attachment button; once it exists, "next" takes the
     * attachment list, size and count from it instead of from mAttachList.
     */
    private ChooseAttachmentDialog mChooseAttachmentDialog;
    private NoticeEntity       mNoticeEntity;
    /**
     * Attachment count shown in the attachment label, and sent as attachTotalCount when no dialog
     * exists.
     */
    private int                mTotalCount           = 0;
    /**
     * Built on the main thread while the activity is constructed, so the Timer thread's empty
     * message 0 is handled on the UI thread, where views may be touched; voice2Txt removes pending
     * message 0 so a late auto-stop does nothing after leaving voice mode.
     */
    private final Handler       handlerAutoFinishRecord = new Handler() {
                                                     @Override
                                                     public void handleMessage(Message msg) {
                                                         super.handleMessage(msg);
                                                         // The long toast tells the user that a recording
                                                         // cannot exceed one minute.
                                                         Toast.makeText(NoticeReleaseActivity.this, "录音不能超过1分钟", 1).show();
                                                         mLlayRecordVoice.setFocusable(true);
                                                         mLlayRecordVoice.setFocusableInTouchMode(true);
                                                         mLlayRecordVoice.requestFocus();
                                                         mLlayRecordVoice.requestFocusFromTouch();
                                                         mLlayRecordVoice.setVisibility(0);
                                                         // The simulated click goes through onClick to
                                                         // record(); because starting a recording set
                                                         // mIsFirstRecord to false, this click stops the
                                                         // recording and loads it for playback, exactly as a
                                                         // manual tap would.
                                                         mLlayRecordVoice.performClick();
                                                     }
                                                 };
    /**
     * Receives the result of the voice download started by playNoticeVoice; whatever the outcome
     * it first closes the loading dialog and marks the download as finished, so playback is no
     * longer blocked.
     */
    private final Handler       downloadHandler         = new Handler() {
                                                     public void handleMessage(Message msg) {
                                                         super.handleMessage(msg);
                                                         LoadingProgressDialog.cancelLoadingDialog();
                                                         mIsDownLoadFinish = true;
                                                         switch (msg.arg1) {
                                                             // Only messages whose arg1 is 9999 are acted on; any
                                                             // other arg1 just closes the dialog and clears the
                                                             // flag.
                                                             case 9999:
                                                                 String errorMsg;
                                                                 // A negative arg2 counts as failure; the message
                                                                 // text is read into errorMsg but the user sees only
                                                                 // the generic "voice failed to load" toast.
                                                                 if (msg.arg2 < 0) {
                                                                     errorMsg = (String) msg.obj;
                                                                     Toast.makeText(NoticeReleaseActivity.this, "语音加载失败，请稍后重试！", 0).show();
                                                                     return;
                                                                 }
                                                                 // Any bundle "result" other than -1 is success: the
                                                                 // file now sits at the temp path, so loadVoiceData
                                                                 // prepares a player on it, and playNoticeVoice, with
                                                                 // the download flag cleared, skips the download
                                                                 // branch and starts playing.
                                                                 if (msg.getData().getInt("result") != -1) {
                                                                     NoticeReleaseActivity.this.loadVoiceData();
                                                                     NoticeReleaseActivity.this.playNoticeVoice();
                                                                     return;
                                                                 }
                                                                 Toast.makeText(NoticeReleaseActivity.this, "语音加载失败，请稍后重试！", 0).show();
                                                                 return;
                                                         }
                                                     }
                                                 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved name is taken only when the static field is null, that is when the process was
        // recreated; if the static value survived, it wins over the saved copy.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        View root = getLayoutInflater().inflate(R.layout.activity_release_notice, null);
        setContentView(root, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mBackBtn.setOnClickListener(this);
        // The right header button is labelled "next" (下一步); both header buttons send their clicks
        // to this class's onClick, which matches the base back and right button ids.
        mRightBtn.setText("下一步");
        mRightBtn.setOnClickListener(this);
        mTitle.setText(super.appContext.getNoticeString(R.string.notice_new, super.appContext.getNoticeAlias()));

        // The extras are read before initView and initData because initData branches on
        // mComTarget; receiverNames is used only on the Contact path.
        mReceiverNames = getIntent().getStringExtra("receiverNames");
        mComTarget = getIntent().getIntExtra("comTarget", 0);
        mOldNoticeId = getIntent().getStringExtra("noticeId");

        // The timer must exist before the first call to record(), which schedules the auto-stop
        // task on it.
        mTimer = new Timer();

        // initView has to run first: initData fills these views and calls performClick on the type
        // selectors, which needs their click listeners already set.
        this.initView();
        this.initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        this.mTvNoticeReceiver = (TextView) findViewById(R.id.activity_release_notice_receiver_tv);
        this.mIBtnAddReceiver = (ImageButton) findViewById(R.id.activity_release_notice_add_receiver_ibtn);
        this.mEtNoticeTitle = (EditText) findViewById(R.id.activity_release_notice_title_et);
        this.mEtNoticeTitle.setHint(super.appContext.getNoticeString(R.string.notice_title_hint,
                super.appContext.getNoticeAlias()));
        this.mTvAttachment = (TextView) findViewById(R.id.activity_release_notice_attachment_tv);
        this.mIBtnAddAttachment = (ImageButton) findViewById(R.id.activity_release_notice_add_attachment_ibtn);

        this.mRlayNoticeVoice = (RelativeLayout) findViewById(R.id.activity_release_notice_voice_rlay);
        this.mRipplelay = (RippleLayout) findViewById(R.id.activity_release_notice_ripplelay);
        this.mLlayRecordVoice = (LinearLayout) findViewById(R.id.activity_release_notice_record_voice_llay);
        this.mTvStartRecord = (TextView) findViewById(R.id.activity_release_notice_start_record_tv);
        this.mRlayPlayVoice = (RelativeLayout) findViewById(R.id.activity_release_notice_play_voice_rlay);
        this.mIvPlayVoice = (ImageView) findViewById(R.id.activity_release_notice_play_voice_iv);
        this.mTvPlayVoiceTime = (TextView) findViewById(R.id.activity_release_notice_play_voice_time_tv);
        this.mIBtnDeleteVoice = (ImageButton) findViewById(R.id.activity_release_notice_delete_voice_ibtn);
        this.mLlayNoticeTxt = (LinearLayout) findViewById(R.id.activity_release_notice_txt_llay);
        this.mEtNoticeTxtContent = (EditText) findViewById(R.id.activity_release_notice_txt_content_et);
        this.mEtNoticeTxtContent.setHint(super.appContext.getNoticeString(R.string.notice_content_hint,
                super.appContext.getNoticeAlias()));

        this.mLlayNoticeVoiceImg = (LinearLayout) findViewById(R.id.activity_release_notice_voice_img_llay);
        this.mIvNoticeVoice = (ImageView) findViewById(R.id.activity_release_notice_voice_iv);
        this.mLlayNoticeTxtImg = (LinearLayout) findViewById(R.id.activity_release_notice_txt_img_llay);
        this.mIvNoticeTxt = (ImageView) findViewById(R.id.activity_release_notice_txt_iv);

        // 标题获得焦点时检查是否正在录音
        this.mEtNoticeTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean viewFocus) {
                // This only warns; focus still moves to the title while the recording continues.
                if (viewFocus && NoticeReleaseActivity.this.checkRecording()) {
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", 1).show();
                }
            }
        });

        // These views, like the header buttons, all share this class's onClick.
        this.mIBtnAddReceiver.setOnClickListener(this);
        this.mIBtnAddAttachment.setOnClickListener(this);
        this.mLlayRecordVoice.setOnClickListener(this);
        this.mRlayPlayVoice.setOnClickListener(this);
        this.mIBtnDeleteVoice.setOnClickListener(this);
        this.mLlayNoticeVoiceImg.setOnClickListener(this);
        this.mLlayNoticeTxtImg.setOnClickListener(this);

        // The initial selection matches the default noticeContentType of Voice.
        this.mIvNoticeVoice.setSelected(true);
        this.mIvNoticeTxt.setSelected(false);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // A new id on every creation: a draft keeps its own id in mOldNoticeId, while the new id
        // names the temp voice file and any copied recording.
        mNoticeId = StringUtil.getUUID();
        // 编辑状态
        if (mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) {
            // With no draft id there is nothing to load; this return leaves initData entirely, so
            // none of the later source branches run for this source.
            if (StringUtil.isEmpty(this.mOldNoticeId)) {
                return;
            }
            // Any exception while loading the draft is printed and skips the rest of the loading,
            // leaving the screen partly filled.
            try {
                NoticeDao noticeDao = new NoticeDao(this);
                this.mNoticeEntity = noticeDao.findUnReleasedNotice(this.mOldNoticeId);
                if (this.mNoticeEntity != null) {
                    mNeedSign = mNoticeEntity.getNeedSign();
                    this.mEtNoticeTitle.setText(mNoticeEntity.getTitle());
                    if (mNoticeEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
                        this.mEtNoticeTxtContent.setText(mNoticeEntity.getContent());
                        // The simulated click on the text selector does not ask for confirmation:
                        // the temp file for the new id does not exist yet, mIsForwardVoiceNotice
                        // is false and the draft's type is Text, so onClick takes the direct
                        // switch to text mode.
                        this.mLlayNoticeTxtImg.performClick();
                    }
                    if (mNoticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
                        // The content field is still empty here, so onClick switches straight to
                        // voice mode without the txt2Voice dialog.
                        this.mLlayNoticeVoiceImg.performClick();
                        if (mNoticeEntity.getIsLocalVoice() == BooleanEnum.True.getValue()) {
                            // A local draft voice is copied from the permanent voice folder to
                            // this screen's temp path, so the same playback, delete and "next"
                            // checks that work on fresh recordings also work on it; loadVoiceData
                            // then prepares it and shows its length.
                            String localVoicePath = Configs.VOICE_LOCAL_SAVE_PATH + mNoticeEntity.getUrl();
                            FileSizeUtil.saveFile(localVoicePath, this.getTempVoiceFilePath());
                            this.loadVoiceData();
                        }
                        else {
                            // A remote draft voice is not fetched here: the player row is shown
                            // with the stored length, and the file is downloaded on the first
                            // play.
                            mIsLocalVoiceNotice = false;
                            mIsForwardVoiceNotice = true;
                            this.mLlayRecordVoice.setVisibility(8);
                            this.mRlayPlayVoice.setVisibility(0);
                            this.mIBtnDeleteVoice.setVisibility(0);
                            this.mTvPlayVoiceTime.setText(String.valueOf(mNoticeEntity.getVoiceLength()) + "\"");
                            this.mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                        }
                        // Marks the voice as present, so record() treats a later tap on the record
                        // area as a stop rather than a start.
                        this.mIsFirstRecord = false;
                    }

                    // 加载草稿的接收人信息
                    NoticeUserDao noticeUserDao = new NoticeUserDao(this);
                    ArrayList<NoticeChooseReceiverEntity> receiverList = noticeUserDao
                            .findListByNoticeId(mOldNoticeId);
                    if (receiverList != null && !receiverList.isEmpty()) {
                        for (NoticeChooseReceiverEntity item : receiverList) {
                            // Each item is marked checked so that checkReceiver, the count and the
                            // label all treat it as chosen.
                            item.setIsChecked(BooleanEnum.True.getValue());
                            if ((item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue())
                                    || (item.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue())) {
                                // Org and OrgUser entries go into the org tree list; the same list
                                // object is stored as both the current and the temp tree list.
                                ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext
                                        .getInstance().getReceiveOrgTreeList();
                                if (receiveOrgTreeList == null) {
                                    receiveOrgTreeList = new ArrayList();
                                    receiveOrgTreeList.add(item);
                                }
                                else {
                                    receiveOrgTreeList.add(item);
                                }
                                AppContext.getInstance().setReceiveOrgTreeList(receiveOrgTreeList);
                                AppContext.getInstance().setTempReceiveOrgTreeList(receiveOrgTreeList);
                            }

                            // This runs for every item, so once any receiver is loaded a result
                            // holder exists, which checkReceiver requires before it looks at any
                            // list.
                            ChooseReceiverResultEntity receiverResult = super.appContext.getChooseReceiverResult();
                            if (receiverResult == null) {
                                receiverResult = new ChooseReceiverResultEntity();
                                super.appContext.setChooseReceiverResult(receiverResult);
                            }

                            ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult
                                    .getReceiveTeamList();
                            ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult
                                    .getReceiveUserList();

                            // StudyTeam items go into the team list and Student items into the
                            // user list, each stored as both current and temp list; Org and
                            // OrgUser items reach only the tree list here.
                            if (item.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
                                if (receiveTeamList == null) {
                                    receiveTeamList = new ArrayList();
                                }

                                receiveTeamList.add(item);

                                receiverResult.setReceiveTeamList(receiveTeamList);
                                receiverResult.setTempReceiveTeamList(receiveTeamList);
                                super.appContext.setChooseReceiverResult(receiverResult);
                            }
                            if (item.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue()) {
                                if (receiveUserList == null) {
                                    receiveUserList = new ArrayList();
                                }

                                receiveUserList.add(item);

                                receiverResult.setReceiveUserList(receiveUserList);
                                receiverResult.setTempReceiveUserList(receiveUserList);
                                super.appContext.setChooseReceiverResult(receiverResult);
                            }
                        }

                        // Counted only after every draft receiver is in place, so the total
                        // includes all three holders.
                        int totalCount = this.calculateCheckedTotalNum();

                        this.resetReceiverTxt(totalCount);
                    }

                    // 加载草稿的附件信息
                    NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
                    ArrayList<NoticeAttachEntity> attachList = noticeAttachDao
                            .findAttachListByNoticeId(mOldNoticeId);
                    if (attachList != null && !attachList.isEmpty()) {
                        for (NoticeAttachEntity attach : attachList) {
                            // Each attachment gets a new async code instead of keeping the
                            // draft's.
                            attach.setAsyCode(StringUtil.getUUID());
                            if (attach.getIsLocal() == BooleanEnum.True.getValue()) {
                                // Local draft attachments are stored with a relative path and get
                                // the local notice file folder prefixed, so they resolve to files
                                // on the device.
                                attach.setLocalUrl(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + attach.getLocalUrl());
                            }
                        }

                        this.mAttachList = attachList;
                        // mAttachList was just assigned a non-empty list, so the count is its
                        // size; for 3 attachments the attachment-count string resource is
                        // formatted with 3.
                        this.mTotalCount = this.mAttachList == null ? 0 : this.mAttachList.size();
                        this.mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), this.mTotalCount));

                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 从数据库
        if (mComTarget == ReleasedNoticeTargetEnum.DataBase.getValue()) {
            ArrayList<String> pathList = null;

            // The caller passes either file paths or image paths, chosen by the isFile extra; only
            // one of the two lists is read.
            boolean isFile = getIntent().getBooleanExtra("isFile", false);
            if (isFile) {
                pathList = getIntent().getStringArrayListExtra("filePaths");
            }
            else {
                pathList = getIntent().getStringArrayListExtra("imagePaths");
            }

            ArrayList<NoticeAttachEntity> attachmentList = new ArrayList();

            if (pathList != null && !pathList.isEmpty()) {
                for (String item : pathList) {
                    // Paths whose type resolves to 0 are skipped, so they appear neither in the
                    // list nor in the count.
                    int fileType = this.getFileType(item);
                    if (fileType != 0) {
                        long size = 0;
                        try {
                            // If reading the size fails, the attachment is still added with size
                            // 0.
                            size = FileSizeUtil.getFileSize(item);
                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        NoticeAttachEntity entity = new NoticeAttachEntity();
                        entity.setIsLocal(BooleanEnum.True.getValue());
                        entity.setAsyCode(StringUtil.getUUID());
                        // The name is whatever follows the last '/', e.g. "/sdcard/docs/plan.pdf"
                        // gives "plan.pdf"; a path with no '/' gives lastIndexOf -1, so the whole
                        // string becomes the name.
                        entity.setAttachName(item.substring(item.lastIndexOf("/") + 1));
                        entity.setLocalUrl(item);
                        entity.setFileType(fileType);
                        entity.setAttachSize(size);

                        attachmentList.add(entity);
                    }
                }
                // The list is replaced only when paths were given; if every path was skipped, the
                // label shows a count of 0.
                this.mAttachList = attachmentList;
                this.mTotalCount = this.mAttachList == null ? 0 : this.mAttachList.size();
                this.mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), this.mTotalCount));
            }
        }

        // 转发
        if (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()) {
            // The Forward path needs a "notice" extra, since its fields are read straight away.
            mNoticeDetailDataEntity = (NoticeDetailDataEntity) getIntent().getSerializableExtra("notice");
            mNeedSign = mNoticeDetailDataEntity.getNeedSign();
            this.mEtNoticeTitle.setText(mNoticeDetailDataEntity.getTitle());
            if (mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
                this.mEtNoticeTxtContent.setText(mNoticeDetailDataEntity.getContent());
                // As with a text draft, no temp file exists and the Forward voice clause does not
                // match a text notice, so the text selector switches without asking.
                this.mLlayNoticeTxtImg.performClick();
            }
            if (mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
                // A forwarded voice is treated like a remote draft voice: the player row shows the
                // stored length and playNoticeVoice downloads the file from the detail entity's
                // URL on the first play.
                this.mLlayNoticeVoiceImg.performClick();
                mIsLocalVoiceNotice = false;
                mIsForwardVoiceNotice = true;
                this.mLlayRecordVoice.setVisibility(8);
                this.mRlayPlayVoice.setVisibility(0);
                this.mIBtnDeleteVoice.setVisibility(0);
                this.mTvPlayVoiceTime.setText(String.valueOf(mNoticeDetailDataEntity.getVoiceLength()) + "\"");
                this.mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
            }
            ArrayList<NoticeAttachEntity> attachList = mNoticeDetailDataEntity.getAttachList();
            if (attachList != null && !attachList.isEmpty()) {
                for (NoticeAttachEntity item : attachList) {
                    // Forwarded attachments keep their relative server URLs with the current
                    // file-server root prefixed; marking them not local keeps them out of the
                    // selected local paths that the pickers receive.
                    item.setUrl(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + item.getUrl());
                    item.setIsLocal(BooleanEnum.False.getValue());
                }
                this.mAttachList = attachList;
                this.mTotalCount = this.mAttachList == null ? 0 : this.mAttachList.size();
                this.mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), this.mTotalCount));

            }
        }

        // 从组织联系人
        if (mComTarget == ReleasedNoticeTargetEnum.Contact.getValue()) {
            // A single receiver is built from the extras and counted as one user.
            int roleCode = getIntent().getIntExtra("receiverRoleCode", 0);
            String orgCode = getIntent().getStringExtra("orgCode");
            String userId = getIntent().getStringExtra("userId");
            String avatar = getIntent().getStringExtra("avatar");
            NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
            entity.setId(userId);
            entity.setName(mReceiverNames);
            entity.setUserCount(1);

            // A student contact goes into a new result holder's user list, replacing any stored
            // result; any other role becomes a checked OrgUser entry appended to the shared org
            // tree list.
            if (roleCode == RoleTypeEnum.Student.getValue()) {
                entity.setReceiveType(NoticeReceiveTypeEnum.Student.getValue());
                ArrayList<NoticeChooseReceiverEntity> receiverList = new ArrayList();
                receiverList.add(entity);
                ChooseReceiverResultEntity result = new ChooseReceiverResultEntity();
                result.setReceiveUserList(receiverList);
                result.setTempReceiveUserList(receiverList);

                super.appContext.setChooseReceiverResult(result);
            }
            else {
                entity.setImgUrl(avatar);
                entity.setParentOrgCode(orgCode);
                entity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext
                        .getInstance().getReceiveOrgTreeList();
                if (receiveOrgTreeList == null) {
                    receiveOrgTreeList = new ArrayList();
                }

                entity.setIsChecked(BooleanEnum.True.getValue());
                receiveOrgTreeList.add(entity);
                AppContext.getInstance().setReceiveOrgTreeList(receiveOrgTreeList);
                AppContext.getInstance().setTempReceiveOrgTreeList(receiveOrgTreeList);
            }
            // For a non-student contact, resetReceiverTxt moves the checked OrgUser entry into the
            // result's user list and stores that result in AppContext, which is what later lets
            // checkReceiver see a receiver.
            this.resetReceiverTxt(1);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 添加接收人
            case R.id.activity_release_notice_add_receiver_ibtn:
                // 录音时不能进行其他操作
                if (this.checkRecording()) {
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", 1).show();
                    return;
                }

                // Request 1205; when the chooser answers with 1206, onActivityResult recounts and
                // relabels the receivers.
                Intent intent2 = new Intent(this, NoticeChooseReceiverActivity.class);
                startActivityForResult(intent2, 1205);
                break;
            // 添加附件
            case R.id.activity_release_notice_add_attachment_ibtn:
                // 录音时不能进行其他操作
                if (this.checkRecording()) {
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", 1).show();
                    return;
                }
                this.chooseAttachmentDialog();
                break;
            // 开始录音
            case R.id.activity_release_notice_record_voice_llay:
                this.record();
                break;
            // 播放录音
            case R.id.activity_release_notice_play_voice_rlay:
                // A tap while playing pauses and saves the position; the next tap goes through
                // playNoticeVoice, which reloads the file and seeks back to that position.
                if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
                    this.mMediaPlayer.pause();
                    mCurrentPosition = this.mMediaPlayer.getCurrentPosition();

                    this.mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                    if (this.mRipplelay.isRippleAnimationRunning()) {
                        this.mRipplelay.stopRippleAnimation();
                    }
                    return;
                }
                this.mIvPlayVoice.setImageResource(R.mipmap.release_pause_voice);
                this.playNoticeVoice();
                break;
            // 删除录音
            case R.id.activity_release_notice_delete_voice_ibtn:
                this.resetVoice();
                break;
            // 语音通知
            case R.id.activity_release_notice_voice_img_llay:
                // Switching to voice asks for confirmation only when text has been typed, since
                // confirming clears it; otherwise it switches at once and leaves mIsFirstRecord
                // true, so the next tap on the record area starts recording.
                String currVoiceText = this.mEtNoticeTxtContent.getText().toString();
                if (StringUtil.isNotEmpty(currVoiceText)) {
                    this.txt2Voice();
                }
                else {
                    this.noticeContentType = NoticeContentTypeEnum.Voice.getValue();
                    this.mIsFirstRecord = true;
                    this.mRlayNoticeVoice.setVisibility(0);
                    this.mLlayNoticeTxt.setVisibility(8);
                    this.mIvNoticeVoice.setSelected(true);
                    this.mIvNoticeTxt.setSelected(false);
                }
                break;
            // 文字通知
            case R.id.activity_release_notice_txt_img_llay:
                // Switching to text asks for confirmation when a recording exists in the temp file
                // or a remote draft or forwarded voice is still attached, because confirming
                // discards it; otherwise it switches directly, stopping the recorder and any
                // playback.
                File amrFile = new File(getTempVoiceFilePath());
                if (amrFile != null && (amrFile.exists() || ((mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()) && mNoticeDetailDataEntity != null && mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mIsForwardVoiceNotice) || ((mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) && mNoticeEntity != null && mNoticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mIsForwardVoiceNotice))) {
                    this.voice2Txt();
                }
                else {

                    this.noticeContentType = NoticeContentTypeEnum.Text.getValue();
                    if (mMediaRecordUtil != null) {
                        mMediaRecordUtil.stopRecord();
                    }

                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        // Playback is stopped rather than paused here.
                        mMediaPlayer.stop();
                    }

                    this.mRlayNoticeVoice.setVisibility(8);
                    this.mLlayNoticeTxt.setVisibility(0);
                    this.mIvNoticeVoice.setSelected(false);
                    this.mIvNoticeTxt.setSelected(true);
                    if ((this.mRipplelay != null) && (this.mRipplelay.isRippleAnimationRunning())) {
                        this.mRipplelay.stopRippleAnimation();
                    }
                }
                break;
            // 返回
            case R.id.base_back_btn:
                this.confirmExit();
                break;
            // 下一步
            case R.id.base_header_right_btn:
                // 播放时先暂停播放
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                // 录音时不能点下一步
                if (this.checkRecording()) {
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", 1).show();
                    return;
                }

                // 检查接收人
                if (!this.checkReceiver()) {
                    Toast.makeText(NoticeReleaseActivity.this, "请选择接收人！", 1).show();
                    return;
                }
                // 语音录入
                if (noticeContentType == NoticeContentTypeEnum.Voice.getValue() && mIsLocalVoiceNotice) {
                    File file = new File(this.getTempVoiceFilePath());
                    if (!file.exists()) {
                        Toast.makeText(NoticeReleaseActivity.this, "请录入语音内容！", 1).show();
                        return;
                    }
                }
                // 输入通知内容
                if (noticeContentType == NoticeContentTypeEnum.Text.getValue()) {
                    mNoticeContentTxt = this.mEtNoticeTxtContent.getText().toString();
                    if (StringUtil.isEmpty(mNoticeContentTxt)) {
                        String tipContent = super.appContext
                                .getNoticeString(R.string.notice_content_txt_tip,
                                        super.appContext.getNoticeAlias());
                        Toast.makeText(NoticeReleaseActivity.this, tipContent, 1).show();
                        return;
                    }
                }
                // 输入标题
                mNoticeTitleTxt = mEtNoticeTitle.getText().toString();
                // A title over 20 characters is rejected, so 21 fails and exactly 20 passes; an
                // empty title becomes the user's real name, followed by today's date in
                // DateUtils.DEFAULT_DATE_FORMAT and the notice title string.
                if (StringUtil.isNotEmpty(mNoticeTitleTxt) && mNoticeTitleTxt.length() > 20) {
                    String tipContent = super.appContext.getNoticeString(R.string.notice_title_length_tip, super.appContext
                            .getNoticeAlias());
                    Toast.makeText(NoticeReleaseActivity.this, tipContent, 1).show();
                    return;
                }
                else if (StringUtil.isEmpty(mNoticeTitleTxt)) {
                    mNoticeTitleTxt = super.userManager.getCurrentUser().getRealName()
                            + DateUtils.formatDate(new Date(), DateUtils.DEFAULT_DATE_FORMAT)
                            + super.appContext.getNoticeString(R.string.notice_title,
                            super.appContext.getNoticeAlias());
                }
                // 跳转
                Intent intent = new Intent(NoticeReleaseActivity.this, NoticeSettingAttachmentActivity.class);
                // Everything the next step needs travels as extras; the "notice" extra is null
                // unless this screen came from Forward.
                intent.putExtra("notice", this.mNoticeDetailDataEntity);
                intent.putExtra("isLocalVoiceNotice", mIsLocalVoiceNotice);
                if (!mIsLocalVoiceNotice && mNoticeEntity != null) {// 草稿中的远程语音
                    intent.putExtra("voiceUrl", mNoticeEntity.getUrl());
                    // The later put at the voiceLength key, made when a player exists for voice
                    // content, replaces this value, because an Intent keeps only the last value
                    // for a key.
                    intent.putExtra("voiceLength", mNoticeEntity.getVoiceLength());
                }

                intent.putExtra("comTarget", mComTarget);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                intent.putExtra("noticeId", mNoticeId);
                intent.putExtra("needSign", mNeedSign);
                intent.putExtra("noticeTitle", mNoticeTitleTxt);
                intent.putExtra("contentType", noticeContentType);
                // Once the dialog was opened, its data is the source of truth and also supplies
                // the total size; without a dialog, only mAttachList and mTotalCount are sent,
                // with no total size.
                if (mChooseAttachmentDialog != null) {
                    intent.putExtra("attachList", mChooseAttachmentDialog.getData());
                    intent.putExtra("attachTotalSize", mChooseAttachmentDialog.getTotalSize());
                    intent.putExtra("attachTotalCount", mChooseAttachmentDialog.getTotalCount());
                }
                else {
                    intent.putExtra("attachList", mAttachList);
                    intent.putExtra("attachTotalCount", mTotalCount);
                }
                if (noticeContentType == NoticeContentTypeEnum.Text.getValue()) {
                    intent.putExtra("noticeContent", mNoticeContentTxt);
                }
                else if (noticeContentType == NoticeContentTypeEnum.Voice.getValue() && mMediaPlayer != null) {
                    // Whole seconds from the player's duration in milliseconds, truncated, e.g.
                    // 12500 ms gives 12.
                    intent.putExtra("voiceLength", mMediaPlayer.getDuration() / 1000);
                }

                // Request 1203; the result code 1204 clears the receiver holders and closes this
                // screen with result 1202.
                startActivityForResult(intent, 1203);
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否正在录音
     * 
     * @return true:正在录音;false:没有录音
     */
    private boolean checkRecording() {
        boolean isRecording = false;
        if (mMediaRecordUtil != null && mMediaRecordUtil.isRecording()) {
            isRecording = true;
        }
        return isRecording;
    }

    /**
     * 检查接收人，有值有true,无值返回false
     */
    private boolean checkReceiver() {
        boolean hasReceiver = false;
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = super.appContext
                .getReceiveOrgTreeList();
        ChooseReceiverResultEntity receiverResult = super.appContext.getChooseReceiverResult();

        // The result object is built only when a choice is confirmed (the sender reads it); it
        // must then hold a checked tree entry or a non-empty team or user list.
        if (receiverResult != null) {
            boolean hasReceiverOrgTree = false;
            if ((receiveOrgTreeList != null) && (!receiveOrgTreeList.isEmpty())) {
                for (NoticeChooseReceiverEntity entity : receiveOrgTreeList) {
                    // Any value other than False counts as checked, and one checked tree entry is
                    // enough.
                    if (entity.getIsChecked() != BooleanEnum.False.getValue()) {
                        hasReceiverOrgTree = true;
                    }
                }
            }

            ArrayList<NoticeChooseReceiverEntity> receiverTeamList = receiverResult == null ? null
                    : receiverResult.getReceiveTeamList();
            ArrayList<NoticeChooseReceiverEntity> receiverUserList = receiverResult == null ? null
                    : receiverResult.getReceiveUserList();
            if ((hasReceiverOrgTree) || ((receiverTeamList != null) && (!receiverTeamList.isEmpty()))
                    || ((receiverUserList != null) && (!receiverUserList.isEmpty()))) {
                hasReceiver = true;
            }
        }

        return hasReceiver;
    }

    /**
     * 检查附件总大小和数量后选择附件
     */
    private void chooseAttachmentDialog() {
        // A new dialog is made on every tap and seeded with the current attachments; the pickers
        // it launches answer in onActivityResult, which hands the new items to this dialog through
        // setData.
        mChooseAttachmentDialog = new ChooseAttachmentDialog(NoticeReleaseActivity.this);
        mChooseAttachmentDialog.setData(this.mAttachList);
        // 回调
        mChooseAttachmentDialog.setOnChooseListener(new ChooseAttachmentDialog.OnChooseListener() {

            @Override
            // 相册
            public void doAlbum() {
                // Before the album opens, the size of all attachments and the number of jpg, jpeg
                // and png images are totalled over the dialog's current data; local paths go along
                // as selectedImgs so the album can show them as already chosen.
                Intent intent = new Intent(NoticeReleaseActivity.this, AlbumChooseAttachmentGroupActivity.class);
                // 所有附件总大小
                long allAttachSize = 0;
                // 图片附件个数
                int imgAttachCount = 0;
                List<NoticeAttachEntity> list = mChooseAttachmentDialog.getData();
                ArrayList<String> selectedList = new ArrayList();
                if (list != null && (!list.isEmpty())) {
                    for (NoticeAttachEntity item : list) {
                        allAttachSize += item.getAttachSize();
                        // 统计选择图片数量
                        if (item.getFileType() == FileTypeEnum.Jpg.getValue()
                                || item.getFileType() == FileTypeEnum.Jpeg.getValue()
                                || item.getFileType() == FileTypeEnum.Png.getValue()) {
                            imgAttachCount++;
                        }
                        // Only local attachments carry a device path; server-side ones (isLocal
                        // False) are left out of the selected list.
                        if (item.getIsLocal() != BooleanEnum.False.getValue()) {
                            selectedList.add(item.getLocalUrl());
                        }
                    }
                }

                // 附件总大小超过上限
                if (allAttachSize >= 20971520) {
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (imgAttachCount >= 9) {
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent.putExtra("selectedImgs", selectedList);
                intent.putExtra("selectedAttachTotalSize", allAttachSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                // Request 1000; the album answers with 1001 and "imagePaths".
                startActivityForResult(intent, 1000);
            }

            @Override
            // 拍照
            public void doPhotograph() {
                // 所有附件总大小
                long attachAllSize = 0;
                // 图片附件个数
                int imgFileCount = 0;
                // The photo path applies the same size and image-count limits as the album but
                // sends no selected list, because the camera takes one new picture.
                List<NoticeAttachEntity> list = mChooseAttachmentDialog.getData();
                if (list != null && (!list.isEmpty())) {
                    for (NoticeAttachEntity item : list) {
                        attachAllSize += item.getAttachSize();
                        // 统计图片数量
                        if (item.getFileType() == FileTypeEnum.Jpg.getValue()
                                || item.getFileType() == FileTypeEnum.Jpeg.getValue()
                                || item.getFileType() == FileTypeEnum.Png.getValue()) {
                            imgFileCount++;
                        }
                    }
                }
                // 附件总大小超过上限
                if (attachAllSize >= 20971520) {
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (imgFileCount >= 9) {
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 必须存在SD卡
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                try {
                    // 本地图片文件名
                    localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                    File filePath = FILE_PIC_SCREENSHOT;
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    // 照相
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imageFile = new File(filePath, localTempImageFileName);
                    Uri imageUri = Uri.fromFile(imageFile);
                    // EXTRA_OUTPUT makes the camera write the full image to this file URI, which
                    // onActivityResult rebuilds from FILE_PIC_SCREENSHOT and the stored name.
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request 1100; only RESULT_OK (-1) continues to the photo preview.
                    startActivityForResult(intent, 1100);

                }
                catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            // 企业资源库
            public void doDatabase() {
                Intent intent = new Intent(NoticeReleaseActivity.this, DataBaseChooseAttachmentActivity.class);
                // 所有附件总大小
                long attachAllSize = 0;
                // 附件个数
                int attachCount = 0;

                // The resource library counts attachments of every type together and blocks at 19,
                // besides the shared 20 × 1024 × 1024 byte limit.
                List<NoticeAttachEntity> list = mChooseAttachmentDialog.getData();
                ArrayList<String> selectedList = new ArrayList<String>();
                if (list != null && (!list.isEmpty())) {
                    for (NoticeAttachEntity item : list) {
                        attachAllSize += item.getAttachSize();
                        attachCount++;
                        if (item.getIsLocal() != BooleanEnum.False.getValue()) {
                            selectedList.add(item.getLocalUrl());
                        }
                    }
                }

                // 附件总大小超过上限
                if (attachAllSize >= 20971520) {
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (attachCount >= 19) {
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片和10个文件！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent.putExtra("selectedList", selectedList);
                intent.putExtra("selectedAttachTotalSize", attachAllSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                // Request 1002; the resource library may answer 1003 with image paths or 1005 with
                // file paths, and each is handled separately.
                startActivityForResult(intent, 1002);
            }

            @Override
            // 本地文件
            public void doLocalFile() {
                Intent intent = new Intent(NoticeReleaseActivity.this, LocalFilesChooseAttachmentActivity.class);
                // 所有附件总大小
                long attachAllSize = 0;

                // Local files count only the document types listed below (doc, docx, ppt, pptx,
                // xls, xlsx, txt, pdf) and block at 10 of them; images do not count toward this
                // limit.
                List<NoticeAttachEntity> list = mChooseAttachmentDialog.getData();
                // 文档类型附件数量
                int odAttachCount = 0;
                ArrayList<String> selectedList = new ArrayList();
                if (list != null && (!list.isEmpty())) {
                    for (NoticeAttachEntity item : list) {
                        attachAllSize += item.getAttachSize();
                        if (item.getFileType() == FileTypeEnum.Doc.getValue()
                                || item.getFileType() == FileTypeEnum.Docx.getValue()
                                || item.getFileType() == FileTypeEnum.Ppt.getValue()
                                || item.getFileType() == FileTypeEnum.Pptx.getValue()
                                || item.getFileType() == FileTypeEnum.Xls.getValue()
                                || item.getFileType() == FileTypeEnum.Xlsx.getValue()
                                || item.getFileType() == FileTypeEnum.Txt.getValue()
                                || item.getFileType() == FileTypeEnum.Pdf.getValue()) {
                            odAttachCount++;
                        }
                        if (item.getIsLocal() != BooleanEnum.False.getValue()) {
                            selectedList.add(item.getLocalUrl());
                        }
                    }
                }

                // 附件总大小超过上限
                if (attachAllSize >= 20971520) {
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (odAttachCount >= 10) {
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择10个文件！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent.putExtra("selectedList", selectedList);
                intent.putExtra("selectedAttachTotalSize", attachAllSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                // Request 1004; RESULT_OK (-1) brings back "filePaths".
                startActivityForResult(intent, 1004);
            }

        });
        // 附件变化的监听
        mChooseAttachmentDialog.setOnChangedListener(new OnChangedListener() {
            @Override
            public void onChange(int totalCount, ArrayList<NoticeAttachEntity> dataList) {
                // Keeps mAttachList and the label in step with every add or removal in the dialog,
                // so a later dialog and "next" both see the current set.
                mAttachList = dataList;
                mTotalCount = totalCount;
                mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), mTotalCount));
            }
        });
        mChooseAttachmentDialog.show();
    }

    /**
     * 文字通知切换为语音通知，清空已输入的文字
     */
    private void txt2Voice() {
        String msg = super.appContext.getNoticeString(R.string.notice_txt2voice_tip,
                super.appContext.getNoticeAlias(),
                super.appContext.getNoticeAlias());
        // Confirming clears the typed text and switches to a fresh voice mode; cancelling only
        // closes the dialog and stays in text mode.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, msg, "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  mEtNoticeTxtContent.setText("");
                                  noticeContentType = NoticeContentTypeEnum.Voice.getValue();
                                  mIsFirstRecord = true;
                                  mRlayNoticeVoice.setVisibility(0);
                                  mLlayNoticeTxt.setVisibility(8);
                                  mIvNoticeVoice.setSelected(true);
                                  mIvNoticeTxt.setSelected(false);
                                  dialog.dismiss();
                              }
                          },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 语音通知切换为文字通知，删除已录制的语音
     */
    private void voice2Txt() {
        String msg = super.appContext.getNoticeString(R.string.notice_voice2txt_tip,
                super.appContext.getNoticeAlias(),
                super.appContext.getNoticeAlias());
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, msg, "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  // Confirming throws the voice away completely: it deletes the
                                  // temp file, stops the recorder, cancels the auto-stop task and
                                  // its pending message so no late simulated click arrives, and
                                  // releases the player and sets it to null, so playNoticeVoice
                                  // then reports that nothing was recorded.
                                  deleteTempVocieFile();

                                  noticeContentType = NoticeContentTypeEnum.Text.getValue();
                                  if (mMediaRecordUtil != null) {
                                      mMediaRecordUtil.stopRecord();
                                  }
                                  if (mRecordTimerTask != null) {
                                      mRecordTimerTask.cancel();
                                  }
                                  handlerAutoFinishRecord.removeMessages(0);

                                  if (mMediaPlayer != null) {
                                      mMediaPlayer.stop();
                                      mMediaPlayer.release();
                                      mMediaPlayer = null;
                                  }
                                  // The voice controls go back to their initial record state, so
                                  // switching to voice again starts a new recording.
                                  mIsFirstRecord = true;
                                  mIsLocalVoiceNotice = true;
                                  mRlayNoticeVoice.setVisibility(8);
                                  mLlayNoticeTxt.setVisibility(0);
                                  mLlayRecordVoice.setVisibility(0);
                                  mRlayPlayVoice.setVisibility(8);
                                  mIBtnDeleteVoice.setVisibility(8);
                                  mTvStartRecord.setVisibility(0);
                                  mIvNoticeVoice.setSelected(false);
                                  mIvNoticeTxt.setSelected(true);
                                  if (mRipplelay != null && mRipplelay.isRippleAnimationRunning()) {
                                      mRipplelay.stopRippleAnimation();
                                  }
                                  mIsForwardVoiceNotice = false;
                                  dialog.dismiss();
                              }
                          },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first back press event (repeat count 0) is caught: it opens the exit
        // confirmation and is consumed; every other key event goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.confirmExit();
            flag = false;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera photo name across process death so the 1100 result can still find the
        // file.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and saves the position, so the next play resumes from
        // where it stopped.
        this.mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
        if (mRipplelay != null && mRipplelay.isRippleAnimationRunning()) {
            mRipplelay.stopRippleAnimation();
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentPosition = this.mMediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closes an open exit dialog so it does not outlive the activity's window.
        if (mNewConfirmAlertDialog != null) {
            mNewConfirmAlertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources; nulling the field stops any later use of the
        // released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册或资源库选择图片附件
        if ((requestCode == 1000 && resultCode == 1001)
                || (requestCode == 1002 && resultCode == 1003)) {

            ArrayList<String> list = data.getStringArrayListExtra("imagePaths");
            ArrayList<NoticeAttachEntity> attachmentList = new ArrayList();
            List<NoticeAttachEntity> attachList = null;
            if (mChooseAttachmentDialog != null) {
                // The dialog's current data is used to drop duplicates; contains relies on
                // NoticeAttachEntity.equals to spot an entry that was already chosen.
                attachList = mChooseAttachmentDialog.getData();
            }
            if (list != null && !list.isEmpty()) {
                for (String item : list) {
                    long size = 0;
                    try {
                        size = FileSizeUtil.getFileSize(item);
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    NoticeAttachEntity entity = new NoticeAttachEntity();
                    entity.setIsLocal(BooleanEnum.True.getValue());
                    entity.setAsyCode(StringUtil.getUUID());
                    entity.setAttachName(item.substring(item.lastIndexOf("/") + 1));
                    entity.setLocalUrl(item);
                    entity.setFileType(this.getFileType(item));
                    entity.setAttachSize(size);
                    // Only entities not already in the dialog are passed to setData, so picking a
                    // file a second time adds nothing.
                    if (attachList == null || attachList.isEmpty() || !(attachList.contains(entity))) {
                        attachmentList.add(entity);
                    }
                }
                if (mChooseAttachmentDialog != null) {
                    mChooseAttachmentDialog.setData(attachmentList);
                }
            }
            // 跳转到拍照获取附件
        }
        else if (requestCode == 1100 && resultCode == -1) {
            // The photo is read back from the path chosen in doPhotograph. It is stored in a
            // static field, and in the saved state, so that it survives until this result arrives.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // 传递图片
            Intent intent = new Intent(NoticeReleaseActivity.this, PhotographChooseAttachmentActivity.class);
            // The photo's absolute path goes to the preview activity as request 1101; it answers
            // with 1102 and the photo path to keep.
            intent.putExtra("photoPath", file.getAbsolutePath());
            startActivityForResult(intent, 1101);

        }
        else if (requestCode == 1101 && resultCode == 1102) {
            // 附件拍照
            String photoPath = data.getStringExtra("photoPath");
            ArrayList<NoticeAttachEntity> attachmentList = new ArrayList();
            long size = 0;
            try {
                size = FileSizeUtil.getFileSize(photoPath);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            // 1024 * 1024 * 2 is 2097152 bytes: a larger photo is rejected with a toast, exactly
            // 2097152 is accepted, and a size that could not be read stays 0 and is accepted.
            if (size > 1024 * 1024 * 2) {
                Toast.makeText(NoticeReleaseActivity.this, "图片大小不能超过2M！", Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                // A single photo is wrapped in a one-item list; unlike the other branches there is
                // no duplicate check.
                NoticeAttachEntity entity = new NoticeAttachEntity();
                entity.setIsLocal(BooleanEnum.True.getValue());
                entity.setAsyCode(StringUtil.getUUID());
                entity.setAttachName(photoPath.substring(photoPath.lastIndexOf("/") + 1));
                entity.setLocalUrl(photoPath);
                entity.setFileType(this.getFileType(photoPath));
                entity.setAttachSize(size);
                attachmentList.add(entity);
                if (mChooseAttachmentDialog != null) {
                    mChooseAttachmentDialog.setData(attachmentList);
                }
            }

            // 从本地文件或资源库选择文件附件
        }
        else if ((requestCode == 1004 && resultCode == -1)
                || (requestCode == 1002 && resultCode == 1005)) {
            ArrayList<String> localFiles = (ArrayList<String>) data.getSerializableExtra("filePaths");
            ArrayList<NoticeAttachEntity> attachmentList = new ArrayList();
            List<NoticeAttachEntity> attachList = null;
            if (mChooseAttachmentDialog != null) {
                attachList = mChooseAttachmentDialog.getData();
            }
            for (String filePath : localFiles) {
                // Empty paths are skipped, and so are paths ending in '/', whose file name part is
                // empty.
                if (StringUtil.isEmpty(filePath)) {
                    continue;
                }
                String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                if (StringUtil.isEmpty(filename)) {
                    continue;
                }
                NoticeAttachEntity entity = new NoticeAttachEntity();
                entity.setIsLocal(BooleanEnum.True.getValue());
                entity.setAsyCode(StringUtil.getUUID());
                // The extension is the text after the last '.', lowercased, e.g. "Plan.PDF" gives
                // "pdf"; a name with no '.' uses the whole name as the label, and a label that
                // parseFromLabel does not know leaves the file type unset.
                String typeLabel = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
                FileTypeEnum typeEnum = FileTypeEnum.parseFromLabel(typeLabel);
                if (typeEnum != null) {
                    entity.setFileType(typeEnum.getValue());
                }
                entity.setLocalUrl(filePath);
                entity.setAttachName(filename);
                try {
                    entity.setAttachSize(FileSizeUtil.getFileSize(filePath));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (attachList == null || attachList.isEmpty() || !(attachList.contains(entity))) {
                    attachmentList.add(entity);
                }
            }
            if (mChooseAttachmentDialog != null) {
                mChooseAttachmentDialog.setData(attachmentList);
            }
        }
        else if (requestCode == 1203 && resultCode == 1204) {
            // The next step finished: both receiver holders are cleared, its isBack flag is passed
            // up, and this screen closes with result 1202.
            super.appContext.clearNoticeTempReceiver();
            super.appContext.clearNoticeReceiver();
            Intent intent = new Intent();
            intent.putExtra("isBack", data.getBooleanExtra("isBack", false));
            setResult(1202, intent);
            finish();
        }
        else if (requestCode == 1205 && resultCode == 1206) {
            // 选择接收人页面返回,显示接收人
            int totalCount = this.calculateCheckedTotalNum();
            if (totalCount <= 0) {
                this.mTvNoticeReceiver.setText("");
                return;
            }

            this.resetReceiverTxt(totalCount);
        }
    }

    /**
     * 计算选中的接收人总数
     */
    private int calculateCheckedTotalNum() {
        // The total adds user counts from three sources: top-level checked tree entries, every
        // team, and users not already counted through the tree. Example: a checked org with 30
        // users, a team of 40 and one student give 71.
        int totalNum = 0;

        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = super.appContext.getReceiveOrgTreeList();
        if (receiveOrgTreeList != null && !receiveOrgTreeList.isEmpty()) {
            // Sorting by parent org code puts each org ahead of the entries nested under it. The
            // loop below skips the children of a checked org, which is counted whole. For example,
            // a checked org "A" with 30 users adds 30, and then a user whose parent org is "A" adds
            // nothing. If any entry has a null parent org code, the comparator throws.
            Collections.sort(receiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    // 按父节点orgCode排序,先最外层父节点
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            for (NoticeChooseReceiverEntity entity : receiveOrgTreeList) {
                if (entity.getIsChecked() != BooleanEnum.False.getValue()) {
                    // A checked entry is counted only when its parent org is not checked.
                    if (!NoticeChooseReceiverOrgDetailActivity.isParentOrgChecked(receiveOrgTreeList, entity.getParentOrgCode())) {
                        // Org users add their own count; any other type adds the whole org.
                        totalNum += entity.getUserCount();
                    }
                }
            }
        }

        ChooseReceiverResultEntity receiverResult = super.appContext.getChooseReceiverResult();
        if (receiverResult != null) {
            // Teams add their user counts with no check for overlap with other entries.
            ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult.getReceiveTeamList();
            if (receiveTeamList != null && !receiveTeamList.isEmpty()) {
                for (NoticeChooseReceiverEntity entity : receiveTeamList) {
                    totalNum += entity.getUserCount();
                }
            }
            ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult.getReceiveUserList();
            if (receiveUserList != null && !receiveUserList.isEmpty()) {
                for (NoticeChooseReceiverEntity entity : receiveUserList) {
                    // A user that is also a ticked entry of the org tree list has already been
                    // counted above, so it is skipped here; an unticked entry (loaded when its org
                    // was opened) is counted nowhere above. This test depends on the entity's equals,
                    // so two separate objects for the same person count twice unless equals matches them.
                    if (receiveOrgTreeList != null
                            && !receiveOrgTreeList.isEmpty()
                            && receiveOrgTreeList.contains(entity)
                            && receiveOrgTreeList.get(receiveOrgTreeList.indexOf(entity)).getIsChecked() != BooleanEnum.False.getValue()) {
                        continue;
                    }
                    totalNum += entity.getUserCount();
                }
            }
        }

        return totalNum;
    }

    /**
     * 设置接收人信息显示
     */
    private void resetReceiverTxt(int totalCount) {
        // The label lists receiver names joined by commas, in the order orgs, teams, users, and
        // shows the count supplied by the caller; along the way the checked top-level tree entries
        // are copied into the stored result's org and user lists.
        boolean hasName = false;
        StringBuilder names = new StringBuilder("");
        List<NoticeChooseReceiverEntity> resultReceiveList = new ArrayList();

        ArrayList<NoticeChooseReceiverEntity> resultReceiveOrgTreeList = super.appContext.getReceiveOrgTreeList();
        ChooseReceiverResultEntity receiverResult = super.appContext.getChooseReceiverResult();
        // Without a stored result a fresh one is used; it reaches AppContext only if a checked
        // tree entry is processed below.
        if (receiverResult == null) {
            receiverResult = new ChooseReceiverResultEntity();
        }

        ArrayList<NoticeChooseReceiverEntity> receiveOrgList = receiverResult.getReceiveOrgList();
        ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult.getReceiveTeamList();
        ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult.getReceiveUserList();

        if (resultReceiveOrgTreeList != null && !resultReceiveOrgTreeList.isEmpty()) {
            if (receiveOrgList != null && !receiveOrgList.isEmpty()) {
                // The org list is cleared and rebuilt from the tree on every call, so orgs
                // unchecked since the last call drop out of the label; the user list is not
                // cleared, only guarded against duplicates.
                receiveOrgList.clear();
            }

            // The sort works in place on the shared tree list, so the order seen by other readers
            // of AppContext changes as well.
            Collections.sort(resultReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    // 按父节点orgCode排序,先最外层父节点
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });

            for (NoticeChooseReceiverEntity entity : resultReceiveOrgTreeList) {
                if (entity.getIsChecked() != BooleanEnum.False.getValue()) {
                    if (!NoticeChooseReceiverOrgDetailActivity.isParentOrgChecked(resultReceiveOrgTreeList, entity.getParentOrgCode())) {
                        // A checked OrgUser becomes a user in the stored result, which is how a
                        // non-student contact ends up with a non-empty user list; any other
                        // checked type goes to the org list.
                        if (entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                            if (receiveUserList == null) {
                                receiveUserList = new ArrayList();
                            }

                            if (!receiveUserList.contains(entity)) {
                                receiveUserList.add(entity);
                            }

                            receiverResult.setReceiveUserList(receiveUserList);
                            super.appContext.setChooseReceiverResult(receiverResult);
                        }
                        else {
                            if (receiveOrgList == null) {
                                receiveOrgList = new ArrayList();
                            }

                            // Orgs with no users are kept out of the displayed names. Being checked,
                            // they still cause their children to be skipped.
                            if (entity.getUserCount() > 0) {
                                receiveOrgList.add(entity);

                            }

                            receiverResult.setReceiveOrgList(receiveOrgList);
                            super.appContext.setChooseReceiverResult(receiverResult);
                        }
                    }
                }
            }
        }

        if (receiveOrgList != null && !receiveOrgList.isEmpty()) {
            resultReceiveList.addAll(receiveOrgList);
        }
        if (receiveTeamList != null && !receiveTeamList.isEmpty()) {
            resultReceiveList.addAll(receiveTeamList);
        }
        if (receiveUserList != null && !receiveUserList.isEmpty()) {
            resultReceiveList.addAll(receiveUserList);
        }

        // Example: org "A", team "T" and user "U" give "A,T,U", which is formatted with the total
        // into the receiver string resource.
        if (resultReceiveList != null && !resultReceiveList.isEmpty()) {
            for (NoticeChooseReceiverEntity entity : resultReceiveList) {
                if (hasName) {
                    names.append(",");
                }
                names.append(entity.getName());
                hasName = true;
            }
        }

        // When there are no names, the label is left as it was.
        if (!StringUtil.isEmpty(names)) {
            this.mTvNoticeReceiver.setText(String.format(this.getString(R.string.notice_release_notice_receiver), names.toString(), totalCount));
        }
    }

    /**
     * 弹出是否退出确认
     */
    private void confirmExit() {
        // The dialog is stored in the field so that finish() can dismiss it; cancelling just
        // closes it and stays on the screen.
        String msg = super.appContext.getNoticeString(R.string.notice_exit_tip, super.appContext.getNoticeAlias());
        mNewConfirmAlertDialog = new NewConfirmAlertDialog(this, msg, "确定", "取消");
        mNewConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
        mNewConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        mNewConfirmAlertDialog.showDialog(new OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Confirming exit deletes the temp recording and
                                                  // clears both receiver holders.
                                                  deleteTempVocieFile();
                                                  NoticeReleaseActivity.super.appContext.clearNoticeTempReceiver();
                                                  NoticeReleaseActivity.super.appContext.clearNoticeReceiver();
                                                  mNewConfirmAlertDialog.dismiss();
                                                  NoticeReleaseActivity.this.finish();
                                              }
                                          },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mNewConfirmAlertDialog.dismiss();
                    }
                });
    }

    /**
     * 开始或停止录音
     */
    private void record() {
        // Starting a recording hides the start hint and the player, records into the temp voice
        // folder under a file name derived from mNoticeId, restarts the ripple and schedules the
        // one-minute auto-stop.
        if (this.mIsFirstRecord) {
            mTvStartRecord.setVisibility(8);
            mLlayRecordVoice.setVisibility(View.VISIBLE);
            mRlayPlayVoice.setVisibility(8);
            mIBtnDeleteVoice.setVisibility(8);
            mMediaRecordUtil = MediaRecordUtil.getInstance();
            String audioFileName = MediaRecordUtil.getVoiceFileName(mNoticeId);
            // getTempVoiceFilePath asks MediaRecordUtil for a path built from the same folder and
            // id, which is how the playback, delete and "next" checks find this recording.
            mMediaRecordUtil.startRecord(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, audioFileName);

            if (mRipplelay.isRippleAnimationRunning()) {
                mRipplelay.stopRippleAnimation();
            }
            mRipplelay.startRippleAnimation();

            // 录音满1分钟自动停止
            mRecordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handlerAutoFinishRecord.sendEmptyMessage(0);
                }
            };
            // 1000 * 60 is 60000 ms, a single run one minute from now; the task only posts message
            // 0, leaving the stop itself to the main thread.
            mTimer.schedule(mRecordTimerTask, 1000 * 60);
            mIsFirstRecord = false;
        }
        else {
            // Stopping also cancels the auto-stop task so it cannot fire later, then shows the
            // player row and lets loadVoiceData show the length or reject a recording that is too
            // short.
            if (mMediaRecordUtil != null) {
                mMediaRecordUtil.stopRecord();
            }

            if (mRipplelay != null) {
                if (mRipplelay.isRippleAnimationRunning()) {
                    mRipplelay.stopRippleAnimation();
                }
            }
            if (mRecordTimerTask != null) {
                mRecordTimerTask.cancel();
            }
            mLlayRecordVoice.setVisibility(View.GONE);
            mRlayPlayVoice.setVisibility(View.VISIBLE);
            loadVoiceData();
        }
    }

    /**
     * 删除录音
     */
    private void resetVoice() {
        // Confirming deletes the temp file, pauses any playback and resets every voice flag, so a
        // remote draft or forwarded voice is dropped too and "next" will then require a new local
        // recording.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "确定要删除录音吗？", "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new OnClickListener() {

                              @Override
                              public void onClick(View view) {
                                  deleteTempVocieFile();
                                  if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                      mMediaPlayer.pause();
                                      if (mRipplelay.isRippleAnimationRunning()) {
                                          mRipplelay.stopRippleAnimation();
                                      }
                                  }
                                  mIsFirstRecord = true;
                                  mIsLocalVoiceNotice = true;
                                  mIsForwardVoiceNotice = false;
                                  mTvStartRecord.setVisibility(0);
                                  mLlayRecordVoice.setVisibility(0);
                                  mRlayPlayVoice.setVisibility(8);
                                  mIBtnDeleteVoice.setVisibility(8);
                                  dialog.dismiss();
                              }
                          },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 加载录音数据
     */
    private void loadVoiceData() {
        // Builds a new player on the temp file and prepares it synchronously; the prepared
        // listener then either rejects the clip or shows the player row with its length.
        final File file = new File(this.getTempVoiceFilePath());

        // With no file, recording is re-armed (mIsFirstRecord true) and a "voice failed" toast is
        // shown.
        if (!file.exists()) {
            this.mIsFirstRecord = true;
            String msg = super.appContext.getNoticeString(R.string.notice_voice_fail_tip, super.appContext
                    .getNoticeAlias());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            // Plays on the voice-call audio stream rather than the music stream.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);// 设置播放的媒体流类型
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(file.getAbsolutePath());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Seconds are the duration in milliseconds divided by 1000, truncated and
                    // capped at 60. Example: 800 ms gives 0, so the clip is deleted with a "too
                    // short" toast and recording is re-armed; 59500 ms gives 59, which the next
                    // check shows as 60.
                    int player_tiem = mediaPlayer.getDuration() / 1000;
                    if (player_tiem > 60) {
                        player_tiem = 60;
                    }
                    if (player_tiem < 1) {
                        deleteTempVocieFile();
                        mIsFirstRecord = true;
                        mLlayRecordVoice.setVisibility(0);
                        mRlayPlayVoice.setVisibility(8);
                        mTvStartRecord.setVisibility(0);
                        Toast.makeText(NoticeReleaseActivity.this, "说话时间太短", 1).show();
                    }
                    else {
                        if (player_tiem + 1 >= 60) {
                            player_tiem = 60;
                        }
                        mLlayRecordVoice.setVisibility(View.GONE);
                        mRlayPlayVoice.setVisibility(0);
                        mIBtnDeleteVoice.setVisibility(0);
                        mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                        mTvPlayVoiceTime.setText(String.valueOf(player_tiem) + "\"");
                    }
                }
            });
            // Any failure to set the source or prepare is printed and the method returns; the new
            // player object is already assigned, so playNoticeVoice does not report a missing
            // recording.
            mMediaPlayer.prepare();

        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        catch (SecurityException e) {
            e.printStackTrace();
            return;
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * 播放录音
     */
    private void playNoticeVoice() {
        // Only a draft or forwarded notice whose voice is remote needs fetching first; a local
        // recording goes straight to the playback part below.
        if (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue() || mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) {
            if (!mIsLocalVoiceNotice) {
                String voicePath = null;
                if (mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) {
                    voicePath = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mNoticeEntity.getUrl();
                }
                if (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()) {
                    voicePath = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mNoticeDetailDataEntity.getUrl();
                }
                // The URL is the current file-server root followed by the entity's relative URL.
                if (StringUtil.isEmpty(voicePath)) {
                    Toast.makeText(this, "语音加载失败，请稍后重试！", 1).show();
                    return;
                }
                // The file name is the URL tail after the last '/', e.g. ".../voice/abc.amr" gives
                // "abc.amr"; an earlier downloaded copy under that name is copied into the temp
                // path and prepared instead of being downloaded again.
                String voiceName = voicePath.substring(voicePath.lastIndexOf("/") + 1);
                String resVoicePath = Configs.VOICE_DOWNLOAD_SAVE_PATH + voiceName;
                File resFile = new File(resVoicePath);
                if (resFile.exists()) {
                    FileSizeUtil.saveFile(resVoicePath, this.getTempVoiceFilePath());
                    this.loadVoiceData();
                }
                else {
                    File file = new File(this.getTempVoiceFilePath());
                    // When no copy exists anywhere, a download into the temp folder starts under
                    // the temp file's own name and this call returns; downloadHandler resumes
                    // playback when it finishes. An existing temp file falls through and plays
                    // directly.
                    if (!file.exists()) {
                        this.mIsDownLoadFinish = false;
                        LoadingProgressDialog.showLoadingProgressDialog(this, "语音加载中，请稍后...");
                        UploadUtils uploadUtils = new UploadUtils(downloadHandler, this);
                        String tempPath = getTempVoiceFilePath();
                        // Only the name is kept, because downLoad takes the target folder and the
                        // file name separately.
                        tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1);
                        uploadUtils.downLoad(voicePath, Configs.VOICE_LOCAL_TEMP_SAVE_PATH, tempPath);
                        return;
                    }
                }
            }
        }
        if (!mIsDownLoadFinish) {
            Toast.makeText(this, "数据加载中，请稍后...！", 1).show();
            return;
        }
        else {
            // No player means nothing has been recorded or prepared yet.
            if (mMediaPlayer == null) {
                Toast.makeText(this, "您还没有录音，请录音后试听！", 1).show();
                return;
            }
            File file = new File(this.getTempVoiceFilePath());
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);// 设置播放的媒体流类型
                // Each play resets the player and reloads the temp file through a file descriptor,
                // so a paused clip is prepared again before it seeks back to the saved position.
                mMediaPlayer.reset();
                FileInputStream fis = new FileInputStream(file);
                mMediaPlayer.setDataSource(fis.getFD());
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mIvPlayVoice.setImageResource(R.mipmap.release_pause_voice);
                        // Seeks only when the saved position differs from the current one; paused
                        // at 4200 ms it resumes at 4200, and after a completed play the saved 0
                        // starts from the beginning.
                        if (mCurrentPosition != mMediaPlayer.getCurrentPosition()) {
                            mMediaPlayer.seekTo(mCurrentPosition);
                        }
                        mMediaPlayer.start();
                        if (mRipplelay.isRippleAnimationRunning()) {
                            mRipplelay.stopRippleAnimation();
                        }
                        mRipplelay.startRippleAnimation();
                    }
                });
                mMediaPlayer.prepare();
                // The completion listener resets the saved position, the play icon and the ripple,
                // so the next tap plays from the start.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Toast.makeText(NoticeReleaseActivity.this, "语音播放完毕!", 0).show();
                        mCurrentPosition = 0;
                        mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                        if (mRipplelay.isRippleAnimationRunning()) {
                            mRipplelay.stopRippleAnimation();
                        }
                    }
                });
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
            catch (SecurityException e) {
                e.printStackTrace();
                return;
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteTempVocieFile() {
        // Removes only the temp file for this screen's mNoticeId; a draft's permanent copy in the
        // voice folder is left alone.
        File amrFile = new File(this.getTempVoiceFilePath());
        if (amrFile != null && amrFile.exists()) {
            amrFile.delete();
        }
    }

    /**
     * 获取临时录音文件路径
     */
    private String getTempVoiceFilePath() {
        // The path depends on mNoticeId, so it is valid only after initData has assigned the id,
        // which happens before any voice method runs.
        return MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mNoticeId);
    }

}
