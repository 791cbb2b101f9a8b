/*
 * Final step of composing a notice: it takes the title, content, voice details, attachment list
 * and attachment totals from intent extras and lets the user set the sign-required and location
 * switches. From there the notice is either sent by handing a NoticeReleaseDataEntity to
 * NoticeReleaseService, or saved as a local draft through NoticeDao, NoticeAttachDao and
 * NoticeUserDao when the user confirms saving on exit. Location fixes arrive asynchronously
 * through the listener and land in mLocationTxt, which sending reads only while the location
 * switch is on. onActivityResult folds newly picked images, photos and files into the running
 * totals mTotalSize and mTotalCount, which both the send and save paths copy. Sending and saving
 * both finish with result code 1204, and the "isBack" extra is false after sending and true after
 * saving.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeReleaseDataEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.location.LocationService;

/**
 * Serves as its own click listener for the header buttons and as the checked-change listener for
 * the location switch.
 */
public class NoticeSettingAttachmentActivity extends SubFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /** notice ID*/
    private String mNoticeId;
    /** 原公告ID*/
    private String mOldNoticeId;
    /** 标题*/
    private String noticeTitleTxt;
    /** 内容*/
    private String noticeContentTxt;
    /** 内容类型*/
    private int contentType;
    /** 语音文件长度*/
    private int voiceLength;
    /** 选择接收人对象*/
    private ChooseReceiverResultEntity mReceiverResult;
    /** 附件信息区*/
    private RelativeLayout attachmentParent;
    /** 本地附件信息text*/
    private TextView attachmentInfo;
    /** 本地附件列表*/
    private RecyclerView attachmentRecyclerView;
    /** 选择附件对话框*/
    private Dialog chooseAttachmentDialog;
    /** 是否需要签名/签收(开关)按钮*/
    private ToggleButton needSignBtn;
    /** 定位启用开关按钮*/
    private ToggleButton locationBtn;
    /** 定位文字内容*/
    private TextView locationTxt;
    /** 定位提示文字*/
    private TextView locationTip;
    /** 定位服务*/
    private LocationService locationService;
    /** 附件列表*/
    private ArrayList<NoticeAttachEntity> mAttachList;
    /** 不同来源对公告列表操作标志，0为默认*/
    private int mComTarget;
    /** 是否需要签名/签收标志，0为默认*/
    private int mNeedSign;

    /** 附件总大小*/
    private long mTotalSize = 0;
    /** 附件总个数*/
    private int mTotalCount = 0;
    /** 定位信息*/
    private String mLocationTxt;
    /** 来自转发的公告实体*/
    private NoticeDetailDataEntity mNoticeDetailDataEntity;
    /** 转发的公告为本地语音公告标志*/
    private boolean mIsLocalVoiceNotice = true;

    /*****************************附件相关配置属性***********************************/
    /** 拍照配置路径*/
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Temporary root under external storage; the screenshots folder below it is where the camera
     * output file is rebuilt from localTempImageFileName.
     */
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");/** 截图存放地址*/
    /**
     * Joined with the static localTempImageFileName in the camera branch of onActivityResult to
     * find the photo just taken.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /** 拍照图片文件名*/
    private static String localTempImageFileName;

    /**
     * 创建公告附件设置页
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name is static, so it survives while the process lives; the bundle copy is read
        // only when the process was recreated and the static value was lost.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }

        View view = getLayoutInflater().inflate(R.layout.activity_setting_attachment_notice, null);
        setContentView(view, false, false);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);

        mRightBtn.setText("发送");
        mRightBtn.setOnClickListener(this);
        // The title text is formatted with the application's configurable notice alias rather than
        // a fixed word.
        mTitle.setText(appContext.getNoticeString(R.string.notice_send, appContext.getNoticeAlias()));

        // The receiver selection comes from application-wide state, not from the intent; the save
        // path clears that state only after it has read it.
        mReceiverResult = appContext.getChooseReceiverResult();
        mComTarget = getIntent().getIntExtra("comTarget", 0);
        mNoticeId = getIntent().getStringExtra("noticeId");
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mNeedSign = getIntent().getIntExtra("needSign", 0);
        noticeTitleTxt = getIntent().getStringExtra("noticeTitle");
        noticeContentTxt = getIntent().getStringExtra("noticeContent");
        contentType = getIntent().getIntExtra("contentType", 0);
        voiceLength = getIntent().getIntExtra("voiceLength", 0);
        // May be null when the caller sent no list; the totals below come from their own extras
        // and are not recomputed from this list.
        mAttachList = (ArrayList<NoticeAttachEntity>)getIntent().getSerializableExtra("attachList");
        mTotalSize = getIntent().getLongExtra("attachTotalSize", 0L);
        mTotalCount = getIntent().getIntExtra("attachTotalCount", 0);

        // initView must run before initData, because initData sets the sign switch and reads it,
        // and before initLocation, whose listener writes into the location views.
        initView();
        initData();
        initLocation();
    }

    /**
     * 初始化页面组件
     */
    private void initView(){
        needSignBtn = (ToggleButton)findViewById(R.id.activity_setting_attachment_notice_need_sign_btn);
        locationBtn = (ToggleButton)findViewById(R.id.activity_setting_attachment_notice_location_btn);
        locationBtn.setOnCheckedChangeListener(this);
        locationTxt = (TextView)findViewById(R.id.activity_setting_attachment_notice_location_txt);
        locationTip = (TextView)findViewById(R.id.activity_setting_attachment_notice_location_tip);
    }

    /**
     * 初始化页面数据
     */
    private void initData(){
        // A draft stores 0 for "not set", so only a non-zero value overrides the switch's layout
        // default; it is checked only when the value equals BooleanEnum.True.
        if(mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()){//从草稿箱编辑进入
            if(mNeedSign != 0){
                needSignBtn.setChecked(mNeedSign == BooleanEnum.True.getValue());
            }
        }
        if(mComTarget == ReleasedNoticeTargetEnum.DataBase.getValue()){//从基础数据进入

        }
        // Only forwarded notices bring a detail entity; a draft with a remote voice brings its
        // url in "voiceUrl" instead.
        if(mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()){//从转发进入
            mNoticeDetailDataEntity = (NoticeDetailDataEntity)getIntent().getSerializableExtra("notice");
        }
        // Defaults to true when absent, so only an explicit false marks the voice as a remote file
        // that must be referenced by URL.
        mIsLocalVoiceNotice = getIntent().getBooleanExtra("isLocalVoiceNotice", true);
    }

    /**
     * 初始化定位服务
     */
    private void initLocation(){
        // Takes the shared location service from the application and attaches this screen's
        // listener with default options; locating itself starts only when the switch is turned on.
        locationService = appContext.getLocationService();
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    /**
     * 当前Activity重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the listener that onStop removed; the service stays stopped until the switch
        // is toggled again.
        initLocation();
    }

    /**
     * 确认按钮监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_btn://退出
                confirmExit();
                break;
            case R.id.base_header_right_btn://发送
                // Builds the data the release service needs; every value is read from fields or
                // the switches at tap time.
                NoticeReleaseDataEntity releaseDataEntity = new NoticeReleaseDataEntity();
                releaseDataEntity.setId(mNoticeId);
                releaseDataEntity.setOldNoticeId(mOldNoticeId);
                releaseDataEntity.setTitle(noticeTitleTxt);
                User userInfoEntity = userManager.getCurrentUser();
                if(userInfoEntity != null){
                    releaseDataEntity.setAuthor(userInfoEntity.getRealName());
                }
                // A location is sent only when the switch is on and a fix with a non-empty address
                // has arrived; toggling resets mLocationTxt to "", so an address from an earlier
                // fix is not reused.
                if(locationBtn.isChecked() && StringUtil.isNotEmpty(mLocationTxt)){
                    releaseDataEntity.setLocation(mLocationTxt);
                }
                releaseDataEntity.setNeedSign(needSignBtn.isChecked() ?
                        BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                releaseDataEntity.setAttachCount(mTotalCount);
                releaseDataEntity.setAttachSize(mTotalSize);
                releaseDataEntity.setContentType(contentType);
                releaseDataEntity.setNoticeContentTxt(noticeContentTxt);
                // Picks the voice URL source. If the voice is remote and a forwarded entity
                // exists, that entity's URL is used; if the voice is remote with no entity (a
                // draft), the "voiceUrl" extra is used. A local voice gets no URL here.
                if(releaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()){
                    if(!mIsLocalVoiceNotice && mNoticeDetailDataEntity != null){//转发远程语音公告
                        releaseDataEntity.setVoiceUrl(mNoticeDetailDataEntity.getUrl());
                    }else if(!mIsLocalVoiceNotice){//草稿中的远程语音
                        releaseDataEntity.setVoiceUrl(getIntent().getStringExtra("voiceUrl"));
                    }
                }
                releaseDataEntity.setIsLocalVoiceNotice(mIsLocalVoiceNotice);
                //任意公告释放时是否为语音或文字公告，都需要设置语音长度
                releaseDataEntity.setVoiceLength(!mIsLocalVoiceNotice && mNoticeDetailDataEntity != null ?
                                mNoticeDetailDataEntity.getVoiceLength() : voiceLength);
                releaseDataEntity.setReceiverResult(mReceiverResult);
                // mTotalCount includes both the attachments passed in and any picked on this
                // screen, so the list is only attached when at least one exists.
                if(mTotalCount > 0){
                    releaseDataEntity.setAttachList(mAttachList);
                }
                //负责执行公告发送的Service
                Intent intent = new Intent(this, NoticeReleaseService.class);
                intent.putExtra("releaseData", releaseDataEntity);
                // The service does the actual sending; the activity finishes right away without
                // waiting for any result.
                startService(intent);

                Intent intent2 = new Intent();
                intent2.putExtra("isBack", false);
                // isBack=false tells the caller the notice was sent, not saved as a draft.
                setResult(1204, intent2);
                finish();
                break;
        }
    }

    /**
     * 监听back按键触发事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows the save prompt and returns false; held-key repeats (repeat
        // count above 0) and all other keys go to the default handling.
        boolean result = true;
        // 判断是否点击的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 退出前进行提示
     */
    private void confirmExit(){
        String msg = appContext.getNoticeString(R.string.notice_confirm_exit_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
        // The confirm button ("保存") saves a draft; the cancel button ("取消") leaves without saving.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, msg, "保存", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);

        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveLocalData finishes the activity itself, so this listener does not call
                // finish.
                saveLocalData();
                // Runs after saveLocalData has already copied the receiver selection into the
                // draft, so clearing the app-wide selection does not lose it.
                appContext.clearNoticeReceiver();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaves without setting a result, so the caller gets neither the 1204 code nor
                // the isBack flag.
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name so that the camera result can still rebuild the photo path if
        // the process is recreated while the camera is open.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 获取选取文件或文件夹返回后操作
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below checks its own request and result code pair, and every accepted item
        // adds to mTotalSize and mTotalCount.
        super.onActivityResult(requestCode, resultCode, data);
        //1、图片选取返回(包含手机相册和分类文件夹)
        if((requestCode == 1000 && resultCode == 1001)
                ||(requestCode == 1002 && resultCode == 1003)){
            //1.1获取选取图片路径
            List<String> attachPaths = data.getStringArrayListExtra("imagePaths");//获得用户选择的附件路径对象
            //1.2逐个生成附件信息并累计大小和个数
            List<NoticeAttachEntity> attachmentList = new ArrayList<>();
            // A null or empty selection adds nothing to the totals.
            if(attachPaths != null && !attachPaths.isEmpty()){
                for(String attachPath : attachPaths){
                    long attachSize = 0L;
                    try {
                        // If the size cannot be read, the attachment is still counted, with a size
                        // of 0.
                        attachSize = FileSizeUtil.getFileSize(attachPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NoticeAttachEntity attach = new NoticeAttachEntity();
                    attach.setIsLocal(BooleanEnum.True.getValue());
                    attach.setAsyCode(StringUtil.getUUID());
                    // The name is the text after the last '/'; for a path with no '/', lastIndexOf
                    // gives -1 and the whole path is used.
                    attach.setAttachName(attachPath.substring(attachPath.lastIndexOf("/") + 1));
                    attach.setLocalUrl(attachPath);
                    attach.setFileType(getFileType(attachPath));
                    attach.setAttachSize(attachSize);
                    if((attachmentList == null || attachmentList.isEmpty())
                        || (attachmentList != null || !attachmentList.isEmpty() && !attachmentList.contains(attach))){
                        attachmentList.add(attach);

                        mTotalSize += attachSize;
                        mTotalCount++;
                    }
                }
            }
        }
        //2、拍摄
        if(requestCode == 1100 && resultCode == RESULT_OK){
            File tempFile = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent i = new Intent(this, PhotographChooseAttachmentActivity.class);
            i.putExtra("photoPath", tempFile.getAbsolutePath());
            startActivityForResult(i, 1101);
        }
        //2.1获取拍摄所选择的图片
        if(requestCode == 1101 && resultCode == 1102){
            String photoPath = data.getStringExtra("photoPath");
            List<NoticeAttachEntity> attachmentList = new ArrayList<>();
            long attachSize = 0L;
            try {
                attachSize = FileSizeUtil.getFileSize(photoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 2097152 is 2 × 1024 × 1024 bytes. A 3,000,000-byte photo shows the toast and is not
            // counted, while a photo whose size read failed stays at 0 and passes.
            if(attachSize > 2097152){//文件大于2M提示
                Toast.makeText(this, "图片大小不能超过2M！", Toast.LENGTH_SHORT).show();
                return;
            }
            NoticeAttachEntity attach = new NoticeAttachEntity();
            attach.setIsLocal(BooleanEnum.True.getValue());
            attach.setAsyCode(StringUtil.getUUID());
            attach.setAttachName(photoPath.substring(photoPath.lastIndexOf("/") + 1));
            attach.setLocalUrl(photoPath);
            attach.setFileType(getFileType(photoPath));
            attach.setAttachSize(attachSize);
            attachmentList.add(attach);

            mTotalSize += attachSize;
            mTotalCount++;
        }
        //3、本地文件选择
        if(requestCode == 1002 && resultCode == 1005
            || requestCode == 1004 && resultCode == RESULT_OK){
            //获取选取文件路径
            ArrayList<String> attachPaths = (ArrayList<String>)data.getSerializableExtra("filePaths");//获得用户选择的附件路径对象
            List<NoticeAttachEntity> attachmentList = new ArrayList<>();
            for (String attachPath : attachPaths) {
                // Empty paths, and paths ending in '/' (which give an empty file name), are
                // skipped and not counted.
                if(StringUtil.isEmpty(attachPath)){
                    continue;
                }
                String fileName = attachPath.substring(attachPath.lastIndexOf("/") + 1);
                if(StringUtil.isEmpty(fileName)){
                    continue;
                }
                //3.1获取附件类型
                NoticeAttachEntity attach = new NoticeAttachEntity();
                attach.setIsLocal(BooleanEnum.True.getValue());
                attach.setAsyCode(StringUtil.getUUID());
                // The type comes from the lower-cased text after the last '.'; for example
                // "Report.PDF" gives "pdf". If the label is unknown and parseFromLabel returns
                // null, the file type stays unset.
                FileTypeEnum fileType = FileTypeEnum.parseFromLabel(fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase());
                if(fileType != null){
                    attach.setFileType(fileType.getValue());
                }
                //3.2其它信息设置
                attach.setLocalUrl(attachPath);
                attach.setAttachName(fileName);
                try {
                    // If reading the size fails, the entity keeps its default size, and that value
                    // is what gets added to mTotalSize.
                    attach.setAttachSize(FileSizeUtil.getFileSize(attachPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if((attachmentList == null || attachmentList.isEmpty())
                        || (attachmentList != null || !attachmentList.isEmpty() && !attachmentList.contains(attach))){
                    attachmentList.add(attach);

                    mTotalSize += attach.getAttachSize();
                    mTotalCount++;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the listener and stops locating so that no fixes are delivered while the screen
        // is not visible.
        locationService.unregisterListener(locationListener);
        locationService.stop();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        // Any toggle clears the previous address and shows the tip again. Turning the switch on
        // starts locating and waits for the listener; turning it off stops the service.
        if(compoundButton.getId() == R.id.activity_setting_attachment_notice_location_btn){
            locationTip.setVisibility(View.VISIBLE);
            locationTxt.setVisibility(View.GONE);
            mLocationTxt = "";
            if(enabled){//开启定位
                locationService.start();
                locationTip.setText("正在定位中，请稍后...");
            }else{
                locationService.stop();
                locationTip.setText("打开开关才能获取位置信息！");
            }
        }
    }

    /**
     * 定位结果监听
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null results and server-error fixes; a fix updates the screen only when it
            // carries a non-empty address, and otherwise the tip stays visible.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                //保存定位信息
                String addrStr = location.getAddrStr();
                if(StringUtil.isNotEmpty(addrStr)){
                    mLocationTxt = addrStr;
                    locationTxt.setText(addrStr);
                    locationTip.setVisibility(View.GONE);
                    locationTxt.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * 保存数据
     */
    private void saveLocalData(){
        // Runs on the calling thread, from the dialog's click. The steps below build the same
        // release data as sending and then write it to the local tables and folders instead of
        // starting the service.
        LoadingProgressDialog.showLoadingProgressDialog(this, "保存数据中，请稍后...");

        NoticeReleaseDataEntity releaseDataEntity = new NoticeReleaseDataEntity();
        releaseDataEntity.setTitle(noticeTitleTxt);
        User userInfoEntity = userManager.getCurrentUser();
        if(userInfoEntity != null){
            releaseDataEntity.setAuthor(userInfoEntity.getRealName());
        }
        // Unlike sending, this reads the location text view, so it stores whatever that view
        // currently shows when the switch is on.
        if(locationBtn.isChecked()){
            releaseDataEntity.setLocation(locationTxt.getText().toString());
        }
        releaseDataEntity.setNeedSign(needSignBtn.isChecked() ?
                BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
        releaseDataEntity.setAttachCount(mTotalCount);
        releaseDataEntity.setAttachSize(mTotalSize);
        releaseDataEntity.setContentType(contentType);
        releaseDataEntity.setNoticeContentTxt(noticeContentTxt);
        releaseDataEntity.setIsLocalVoiceNotice(mIsLocalVoiceNotice);
        //任意公告释放时是否为语音或文字公告，都需要设置语音长度
        releaseDataEntity.setVoiceLength(!mIsLocalVoiceNotice && mNoticeDetailDataEntity != null ?
                mNoticeDetailDataEntity.getVoiceLength() : voiceLength);
        releaseDataEntity.setReceiverResult(mReceiverResult);//记录选择接收的对象人员
        if(mTotalCount > 0){
            releaseDataEntity.setAttachList(mAttachList);
        }
        //保存本地语音文件
        releaseDataEntity.setId(mNoticeId);
        // A local recording is moved from the temp folder to the permanent voice folder under a
        // new UUID name that keeps the extension. For example, a temp file "x.ext" becomes
        // "<uuid>.ext". The temp file is deleted only when saveFile returns 0.
        if(releaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()){
            if(releaseDataEntity.isLocalVoiceNotice()){
                //a.从临时目录转存语音文件
                String srcVoicePath = MediaRecordUtil.getVoiceFilePath(
                        Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mNoticeId);//临时保存地址
                String extName = srcVoicePath.substring(srcVoicePath.lastIndexOf("."));//文件扩展名
                String destVoiceName = StringUtil.getUUID() + extName;
                String destVoicePath = Configs.VOICE_LOCAL_SAVE_PATH + destVoiceName;
                //将语音文件重新存放到指定目录
                if(FileSizeUtil.saveFile(srcVoicePath, destVoicePath) == 0){
                    File file = new File(srcVoicePath);
                    if(file.exists()){
                        file.delete();
                    }
                }
                //b.设置公告语音文件本地存放地址
                releaseDataEntity.setVoiceLocalUrl(destVoiceName);
            }else{
                //转发远程语音文件
                releaseDataEntity.setVoiceUrl(mNoticeDetailDataEntity != null ? mNoticeDetailDataEntity.getUrl() : getIntent().getStringExtra("voiceUrl"));
            }
        }
        //保存本地附件信息
        List<NoticeAttachEntity> attachmentList = releaseDataEntity.getAttachList();
        boolean attachSaved = true;
        if(attachmentList != null && !attachmentList.isEmpty()){
            for (NoticeAttachEntity attahent : attachmentList){
                //转存本地附件到附件存放目录
                try {
                    String destFilePath = null;
                    // Local attachments are copied into the notice attachment folder under a UUID
                    // name plus the original extension. For example, "/a/report.pdf" becomes
                    // "<uuid>.pdf", and a path with no '.' gets no extension.
                    if(attahent.getIsLocal() == BooleanEnum.True.getValue()){
                        String srcFilePath = attahent.getLocalUrl();
                        int extIndex = srcFilePath.lastIndexOf(".");
                        String fileType = extIndex >= 0 ? srcFilePath.substring(extIndex) : "";
                        destFilePath = new StringBuilder().append(StringUtil.getUUID())
                                .append(fileType).toString();
                        //确保存储路径存在，若不存在，则创建此目录
                        File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH);
                        // Creates the attachment folder on first use so that the copy has
                        // somewhere to write.
                        if(!file.exists()){
                            file.mkdirs();
                        }
                        FileSizeUtil.saveFile(srcFilePath,
                                new StringBuilder().append(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
                                        .append(destFilePath).toString());
                    }
                    // Each attachment row is saved separately. A local attachment records only its
                    // new file name, which is later joined with NOTICE_FILE_LOCAL_SAVE_PATH, while
                    // a remote one keeps its original URL.
                    NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
                    NoticeAttachEntity notice = new NoticeAttachEntity();
                    notice.setNoticeId(mNoticeId);
                    notice.setAttachName(attahent.getAttachName());
                    if(attahent.getIsLocal() == BooleanEnum.True.getValue()){
                        notice.setLocalUrl(destFilePath);
                    }else{
                        notice.setUrl(attahent.getUrl());
                    }

                    notice.setAttachSize(attahent.getAttachSize());
                    notice.setFileType(attahent.getFileType());
                    notice.setCreateUser(userManager.getCurrentUser().getUserId());
                    notice.setCreateTime(new Date());
                    notice.setIsLocal(attahent.getIsLocal());
                    noticeAttachDao.save(notice);
                }catch (Exception e){
                    // A failure on one attachment is recorded and the loop moves on to the next,
                    // so the final toast can report a partial save.
                    attachSaved = false;
                    e.printStackTrace();
                }finally {
                    LoadingProgressDialog.cancelLoadingDialog();
                }
            }
        }
        //保存阅读人信息
        ChooseReceiverResultEntity receiverEntity = releaseDataEntity.getReceiverResult();
        if(receiverEntity != null){
            List<NoticeChooseReceiverEntity> rsList = new ArrayList<>();
            List<NoticeChooseReceiverEntity> orgList = receiverEntity.getReceiveOrgList();
            List<NoticeChooseReceiverEntity> teamList = receiverEntity.getReceiveTeamList();
            List<NoticeChooseReceiverEntity> userList = receiverEntity.getReceiveUserList();
            if(orgList != null && !orgList.isEmpty()){
                for(NoticeChooseReceiverEntity org : orgList){
                    org.setNoticeId(mNoticeId);
                    org.setCreateUser(userManager.getCurrentUser().getUserId());
                    rsList.add(org);
                }
            }
            if(teamList != null && !teamList.isEmpty()){
                for(NoticeChooseReceiverEntity team : teamList){
                    team.setNoticeId(mNoticeId);
                    team.setCreateUser(userManager.getCurrentUser().getUserId());
                    rsList.add(team);
                }
            }
            if(userList != null && !userList.isEmpty()){
                for(NoticeChooseReceiverEntity user : userList){
                    user.setNoticeId(mNoticeId);
                    user.setCreateUser(userManager.getCurrentUser().getUserId());
                    rsList.add(user);
                }
            }
            if(rsList != null && !rsList.isEmpty()){
                try {
                    NoticeUserDao noticeUserDao = new NoticeUserDao(this);
                    noticeUserDao.saveList(rsList);
                } catch (Exception e) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    e.printStackTrace();
                }
            }
        }
        //保存公告其它信息
        try {
            NoticeDao noticeDao = new NoticeDao(this);
            NoticeEntity notice = new NoticeEntity();
            notice.setId(mNoticeId);
            notice.setResId(mNoticeId);
            notice.setType(NoticeTypeEnum.UnReleased.getValue());
            notice.setTitle(releaseDataEntity.getTitle());
            notice.setNeedSign(releaseDataEntity.getNeedSign());
            notice.setContentType(releaseDataEntity.getContentType());
            notice.setContent(releaseDataEntity.getNoticeContentTxt());
            notice.setVoiceLength(releaseDataEntity.getVoiceLength());
            if(releaseDataEntity.isLocalVoiceNotice()){//本地语音公告
                notice.setUrl(releaseDataEntity.getVoiceLocalUrl());
            }else{//远程语音公告
                notice.setUrl(releaseDataEntity.getVoiceUrl());
            }
            notice.setIsLocalVoice(releaseDataEntity.isLocalVoiceNotice() ? BooleanEnum.True.getValue() :
                    BooleanEnum.False.getValue());
            notice.setReleaseState(ReleaseStateEnum.Draft.getValue());
            if(userInfoEntity != null){
                notice.setCreateUser(userInfoEntity.getUserId());
            }
            notice.setCreateTime(new Date());
            noticeDao.save(notice);
        } catch (Exception e) {
            LoadingProgressDialog.cancelLoadingDialog();
            e.printStackTrace();
        }
        // When editing an existing draft, the old draft's records and files are removed only after
        // the new draft has been written.
        if(StringUtil.isNotEmpty(mOldNoticeId)){
            deleteOldNoticeInfo(mOldNoticeId);
        }
        LoadingProgressDialog.cancelLoadingDialog();
        // Uses the application context because this activity finishes right after; the message
        // only reflects attachment failures.
        Toast.makeText(WisdomApplication.getInstance(), attachSaved ? "保存成功！" : "保存成功，部分附件保存失败！", Toast.LENGTH_LONG).show();//数据存取成功

        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        // isBack=true tells the caller the notice was saved as a draft rather than sent.
        setResult(1204, intent);
        finish();
    }

    /**
     * 删除编辑之前旧的公告信息
     * @param oldNoticeId
     */
    private void deleteOldNoticeInfo(String oldNoticeId){
        //删除原公告区域
        try {
            NoticeDao noticeDao = new NoticeDao(this);
            // Only an unreleased notice with this ID is looked up; if none is found, nothing is
            // deleted.
            NoticeEntity noticeEntity = noticeDao.findUnReleasedNotice(oldNoticeId);
            if(noticeEntity != null){
                //1、若删除公告为语音公告，则删除本地相应的语音文件
                if(noticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()){
                    // Mirrors saveLocalData, which stores only the voice file name, by joining it
                    // with VOICE_LOCAL_SAVE_PATH.
                    File file = new File(Configs.VOICE_LOCAL_SAVE_PATH + noticeEntity.getUrl());
                    if(file.exists()){
                        file.delete();
                    }
                }
                //2、若有附件，则删除原有本地附件
                NoticeAttachDao attachDao = new NoticeAttachDao(this);
                List<NoticeAttachEntity> attachList =
                        attachDao.findAttachListByNoticeId(oldNoticeId);
                if(attachList != null && !attachList.isEmpty()){
                    for(NoticeAttachEntity entity : attachList){
                        // Each stored file name is joined with the attachment folder before the
                        // file is deleted; the attachment rows are removed only when the list is
                        // non-empty.
                        File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + entity.getLocalUrl());
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    attachDao.deleteAttachByNoticeId(oldNoticeId);
                }
                //3、删除阅读区域人员信息
                NoticeUserDao userDao = new NoticeUserDao(this);
                // Receivers are removed before the notice row itself, which is deleted last.
                userDao.deleteReceiversByNoticeId(oldNoticeId);
                //4、删除公告信息
                noticeDao.delete(oldNoticeId);
            }
        } catch (Exception e) {
            // Any exception ends the cleanup at that point, so the later deletion steps are
            // skipped, and it is only printed.
            e.printStackTrace();
        }
    }
}
