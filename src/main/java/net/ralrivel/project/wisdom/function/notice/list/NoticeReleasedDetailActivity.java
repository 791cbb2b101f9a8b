/*
 * Shows the full details of one notice and refreshes them from the server each time the screen
 * resumes. onCreate reads the notice id from the launching intent, clears its read and sign
 * notifications and binds the views. onResume sends an async detail request for that id and the
 * current user, and the handler fills the views from the returned NoticeDetailDataEntity. The
 * handler also stores mEntity and mNeedSign, which onClick later passes to the forward screen and
 * the sign/read list screen. Tapping an attachment opens either an image gallery of all image
 * attachments or a single-file preview.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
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
 *@Description: 通告详情
 */
public class NoticeReleasedDetailActivity extends SubFragmentActivity implements View.OnClickListener  {
    /** 标题 */
    private TextView mTvTitle;
    /** 发布人 */
    private TextView mTvReleaseRealName;
    /** 附件数量 */
    private TextView mTvAttachmentNum;
    /** 发布时间 */
    private TextView mTvReleaseDate;
    /** 地点信息 */
    private TextView mTvLocation;
    /** 附件 */
    private LinearLayout mLlayAttachment;
    /** 附件 */
    private TextView mTvAttachmentNumSize;
    /** 附件列表 */
    private GridView mGvAttachment;
    /** 内容 */
    private TextView mTvContent;
    /** 语音父指 */
    private RelativeLayout mRlayVoice;
    /** 语音播放按钮 */
    private ImageView mIvVoice;
    /** 语音播放时间 */
    private TextView mTvVoiceTime;
    /** 需要签署父指 */
    private LinearLayout mLlaySign;
    /** 签名已读 实例 */
    private TextView mTvSignReadTxt;
    /** 未签收 未读 实例 */
    private TextView mTvUnSignReadTxt;
    /** 通告ID */
    private String mResId;
    /** 附件适配器 */
    private NoticeDetailAttachmentListAdapter mAttachmentAdapter;
    /** 当前界面的数据对象 */
    private NoticeDetailDataEntity mEntity;
    /** scrollView */
    private ScrollView mSvContainer;
    /** 发布时候是否需要签收 */
    private int mNeedSign;

    /**
     * Inflates the layout before setContentView and binds views only after it, because initView's
     * findViewById calls search the content view set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_released_detail, null);
        
        this.setContentView(view,false,false);
        //设置控件的显示隐藏
        super.setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE, View.VISIBLE);
        // Relabels the header's right button as forward; its click arrives in onClick below, which
        // starts NoticeReleaseActivity.
        mRightBtn.setText("转发");
        mRightBtn.setOnClickListener(this);
        
        mTitle.setText(appContext.getNoticeString(R.string.notice_detail, appContext.getNoticeAlias()));
        
        // The notice id is this screen's only input; it keys the notifications cleared below, the
        // detail request and the sign/read screen opened from onClick.
        mResId = this.getIntent().getStringExtra("resId");
        
        //清除通告的已读和签收通知
        NotifationManager.getInstance().cleanNotification(mResId + NoticeCmdTypeEnum.Read.getValue());
        NotifationManager.getInstance().cleanNotification(mResId + NoticeCmdTypeEnum.Sign.getValue());
        
        // Must run after setContentView above, otherwise the lookups in initView would not find
        // the inflated views.
        this.initView();
    }

    /** 初始化控件 */
    private void initView() {
        mSvContainer = (ScrollView) this.findViewById(R.id.activity_notice_released_detail_container_sv);
        mTvTitle = (TextView) this.findViewById(R.id.activity_notice_released_detail_title);
        // 附件数量
        mTvAttachmentNum = (TextView) this.findViewById(R.id.activity_notice_released_detail_attachment_num);
        // Tapping the attachment count scrolls the container down to the attachment grid (see
        // onClick).
        mTvAttachmentNum.setOnClickListener(this);
        mTvReleaseRealName = (TextView) this.findViewById(R.id.activity_notice_released_detail_release_real_name);
        mTvReleaseDate = (TextView) this.findViewById(R.id.activity_notice_released_detail_release_date);
        mTvLocation = (TextView) this.findViewById(R.id.activity_notice_released_detail_location);
        mLlayAttachment = (LinearLayout) this.findViewById(R.id.activity_notice_released_detail_attachment_llay);
        mLlayAttachment.setOnClickListener(this);
        mTvAttachmentNumSize = (TextView) this.findViewById(R.id.activity_notice_released_detail_attachment_num_size);
        mGvAttachment = (GridView) this.findViewById(R.id.activity_notice_released_detail_attachment_gv);
        mTvContent = (TextView) this.findViewById(R.id.activity_notice_released_detail_content);
        mRlayVoice = (RelativeLayout) this.findViewById(R.id.activity_notice_released_detail_voice_parent);
        mIvVoice = (ImageView) this.findViewById(R.id.activity_notice_released_detail_voice_img);
        mTvVoiceTime = (TextView) this.findViewById(R.id.activity_notice_released_detail_voice_time);
        mLlaySign = (LinearLayout) this.findViewById(R.id.activity_notice_released_detail_sign_parent);
        // Tapping the sign/read summary opens the list of who has signed or read the notice.
        mLlaySign.setOnClickListener(this);
    
        mTvSignReadTxt = (TextView) this.findViewById(R.id.activity_notice_released_detail_sign_read_txt);
        mTvUnSignReadTxt = (TextView) this.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt);
        
    }

    /**
     * The request is sent on every resume rather than once in onCreate, so returning from the
     * forward or sign/read screens reloads current counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // The dialog opened here is cancelled at the top of handleMessage, whichever way the
        // request ends.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("resId", mResId);
        param.put("userId", userManager.getCurrentUser().getUserId());
        
        // Vars.NOTICE_DETAIL_REQUEST is the tag the handler matches against msg.arg1; on success
        // msg.obj is cast to NoticeDetailDataEntity, on failure to a String message.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DETAIL_URI, Configs.VERSION_1, param, handler, 
                Vars.NOTICE_DETAIL_REQUEST, NoticeDetailDataEntity.class);
    }
    
    /**
     * @Description: 通过handler处理异步请求结果
     */
    private Handler handler = new Handler() {
        // Cancels the loading dialog before looking at the request tag, so any message reaching
        // this handler closes it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.NOTICE_DETAIL_REQUEST:
                // 判断返回码，0说明接收成功，非0为失败
                if (msg.arg2 == 0) {
                    // 获取数据
                   mEntity = (NoticeDetailDataEntity) msg.obj;

                    // 标题
                    mTvTitle.setText(mEntity.getTitle());

                    // 发布人
                    mTvReleaseRealName.setText(mEntity.getAuthor());

                    // 发布时间
                    mTvReleaseDate.setText(DateUtils.getYMDHMForDayOfWeek(mEntity.getCreateTime()));

                    // 地点
                    String mTvLocationTxt = mEntity.getLocation();
                    // A null or empty location blanks the text and hides the row entirely instead
                    // of leaving an empty line.
                    mTvLocation.setText(StringUtil.isNotEmpty(mTvLocationTxt) ? mTvLocationTxt : "");
                    mTvLocation.setVisibility(StringUtil.isNotEmpty(mTvLocationTxt) ? View.VISIBLE : View.GONE);

                    // 附件数量
                    mTvAttachmentNumSize.setText(String.format(getResources().getString(R.string.notice_released_detail_attachment_num), mEntity
                            .getAttachCount()));

                    // 内容或语音
                    if (mEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
                        // 文字
                        mTvContent.setVisibility(View.VISIBLE);
                        // Text and voice are exclusive: exactly one of the content view and the
                        // voice row is visible after each response.
                        mRlayVoice.setVisibility(View.GONE);
                        mTvContent.setText(mEntity.getContent());
                    } else {
                        // 语音
                        mTvContent.setVisibility(View.GONE);
                        // Any content type other than Text is treated as voice; the play listener
                        // gets the download path, the full URL built from the current SFS root
                        // plus the entity's relative URL, the length and the icon it may animate.
                        mRlayVoice.setVisibility(View.VISIBLE);
                        // 设置语音播放监听
                        mRlayVoice.setOnClickListener(new VoicePlayListener(NoticeReleasedDetailActivity.this,
                                Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mEntity.getUrl(), mEntity
                                        .getVoiceLength(), mIvVoice));
                        // 时间长度
                        mTvVoiceTime.setText(String.valueOf(mEntity.getVoiceLength()) + "\"");
                    }
                    
                    // Kept in a field so onClick can pass it to the sign/read screen; it stays at
                    // the int default 0 until a response has been handled.
                    mNeedSign = mEntity.getNeedSign();
                  //签收
                    if(mNeedSign == BooleanEnum.True.getValue()){
                        // For a notice that needs signing the counters show signed and unsigned;
                        // for example sendNum 30 and signNum 12 display 12 signed and 18 unsigned.
                        mTvSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_sign),
                                mEntity.getSignNum()));
                        mTvUnSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_unsign),
                                mEntity.getSendNum() - mEntity.getSignNum()));
                    }else{
                        // Without signing the same pair shows read and unread, e.g. sendNum 30 and
                        // readNum 25 give 25 read and 5 unread.
                        mTvSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_read),
                                mEntity.getReadNum()));
                        mTvUnSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_unread),
                                mEntity.getSendNum() - mEntity.getReadNum()));
                    }
                   
                    // An attach count of zero hides both the attachment section and the count
                    // link; any other count shows them, but the grid is only filled when the
                    // attachment list is non-null and non-empty.
                    if(mEntity.getAttachCount() == 0){
                        mLlayAttachment.setVisibility(View.GONE);
                        mTvAttachmentNum.setVisibility(View.GONE);
                    }else{
                        mLlayAttachment.setVisibility(View.VISIBLE);
                        mLlayAttachment.setOnClickListener(NoticeReleasedDetailActivity.this);
                        mTvAttachmentNum.setVisibility(View.VISIBLE);
                        mTvAttachmentNum.setText(String.valueOf(mEntity.getAttachCount()));
                        final List<NoticeAttachEntity> attachList = mEntity.getAttachList();
                        if(attachList != null && !attachList.isEmpty()){
                            // A fresh adapter is built on every successful response, so a reload
                            // on resume replaces the previous grid contents.
                            mAttachmentAdapter = new NoticeDetailAttachmentListAdapter(NoticeReleasedDetailActivity.this,attachList);

                            //点击附件的监听器
                            mAttachmentAdapter.setOnItemClickListener(new net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeDetailAttachmentListAdapter.OnItemClickListener() {
                                
                                @Override
                                public void onItemClick(int position) {
                                    // The position indexes the same attachList the adapter was
                                    // built from, which the final local keeps reachable from this
                                    // listener.
                                    NoticeAttachEntity nae = attachList.get(position);
                                    int fileType = getFileType(nae.getUrl());
                                    
                                    if(fileType == FileTypeEnum.Jpg.getValue()
                                            || fileType == FileTypeEnum.Jpeg.getValue()
                                            || fileType == FileTypeEnum.Png.getValue()){
                                        //点击的是否是图片,如果是图片，就会去寻找所有的图片列表用以显示
                                        ArrayList<String> dataList = new ArrayList<String>();
                                        // Collects every image attachment in list order as a full
                                        // URL so the gallery can page through all of them, not
                                        // just the tapped one.
                                        for (Iterator iterator = attachList.iterator(); iterator.hasNext();) {
                                            NoticeAttachEntity nae2 =(NoticeAttachEntity) iterator.next();
                                            int fileType2 = getFileType(nae2.getUrl());
                                            if(fileType2 == FileTypeEnum.Jpg.getValue()
                                                    || fileType2 == FileTypeEnum.Jpeg.getValue()
                                                    || fileType2 == FileTypeEnum.Png.getValue()){
                                                dataList.add(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + nae2.getUrl());
                                            }
                                        }

                                        Intent i = new Intent(NoticeReleasedDetailActivity.this,PreviewImageActivity.class);
                                        i.putExtra("imageList", dataList);
                                        // The start index is found by string equality in the
                                        // gallery list; e.g. attachments a.jpg, b.pdf, c.png give
                                        // a list of two URLs and tapping c.png starts at index 1.
                                        // Two attachments with the same URL would both open at the
                                        // first match.
                                        i.putExtra("index", dataList.indexOf(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + nae.getUrl()));
                                        i.putExtra("showTitle", true);
                                        startActivity(i);
                                    }else{
                                        //比如pdf，是否可以预览
                                        Intent i = new Intent(NoticeReleasedDetailActivity.this,PreviewFileActivity.class);
                                        // Non-image attachments go to the file preview with their
                                        // type, display name and full URL built from the same SFS
                                        // root.
                                        i.putExtra("fileType", fileType);
                                        i.putExtra("fileName", nae.getAttachName());
                                        i.putExtra("fileUrl", HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + nae.getUrl());
                                        startActivity(i);
                                    }
                                }
                            });
                            
                            // The grid only gets an adapter here, so with an empty list it keeps
                            // whatever adapter it had before.
                            mGvAttachment.setAdapter(mAttachmentAdapter);
                        }

                    }
                } else {
                    // 说明接收失败
                    String errMsg = (String) msg.obj;
                    // On failure the views keep the values from the last successful load and only
                    // a short toast shows the server message.
                    Toast.makeText(NoticeReleasedDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.base_header_right_btn:
            //转发
            Intent i = new Intent(NoticeReleasedDetailActivity.this, NoticeReleaseActivity.class);
            // Forwards the whole loaded entity, with a target value telling NoticeReleaseActivity
            // this is a forward rather than a new release.
            i.putExtra("notice", mEntity);
            i.putExtra("comTarget", ReleasedNoticeTargetEnum.Forward.getValue());
            startActivity(i);
            break;
        case R.id.activity_notice_released_detail_sign_parent:
            //签收 or 已读
            Intent i2 = new Intent(NoticeReleasedDetailActivity.this, NoticeSignReadActivity.class);
            // Passes the sign flag and notice id so the list screen can show signers or readers of
            // the same notice.
            i2.putExtra("needSign", mNeedSign);
            i2.putExtra("resId", mResId);
            startActivity(i2);
            break;
        case R.id.activity_notice_released_detail_attachment_num:
            //附件数量
            mSvContainer.post(new Runnable() {
                @Override
                public void run() {
                    //滚动到附件的位置
                    int loc[] = new int[2];
                    mGvAttachment.getLocationOnScreen(loc);
                    // Scrolls so the grid's top sits at the bottom of the viewport; e.g. grid top
                    // at 1500 px on screen with a 1000 px container gives a scroll to 500. A
                    // negative result, when the grid is already in view, is clamped to 0.
                    int scrollH = loc[1] - mSvContainer.getMeasuredHeight();
                    scrollH = scrollH < 0 ? 0 : scrollH;
                    mSvContainer.smoothScrollTo(0, scrollH);
                }
            });
            break;
        default:
            break;
        }
    }
}
