/*
 * Shows one received notice to the current user and lets them sign it, jump to its attachments,
 * preview them, or forward it. onCreate reads the notice id from the intent, clears its
 * notification and sets up the header. onResume sends the detail request each time the screen
 * comes back. The shared handler takes both the detail reply and the sign reply, fills the views
 * and keeps the reply in mEntity, which the forward button later hands on. Students get no forward
 * button.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 已收公告详情界面
 */
public class NoticeReceivedDetailActivity extends SubFragmentActivity  implements View.OnClickListener{

    private LinearLayout mLlayAttachment;

    private GridView mGvAttachment;
    private TextView mTvReceiveRealName;
    private TextView mTvReceiveDate;
    private TextView mTvTitleTitle;
    private TextView mTvLocation;
    private TextView mTvAttachmentNumSize;
    private TextView mTvAttachmentNum;
    private TextView mTvContent;
    private RelativeLayout mRlayVoice;
    private TextView mTvVoiceTime;
    private ImageView mIvVoice;
    private NoticeDetailAttachmentListAdapter mAttachmentAdapter;
    private ScrollView mSvContainer;
    /**
     * Notice id taken from the "resId" extra and sent with both the detail and the sign request;
     * getStringExtra gives null when the extra is absent.
     */
    private String mResId;
    /**
     * Set by each successful detail reply and null before the first one; the forward button passes
     * it on unchanged.
     */
    private NoticeDetailDataEntity mEntity;
    private LinearLayout mLlaySign;
    private TextView mTvSign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_received_detail, null);
        setContentView(view, false, false);
        // The last visibility argument uses the same role test as the block below, which gives the
        // forward button its text and listener only for non-students.
        setControlVisible(View.GONE, View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,isStudent()?View.GONE:View.VISIBLE);

        if(!isStudent()){
            mRightBtn.setText("转发");
            mRightBtn.setOnClickListener(this);
        }

        mTitle.setText(appContext.getNoticeString(R.string.notice_detail,appContext.getNoticeAlias()));

        mResId = getIntent().getStringExtra("resId");
        
        NotifationManager notifationManager = NotifationManager.getInstance();
        // The notification for this notice is cleared on every open, but the unread counter drops
        // only when the launch carried isNotification, which NoticeRedirectActivity sets to true.
        notifationManager.cleanNotification(mResId);
        if(getIntent().getBooleanExtra("isNotification", false)){
            // The result is clamped at zero, so a counter already at 0 becomes -1 here and is
            // stored back as 0.
            int count = notifationManager.getNoticeUnReadNum()-1;
            notifationManager.setNoticeUnReadNum(count>=0?count:0);
        }
        // Views must be bound here, before onResume sends the request, because the handler writes
        // into them.
        initView();
    }

    private void initView() {
        mSvContainer = (ScrollView) findViewById(R.id.activity_notice_received_detail_container_sv);
        mTvTitleTitle = (TextView)findViewById(R.id.activity_notice_received_detail_title);
        mTvAttachmentNum = (TextView) findViewById(R.id.activity_notice_received_detail_attachment_num);
        mTvAttachmentNum.setOnClickListener(this);
        mTvReceiveRealName = (TextView) findViewById(R.id.activity_notice_received_detail_release_real_name);
        mTvReceiveDate = (TextView) findViewById(R.id.activity_notice_received_detail_release_date);
        mTvLocation = (TextView) findViewById(R.id.activity_notice_received_detail_location);
        mLlayAttachment = (LinearLayout) findViewById(R.id.activity_notice_received_detail_attachment_llay);
        mTvAttachmentNumSize = (TextView) findViewById(R.id.activity_notice_received_detail_attachment_num_size);
        mGvAttachment = (GridView) findViewById(R.id.activity_notice_received_detail_attachment_gv);

        mTvContent = (TextView) findViewById(R.id.activity_notice_received_detail_content);
        mRlayVoice = (RelativeLayout) findViewById(R.id.activity_notice_received_detail_voice_parent);
        mIvVoice = (ImageView) findViewById(R.id.activity_notice_received_detail_voice_img);
        mTvVoiceTime = (TextView) findViewById(R.id.activity_notice_received_detail_voice_time);
        
        mLlaySign = (LinearLayout) findViewById(R.id.activity_notice_received_detail_sign_LinearLayout);
        mTvSign = (TextView) findViewById(R.id.activity_notice_received_detail_sign);
        mTvSign.setOnClickListener(this);
    }


    /**
     * Runs on every resume, so coming back from a preview or the forward screen reloads the notice
     * and its sign state; the handler closes the loading dialog on any reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("resId", mResId);
        
        params.put("userId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DETAIL_URI, Configs.VERSION_1, params, handler, 
                Vars.NOTICE_DETAIL_REQUEST, NoticeDetailDataEntity.class);
    }

    /**
     * The code reads each reply as: arg1 is the request code given to sendAsyncPostRequest, arg2
     * is zero on success with the parsed entity in obj, and otherwise obj holds a message string
     * that is shown as a toast.
     */
    private Handler handler =  new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed first for every message, whichever request it answers, so a
            // failed reply also clears the loading state.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.NOTICE_DETAIL_REQUEST:
                if (msg.arg2 != 0) {
                    String m = (String) msg.obj;
                    Toast.makeText(NoticeReceivedDetailActivity.this, m, Toast.LENGTH_SHORT).show();
                } else {
                    mEntity = (NoticeDetailDataEntity) msg.obj;
                    mTvTitleTitle.setText(mEntity.getTitle());
                    mTvReceiveRealName.setText(mEntity.getAuthor());
                    mTvReceiveDate.setText(DateUtils.getYMDHMForDayOfWeek(mEntity.getCreateTime()));
                    String locationTxt = mEntity.getLocation(); 
                    // A null or empty location shows as blank text and hides the row, so it takes
                    // no space.
                    mTvLocation.setText(StringUtil.isNotEmpty(locationTxt) ?locationTxt:""); 
                    mTvLocation.setVisibility(StringUtil.isNotEmpty(locationTxt) ? View.VISIBLE : View.GONE);  
                    // Fills the attachment count into the format string from resources.
                    mTvAttachmentNumSize.setText(String.format(getResources().getString(R.string.notice_released_detail_attachment_num), mEntity.getAttachCount()));
                    // The sign row appears only when needSign equals the True value; signFlag then
                    // decides whether the label takes the signed look.
                    mLlaySign.setVisibility(mEntity.getNeedSign() == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
                    if (mEntity.getSignFlag() == BooleanEnum.True.getValue()) {
                        showSigned();
                    }
                    
                    // Any content type other than Text is handled as voice: the listener gets the
                    // save path, the full URL (current file-server root plus the notice's relative
                    // url), the length and the icon to animate.
                    if(mEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()){
                        mTvContent.setVisibility(View.VISIBLE);
                        mRlayVoice.setVisibility(View.GONE);
                        mTvContent.setText(mEntity.getContent());
                    }else{
                        mTvContent.setVisibility(View.GONE);
                        mRlayVoice.setVisibility(View.VISIBLE);
                        mRlayVoice.setOnClickListener(new VoicePlayListener(NoticeReceivedDetailActivity.this, Configs.VOICE_DOWNLOAD_SAVE_PATH,
                                HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+mEntity.getUrl(), mEntity.getVoiceLength(),
                                mIvVoice));
                        // Length shown with a trailing double quote, so a voiceLength of 12 reads
                        // 12".
                        mTvVoiceTime.setText(String.valueOf(mEntity.getVoiceLength())+"\"");
                    }


                    // A count of zero hides the attachment section and the jump link. Otherwise
                    // the link shows the count, while the grid is filled only when the list itself
                    // is non-empty.
                    if (mEntity.getAttachCount() == 0) {
                        mLlayAttachment.setVisibility(View.GONE);
                        mTvAttachmentNum.setVisibility(View.GONE);
                    } else{
                        mLlayAttachment.setVisibility(View.VISIBLE);
                        mLlayAttachment.setOnClickListener(NoticeReceivedDetailActivity.this);
                        mTvAttachmentNum.setVisibility(View.VISIBLE);
                        mTvAttachmentNum.setText(String.valueOf(mEntity.getAttachCount()));
                        final List<NoticeAttachEntity> attachList = mEntity.getAttachList();
                        if(attachList != null && !attachList.isEmpty()) {
                            // A new adapter is built on each successful reply, so a reload
                            // replaces the grid contents.
                            mAttachmentAdapter = new NoticeDetailAttachmentListAdapter(NoticeReceivedDetailActivity.this, attachList);
                            mAttachmentAdapter.setOnItemClickListener(new NoticeDetailAttachmentListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // position indexes attachList, the same list the adapter was
                                    // given, so both stay in step.
                                    NoticeAttachEntity itemData = attachList.get(position);
                                    int fileType = getFileType(itemData.getUrl());
                                    // A tapped image opens a gallery of every jpg, jpeg and png
                                    // attachment in list order. For attachments [a.png, b.pdf,
                                    // c.jpg], tapping c.jpg builds [root+a.png, root+c.jpg] with
                                    // index 1.
                                    if(fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
                                        ArrayList<String> dataList = new ArrayList<String>();
                                        for(NoticeAttachEntity item : attachList) {
                                            int itemFileType = getFileType(item.getUrl());
                                            if(itemFileType == FileTypeEnum.Jpg.getValue() || itemFileType == FileTypeEnum.Jpeg.getValue() || itemFileType == FileTypeEnum.Png.getValue()) {
                                                dataList.add(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + item.getUrl());
                                            }
                                        }
                                        Intent intent = new Intent(NoticeReceivedDetailActivity.this, PreviewImageActivity.class);
                                        intent.putExtra("imageList", dataList);
                                        // indexOf returns the first match, so if two attachments
                                        // share a URL, tapping the second opens the gallery at the
                                        // first.
                                        intent.putExtra("index", dataList.indexOf(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + itemData.getUrl()));
                                        intent.putExtra("showTitle", true);
                                        startActivity(intent);
                                    }else{
                                        // Any other type opens the file preview with its type
                                        // code, display name and full URL.
                                        Intent intent = new Intent(NoticeReceivedDetailActivity.this, PreviewFileActivity.class);
                                        intent.putExtra("fileType", fileType);
                                        intent.putExtra("fileName", itemData.getAttachName());
                                        intent.putExtra("fileUrl", HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + itemData.getUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                            mGvAttachment.setAdapter(mAttachmentAdapter);
                        }
                    }
                }
                break;
            // A successful sign only switches the label here; the saved signFlag is read again on
            // the next resume.
            case Vars.NOTICE_SIGN_REQUEST:
                if(msg.arg2 != 0) {
                    String m = (String) msg.obj;
                    Toast.makeText(NoticeReceivedDetailActivity.this, m, Toast.LENGTH_SHORT).show();
                }else {
                    showSigned();
                }
                break;
            default:
                break;
            }
        };
    };

    /** The sign label as already signed, after signing here or for a notice this user has signed. */
    private void showSigned() {
        mTvSign.setText(getString(R.string.notice_received_detail_signed));
        mTvSign.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTvSign.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.activity_notice_received_detail_attachment_num:
            // Posting defers the work until after the pending layout, so the measured height and
            // screen position are current.
            mSvContainer.post(new Runnable() {
                @Override
                public void run() {
                    int y = 0;
                    int[] location = new int[2];
                    mGvAttachment.getLocationOnScreen(location);
                    // Target is the grid's on-screen top minus the scroll view's height, clamped
                    // at 0. A grid at y 1500 with a 1000-tall scroll view scrolls to 500; a grid
                    // at 800 gives 0.
                    y = location[1]-mSvContainer.getMeasuredHeight();
                    y = (y<0)?0:y;
                    mSvContainer.smoothScrollTo(0,y);
                }
            });
            break;
        case R.id.activity_notice_received_detail_sign:
            // The reply comes back to the same handler under NOTICE_SIGN_REQUEST and is parsed as
            // a CommonEntity.
            LoadingProgressDialog.showLoadingProgressDialog(NoticeReceivedDetailActivity.this, "执行操作中,请稍后...");
            Map<String, String> paramsSign = new HashMap<String, String>();
            paramsSign.put("resId", mResId);
            paramsSign.put("userId", userManager.getCurrentUser().getUserId());
            
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, paramsSign, handler, 
                    Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
            break;
        // Reached only for non-students, since only they get a listener on this button; the
        // release screen receives mEntity with the Forward target value.
        case R.id.base_header_right_btn:
            Intent intent = new Intent(this,NoticeReleaseActivity.class);
            intent.putExtra("notice",mEntity);
            intent.putExtra("comTarget",ReleasedNoticeTargetEnum.Forward.getValue());
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Compares the current user's role code with the Student value; this decides the header
     * control and the forward button in onCreate.
     */
    private boolean isStudent() {
        return userManager.getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue(); 
    }
}
