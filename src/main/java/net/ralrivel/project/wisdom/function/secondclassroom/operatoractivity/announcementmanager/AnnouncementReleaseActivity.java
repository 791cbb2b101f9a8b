/*
 * Lets a user compose an announcement with a title, content of at most 200 characters and image
 * attachments, then publish it for the activity and task ids passed in the launching intent.
 * Pressing the release button validates the fields; with no attachments the content is posted at
 * once, otherwise each existing local image is uploaded on a background thread and each result
 * comes back through the handler. The handler counts successful uploads and, once that count
 * matches the number of files queued, joins the returned server paths with commas and posts the
 * announcement. Images come from the album picker or from the camera followed by a confirm screen,
 * both through activity results that append entries to the attachment adapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.AttachmentEntity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.AlbumChooseAttachmentGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.dialog.ChooseImageDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter.AnnouncementAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 创建公告
 */
public class AnnouncementReleaseActivity extends SubFragmentActivity implements View.OnClickListener {
    
    /**缓存目录 */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    /**
     * Camera output directory; onActivityResult rebuilds the photo path from this directory and
     * localTempImageFileName, so both must match what doPhotograph handed to the camera.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    
    /** 当前对象 */
    private AnnouncementReleaseActivity mInstance;
    /** 活动ID */
    private String mActivityId;
    /** 任务ID */
    private String mTaskId;
    
    private EditText mTitleEt;
    private EditText mContentEt;
    private TextView mCountTv;
    private GridViewForScrollView mAttachmentGv;
    /**
     * Holds the attachment entries, including the add-button entry created in onCreate; the album,
     * upload and count methods all read its getDatas list.
     */
    private AnnouncementAttachmentListAdapter mAttachmentListAdapter;
    private Button mReleaseBtn;
    
    /**拍照时使用的临时文件名 */
    private static String localTempImageFileName;
    /** 上传图片失败 */
    private boolean mIsUploadImageFailed;
    /** 上传图片后的地址 */
    private List<String> mUploadImageUrlList;
    /** 需要上传的图片数 */
    private int mUploadImageCount;
    /** 已上传完成的图片数 */
    private int mUploadedImageCount;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mInstance = this;
        // The name is static, so it is restored only when the static value was lost, for example
        // when the process ended while the camera app was in front; otherwise the value set by
        // doPhotograph is kept.
        if(null != savedInstanceState && null == localTempImageFileName) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.announcement_release_title)));
        
        setContentView(R.layout.activity_release_announcement);
        
        //取得任务ID
        mTaskId = getIntent().getStringExtra("taskId");
        //取得活动ID
        mActivityId = getIntent().getStringExtra("activityId");
        
        //查找控件
        mTitleEt = (EditText)findViewById(R.id.announcement_release_title_et);
        mContentEt = (EditText)findViewById(R.id.announcement_release_content_et);
        mCountTv = (TextView)findViewById(R.id.announcement_release_count_tv);
        mAttachmentGv = (GridViewForScrollView)findViewById(R.id.announcement_release_attachment_gv);
        mReleaseBtn = (Button)findViewById(R.id.announcement_release_release_btn);
        
        //绑定事件
        mReleaseBtn.setOnClickListener(this);
        
        // Caps the content at num (200) characters and shows how many remain; word holds the
        // latest text seen in onTextChanged.
        mContentEt.addTextChangedListener(new TextWatcher() {
            int num = 200;
            int selectionStart;
            int selectionEnd;
            CharSequence word;
             
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                word = s;
            }
             
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                
            }
             
            @Override
            public void afterTextChanged(Editable s) {
                // Example: 185 characters typed gives 15 remaining; 201 gives a negative value
                // that is clamped to 0, so the counter never shows below zero.
                int number = num - s.length();
                if(number < 0){
                    number = 0;
                }
                
                if(number >= 0) {
                    mCountTv.setText(String.format(getString(R.string.announcement_release_content_num), number));
                }
                
                selectionStart = mContentEt.getSelectionStart();
                selectionEnd = mContentEt.getSelectionEnd();
                
                // When the text exceeds 200, the character just before the cursor is removed and
                // the text is set back with the cursor moved one place left, so a character typed
                // at position 201 is dropped.
                if (word.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    mContentEt.setText(s);
                    mContentEt.setSelection(tempSelection);
                }
            }
        });
                
        //附件Adapter
        List<AttachmentEntity> attachmentList = new ArrayList<AttachmentEntity>();
        // The grid starts with this single add-button entry; checkUploadImage treats a list
        // holding only this entry as having nothing to upload.
        attachmentList.add(new AttachmentEntity(true));
        mAttachmentListAdapter = new AnnouncementAttachmentListAdapter(this, attachmentList);
        mAttachmentListAdapter.setOnItemClickListener(new AnnouncementAttachmentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isAddBtn) {
                // Only the add-button cell opens the chooser; taps on existing attachments are
                // ignored here.
                if(isAddBtn) {
                    chooseImage();
                }
            }
        });
        mAttachmentGv.setAdapter(mAttachmentListAdapter);
    }
    
    /**
     * 选择图片
     */
    private void chooseImage() {
        ChooseImageDialog chooseImageDialog = new ChooseImageDialog(mInstance);
        chooseImageDialog.setOnChooseListener(new ChooseImageDialog.OnChooseListener() {

            @Override
            public void doPhotograph() {
                // Photographing needs mounted external storage; otherwise the choice does nothing.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    try {
                        // The name is the current time in milliseconds plus .png, so each shot
                        // gets a new file name.
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File filePath = FILE_PIC_SCREENSHOT;
                        if(!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        // Request code 1100 is matched in onActivityResult, which then opens the
                        // confirm screen with this same file.
                        startActivityForResult(intent, 1100);
                        
                    } catch (ActivityNotFoundException e) {
                        // Without an app that handles the capture intent, starting it fails and
                        // only the stack trace is printed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void doAlbum() {
                Intent intent = new Intent(mInstance, AlbumChooseAttachmentGroupActivity.class);
                
                ArrayList<String> selectedImageList = new ArrayList<String>();
                // Only jpg, jpeg and png entries count toward the limit of five, but every
                // non-button entry's path goes into selectedImageList for the album screen.
                int imgAttachCount = 0;
                if(null != mAttachmentListAdapter) {
                    List<AttachmentEntity> attachmentList = mAttachmentListAdapter.getDatas();
                    if(null != attachmentList && !attachmentList.isEmpty()){
                        for(AttachmentEntity item : attachmentList){
                            if(!item.isAddBtn()){
                                if(item.getFileType() == FileTypeEnum.Jpg.getValue() ||
                                        item.getFileType() == FileTypeEnum.Jpeg.getValue()||
                                        item.getFileType() == FileTypeEnum.Png.getValue()	){
                                    imgAttachCount = imgAttachCount + 1;
                                }
                                selectedImageList.add(item.getLocalFilePath());
                            }
                        }        
                    }
                }
                // Example: four images attached gives 4 and the album opens; with five attached
                // the count is 5 and only the toast is shown.
                if(imgAttachCount >= 5){
                    Toast.makeText(mInstance, "最多只能选择5张图片！，不能再选择了！", Toast.LENGTH_SHORT).show();
                }else{
                    intent.putStringArrayListExtra("selectedImageList", selectedImageList);
                    // The result returns with code 1000 and is accepted in onActivityResult when
                    // the album replies with 1001.
                    startActivityForResult(intent, 1000);
                }
            }
        });
        chooseImageDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.announcement_release_release_btn) {
            if(check()){
                release();
            }
        }
    }
    
    /**
     * 验证
     * @return true:正常，false:有异常
     */
    private boolean check() {
        boolean result = false;
        
        String title = mTitleEt.getText().toString();
        String content = mContentEt.getText().toString();
        // Title is checked before content, so with both empty only the title tip appears; the
        // method returns true only when neither is empty per StringUtil.isEmpty.
        if(StringUtil.isEmpty(title)) {
            Toast.makeText(mInstance, getString(R.string.announcement_release_enter_title_tip), Toast.LENGTH_LONG).show();
        } else if(StringUtil.isEmpty(content)) {
            Toast.makeText(mInstance, getString(R.string.announcement_release_enter_content_tip), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        
        return result;
    }
    
    /**
     * 是否有需要上传的图片
     * @return true:有需要上传的图片,false:没有需要上传的图片
     */
    private boolean checkUploadImage() {
        boolean hasUploadImage = false;
        if(null == mAttachmentListAdapter) {
            hasUploadImage = false;
        } else {
            List<AttachmentEntity> attachmentList = mAttachmentListAdapter.getDatas();
            if(null == attachmentList || attachmentList.isEmpty()) {
                hasUploadImage = false;
            } else if(attachmentList.size() == 1 && attachmentList.get(0).isAddBtn()) {
                hasUploadImage = false;
            } else {
                hasUploadImage = true;
            }
        }
        
        return hasUploadImage;
    }
    
    /**
     * 提交内容
     */
    private void releaseContent() {
        // The reply arrives on handler tagged EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST and is
        // handled by releaseAnnouncement.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("activityId", mActivityId);
        params.put("taskId", mTaskId);
        params.put("title", mTitleEt.getText().toString());
        params.put("content", mContentEt.getText().toString());
        // Holds the server paths collected in loadUploadImage, or an empty string when nothing was
        // uploaded.
        params.put("imagePath", getUploadImagePath());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_URI, 
                Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST, CommonEntity.class);
    }
    
    /**
     * 获得上传文件的路径
     * @return 上传文件的路径
     */
    private String getUploadImagePath() {
        
        StringBuilder uploadImageUrl = new StringBuilder();
        String uploadImagePath = "";
        if(null == mUploadImageUrlList || mUploadImageUrlList.isEmpty()) {
            uploadImagePath = "";
        } else {
            boolean result = false;
            // The flag adds a comma before every path but the first: ["a/1.png", "b/2.jpg"]
            // becomes "a/1.png,b/2.jpg".
            for(String imagePath : mUploadImageUrlList) {
                if(result) {
                    uploadImageUrl.append(",");
                }
                uploadImageUrl.append(imagePath);
                
                result = true;
            }
            uploadImagePath = uploadImageUrl.toString();
        }
        
        return uploadImagePath;
    }
    
    /**
     * 发布公告
     */
    private void release() {
        //没有需要上传的文件直接提交
        if(!checkUploadImage()) {
            // The loading dialog is shown here for the direct path; uploadImage shows it itself
            // before uploading.
            LoadingProgressDialog.showLoadingProgressDialog(mInstance, getString(R.string.announcement_release_releasing));
       
            releaseContent();
        } else { //有需要上传的文件，先上传文件
            
            uploadImage();
        }
    } 

    /**
     * 上传文件
     */
    private void uploadImage() {        
        if(null != mAttachmentListAdapter) {
            final List<AttachmentEntity> attachmentList = mAttachmentListAdapter.getDatas();
            if(null != attachmentList && !attachmentList.isEmpty()) {
                // Each release resets the result list, failure flag and both counters, so a retry
                // after a failed upload starts from zero.
                mUploadImageUrlList = new ArrayList<String>();
                mIsUploadImageFailed = false;
                mUploadedImageCount = 0;
                mUploadImageCount = 0;
                for(AttachmentEntity item : attachmentList) {
                    // Only entries with a non-empty path whose file exists are counted; the worker
                    // below applies the same tests, so the number of uploads sent matches
                    // mUploadImageCount.
                    if(!item.isAddBtn() && !StringUtil.isEmpty(item.getLocalFilePath())
                            && new File(item.getLocalFilePath()).exists()) {
                        mUploadImageCount++;
                    }
                }
    
                //显示进度
                LoadingProgressDialog.showLoadingProgressDialog(mInstance, getString(R.string.announcement_release_releasing));
                // When every attached path is missing, nothing is uploaded and the content is
                // posted without images.
                if(mUploadImageCount == 0) {
                    releaseContent();
                    return;
                }
                
                // Uploads run off the main thread; each result is delivered to handler, which was
                // created with the activity on the main thread, so loadUploadImage and the
                // counters it updates run there.
                AppContext.getInstance().executeThread(new Runnable() {
            
                    @Override
                    public void run() {
                        for(AttachmentEntity item : attachmentList) {
                            if(mIsUploadImageFailed) {
                                break;
                            }
                            
                            if(!item.isAddBtn()) {
                                String imagePath = item.getLocalFilePath();
                                if(StringUtil.isEmpty(imagePath)) {
                                    continue;
                                }
                                
                                File file = new File(imagePath);
                                if(!file.exists()) {
                                    continue;
                                }
                                
                                Map<String, String> params = new HashMap<String, String>();
                                // Each upload carries the current tenant code and sends the file
                                // under the form field name file to the upload address from
                                // HttpRootUrlManager.
                                params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                                WisdomHttpUtil.uploadImageAttachment(HttpRootUrlManager.getInstance().getCurrentAttachmentUploadHttp(), 
                                        handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", 
                                        file, params, HomeworkAttachEntity.class);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     *  加载上传文件结果
     * @param msg 异步消息
     */
    private void loadUploadImage(Message msg) {
        // arg2 is nonzero on failure and obj then holds the error text; the dialog is closed so
        // the user can press release again.
        if(msg.arg2 != 0) {
                
            LoadingProgressDialog.cancelLoadingDialog();
            
            String message = (String)msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
            
            // On an error the upload loop stops before the remaining files.
            mIsUploadImageFailed = true;
        } else {
            try {
                HomeworkAttachEntity result = (HomeworkAttachEntity)msg.obj;
                if(null != result) {
                    // Example: folder img, key abc and extension png give img/abc.png.
                    String imgPath = result.getFolder() + "/" + result.getFileKey()
                            + "." + result.getExtName();
                    // A path that is already in the list is not added a second time.
                    if(null != mUploadImageUrlList && !mUploadImageUrlList.contains(imgPath)) {
                        mUploadImageUrlList.add(imgPath);
                    }
                    // The counter rises even when a duplicate path was not added, so the
                    // comparison below tracks replies rather than list size.
                    mUploadedImageCount++;
                    
                    // Publishing starts once every file counted for upload has returned a
                    // result.
                    if(mUploadedImageCount == mUploadImageCount) {
                        //发布内容
                        releaseContent();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * 异步结果
     * @param msg 异步消息
     */
    private void releaseAnnouncement(Message msg) {
        // The dialog is closed on both outcomes; only success shows the tip and closes the screen,
        // so on failure the form stays filled for another try.
        LoadingProgressDialog.cancelLoadingDialog();
        
        if(msg.arg2 != 0) {
            String message = (String)msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, getString(R.string.announcement_release_release_success_tip), Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can rebuild the camera file path if the activity is recreated while
        // the camera is open.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Either request/result pair carries the chosen album paths in imagePaths; each becomes a
        // non-button entry appended to the adapter.
        if((requestCode == 1000 && resultCode == 1001)
                || (requestCode == 1002 && resultCode == 1003)) {
            //相册选择
            ArrayList<String> list = data.getStringArrayListExtra("imagePaths");
            if(null == list || list.isEmpty()) {
                return;
            }
            
            List<AttachmentEntity> dataList = new ArrayList<AttachmentEntity>();
            for(String item : list) {
                dataList.add(new AttachmentEntity(item, false));
            }
            
            if(null != mAttachmentListAdapter) {
                mAttachmentListAdapter.addDataList(dataList);
                mAttachmentListAdapter.notifyDataSetChanged();
            }
        }
        
        if(requestCode == 1100 && resultCode == RESULT_OK) {
            // The camera wrote to this file, so the path is rebuilt from the same directory and
            // saved name and passed to the confirm screen under code 1101.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(this, PhotographChooseAttachmentActivity.class);
            intent.putExtra("photoPath", file.getAbsolutePath());
            startActivityForResult(intent, 1101);
        }
        
        // The confirm screen returns 1102 with the final photoPath, which is appended as one
        // attachment.
        if(requestCode == 1101 && resultCode == 1102) {
            String photoPath = data.getStringExtra("photoPath");
         
            if(null != mAttachmentListAdapter) {
                mAttachmentListAdapter.addData(new AttachmentEntity(photoPath, false));
                mAttachmentListAdapter.notifyDataSetChanged();
            }
        }
    }
    
      private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies are told apart by arg1, the tag each WisdomHttpUtil call was given; any
            // other tag is ignored.
            switch(msg.arg1) {
            /** 加载附件信息 */
            case Vars.COMMON_FILE_UPLOAD_REQUEST:
                loadUploadImage(msg);
                break;
            case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST:
                releaseAnnouncement(msg);
                break;
            }
        }
      };
}
