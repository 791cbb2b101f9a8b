/*
 * Lets a user write a homework answer, with optional text and required attachments, and submits it
 * to the server. Attachments come from three places: earlier uploaded files passed in the intent,
 * picker activities started for a result, and the camera. All of them are kept in mList, with an
 * add-button entry that always stays last. On submit, local files are uploaded from a worker
 * thread, and each upload reply arriving on the handler sends a save-file request. Once save-file
 * replies match the counted local files, the homework submit request goes out with the
 * comma-joined file keys. Save-file and submit replies arrive through handleMessage, and a
 * successful submit returns result 1002 and finishes.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.HomeworkUploadAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.AddFileGridAdapter;
import net.ralrivel.project.wisdom.function.notice.release.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 作业写作界面
 * 
 */
public class HomeworkWriteActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage
{

    /**
     * Adapter over mList; it is notified after each batch of insertions made in onActivityResult.
     */
    private AddFileGridAdapter mAdapter;
    private TextView mDataBankUploading;
    private TextView mPhotoUploading;
    private TextView mThisLocalityUploading;
    private TextView mShootUploading;
    private TextView mCancelUploading;
    /**
     * Attachments shown in the grid. New entries are inserted at index 0, so the add-button entry
     * appended in initView stays last, and the real attachment count is size() - 1.
     */
    private List<NoticeAttachEntity> mList;
    private Dialog mDialog;
    private GridViewForScrollView mGridView;
    private Button mHomeworkSubmit;
    /**
     * Latest successful upload reply; initDataSaveFile reads it right after fileUpLoadHandle
     * stores it.
     */
    private HomeworkAttachEntity mHomeworkAttachEntity;
    private String mHomeworkId;
    private String mCourseVersionId;
    private String mCourseActivityId;
    private String mContent;
    /**
     * Image count, limited to 5 at submit. After an image pick it is recomputed as mList.size() -
     * 1 - mAttachTotalNum, not incremented.
     */
    private int mImageTotalNum;
    /**
     * Non-image count, limited to 10 at submit. After a file pick it is recomputed as mList.size()
     * - 1 - mImageTotalNum.
     */
    private int mAttachTotalNum;
    /**
     * Created anew by each upload run; it holds the number of local files to send and the number
     * of save-file replies received so far.
     */
    private HomeworkUploadAttachEntity mHomeworkUploadAttachEntity;
    /**
     * Set by a failed upload reply; the worker loop checks it before sending the next file.
     */
    private boolean mIsUploadFileFailed;
    /**
     * File keys from successful upload replies, cleared at the start of each upload run and joined
     * by getFileKey.
     */
    private List<String> mFileKeyList;
    private StringBuilder mFileKey;
    /**
     * Files already uploaded, passed in the intent; may be null, in which case nothing is
     * preloaded.
     */
    private List<UploadFileEntity> mUploadFileList;
    /**
     * When it equals BooleanEnum.True's value the text area is shown and text is required; it
     * defaults to 0 when the extra is absent.
     */
    private int mWriteType;
    
    private EditText mHomeworkAnswerContent;
    private LinearLayout mEditTextLinear;
    private LinearLayout mGridviewLinear;
    private LinearLayout mHomeworkContentWriteLl;
    
    /**
     * 文件系统路径
     */
    private final static File FILE_SDCARD = Environment.getExternalStorageDirectory();

    /**
     * Temp root under external storage; camera shots are written to its images/screenshots child.
     */
    private final static File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    /**
     * 截屏路径(原图)
     */
    private final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Static name of the pending camera image. It is set before the capture intent starts and read
     * when the capture returns, so it must outlive a recreated activity.
     */
    private static String localTempImageFileName;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The saved name is restored only when the static field is empty; a value still held by
        // the static field takes precedence.
        if (savedInstanceState != null && localTempImageFileName == null)
        {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        setContentView(R.layout.activity_homework_write);
        setControlVisible(View.GONE,
                          View.VISIBLE,
                          View.GONE,
                          View.VISIBLE,
                          View.GONE,
                          View.GONE);
        setHeaderTitle(getString(R.string.write_homework));
        
        Intent intent = getIntent();
        this.mCourseVersionId = intent.getStringExtra("courseVersionId");
        this.mCourseActivityId = intent.getStringExtra("courseActivityId");
        Log.e("tag", "HomeworkWriteActivity" + this.mCourseActivityId);
        this.mHomeworkId = intent.getStringExtra("homeworkId");
        this.mContent = intent.getStringExtra("content");
        // Unchecked cast of the serializable extra; a missing extra leaves the field null.
        this.mUploadFileList = (List<UploadFileEntity>) intent.getSerializableExtra("uploadFileList");
        this.mWriteType = intent.getIntExtra("writeType", 0);
        
        mFileKeyList = new ArrayList<String>();
        mList = new ArrayList<NoticeAttachEntity>();
        
        // Must run before initView so preloaded files sit ahead of the add-button entry that
        // initView appends.
        setListToNoticeAttachEntity();
        initView();
        
        
        // Both the content container and the edit-text row follow the write type; onClick later
        // reads the container's visibility to decide whether text is required.
        if(this.mWriteType == BooleanEnum.True.getValue()){
            this.mHomeworkContentWriteLl.setVisibility(View.VISIBLE);
            this.mEditTextLinear.setVisibility(View.VISIBLE);
        }else
        {
            this.mHomeworkContentWriteLl.setVisibility(View.GONE);
            this.mEditTextLinear.setVisibility(View.GONE);
        }
    }
    
    private void initView()
    {
        // Binds the views, appends the add-button entry, attaches the adapter and fills in any
        // passed-in text.
        this.mHomeworkAnswerContent = (EditText) findViewById(R.id.homework_answer_content);
        this.mGridView = (GridViewForScrollView) findViewById(R.id.add_file_gridview);
        this.mHomeworkSubmit = (Button) findViewById(R.id.homework_submit_btn);
        this.mEditTextLinear = (LinearLayout) findViewById(R.id.edittext_linear);
        this.mGridviewLinear = (LinearLayout) findViewById(R.id.gridview_linear);
        this.mHomeworkContentWriteLl = (LinearLayout) findViewById(R.id.homework_content_write_ll);
        
        this.mHomeworkAnswerContent.setOnClickListener(this);
        this.mHomeworkSubmit.setOnClickListener(this);
        
        NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
        noticeAttachEntity.setAddButton(true);
        // The add-button entry is added after the preloaded files, which makes it the last item.
        this.mList.add(noticeAttachEntity);
        this.mAdapter = new AddFileGridAdapter(HomeworkWriteActivity.this, this.mList);
        this.mGridView.setAdapter(mAdapter);
        
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the last position, the add button, opens the source chooser; taps on
                // attachments do nothing here.
                if (position == HomeworkWriteActivity.this.mList.size() - 1)
                {
                    showDialog();
                }
            }
        });
        // Pre-fills the answer with text passed in the intent, for editing an earlier answer.
        if(StringUtil.isNotEmpty(this.mContent))
        {
            this.mHomeworkAnswerContent.setText(this.mContent);
        }
    }
    
    private void initDataHomeworkSubmit()
    {
        // mFileKey is rebuilt from mFileKeyList before the params are built. With no uploads in
        // this run, addedAttach is sent as an empty string.
        getFileKey();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("homeworkId", mHomeworkId);
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        // mContent is taken from the edit text in onClick, or set to a single space when the text
        // area is hidden.
        params.put("content", mContent);
        params.put("addedAttach", mFileKey.toString());
        // No deletions are ever sent from this screen.
        params.put("deletedAttach", "");
        // The reply comes back to handleMessage under HOMEWORK_SUBMIT_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_SUBMIT_URI,
                Configs.VERSION_1,
                params,
                getActivityHandler(this),
                Vars.HOMEWORK_SUBMIT_REQUEST,
                CommonEntity.class);
    }
    
    private void initDataSaveFile()
    {
        Map<String, String> params = new HashMap<String, String>();
        // Echoes back the fields of the upload reply that fileUpLoadHandle just stored; the
        // save-file reply returns as HOMEWORK_SAVEFILE_REQUEST.
        params.put("fileKey", mHomeworkAttachEntity.getFileKey());
        params.put("folder", mHomeworkAttachEntity.getFolder());
        params.put("originalName", mHomeworkAttachEntity.getOriginalName());
        params.put("extName", mHomeworkAttachEntity.getExtName());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_SAVEFILE_URI,
                Configs.VERSION_1,
                params,
                getActivityHandler(this),
                Vars.HOMEWORK_SAVEFILE_REQUEST,
                CommonEntity.class);
    }
    
    @Override
    public void onClick(View v)
    {
        // Handles the submit button and the five rows of the chooser dialog; other ids fall
        // through the switch.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.homework_submit_btn:
                String content = this.mHomeworkAnswerContent.getText().toString();
                // The typed text is kept even if it will be replaced below.
                mContent = content;
                if(this.mHomeworkContentWriteLl.getVisibility() == View.VISIBLE){
                    if(StringUtil.isEmpty(content))
                    {
                        Toast.makeText(this, getString(R.string.homework_text_no_empty), Toast.LENGTH_SHORT).show();
                        
                        // Leaves the switch without submitting when required text is empty.
                        break;
                    }
                }else
                {
                    // With the text area hidden, a single space is sent as the content.
                    mContent = " ";
                }
                // A size of 1 means only the add-button entry is present, so there is no
                // attachment.
                if(this.mList.size() <= 1)
                {
                    Toast.makeText(this, getString(R.string.attachments_no_empty), Toast.LENGTH_SHORT).show();
                }
                else if(this.mImageTotalNum > 5)
                {
                    Toast.makeText(this, getString(R.string.picture_most_five), Toast.LENGTH_SHORT).show();
                }
                else if(this.mAttachTotalNum > 10)
                {
                    Toast.makeText(this, getString(R.string.attachments_most_ten), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Local entries start the upload, save-file and submit chain; without them the
                    // homework is submitted directly with an empty addedAttach.
                    if(hasLocalAttchment())
                    {
                        this.uploadAttach();
                    }else
                    {
                        initDataHomeworkSubmit();
                    }
                }
                break;
            case R.id.data_bank_uploading:
                // Each row closes the dialog first; mDialog is the instance created by the last
                // showDialog call.
                mDialog.dismiss();
                Intent dataBankIntent = new Intent(this, HomeworkDataBaseChooseAttachmentActivity.class);
                // The data-bank picker gets both counts. It answers request 1002 with 1003 for
                // images or 1005 for files, and onActivityResult handles those two codes in
                // different branches.
                dataBankIntent.putExtra("imageTotalNum", this.mImageTotalNum);
                dataBankIntent.putExtra("attachTotalNum", this.mAttachTotalNum);
                startActivityForResult(dataBankIntent, 1002);
                
                break;
            case R.id.photo_uploading:
                mDialog.dismiss();
                Intent photoIntent = new Intent(this, HomeworkAlbumChooseAttachmentGroupActivity.class);
                photoIntent.putExtra("imageTotalNum", this.mImageTotalNum);
                // The album picker answers request 1000 with result 1001, handled with the image
                // branch.
                startActivityForResult(photoIntent, 1000);
                break;
            case R.id.this_locality_uploading:
                mDialog.dismiss();
                Intent localityIntent = new Intent(this, HomeworkLocalFilesChooseAttachmentActivity.class);
                localityIntent.putExtra("attachTotalNum", this.mAttachTotalNum);
                // The local-file picker answers request 1004 with RESULT_OK, handled with the file
                // branch.
                startActivityForResult(localityIntent, 1004);
                break;
            case R.id.shoot_uploading:
                mDialog.dismiss();
                // Shooting is blocked at 5 images, the most a submit takes.
                if(this.mImageTotalNum >= 5)
                {
                    Toast.makeText(this, getString(R.string.file_total_already_limit), Toast.LENGTH_SHORT).show();
                }else
                {
                    doPhotograph();
                }
                break;
            case R.id.cancel_uploading:
                mDialog.dismiss();
                break;
        }
    }
    
    private void saveFileHandle(Message msg)
    {
        // A nonzero arg2 is treated as a failed request. Because the reply count then never
        // reaches the local total, no submit follows.
        if (msg.arg2 != 0)
        {
            Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        }
        else
        {
            try
            {
                // Each successful save-file reply adds one. For example, with 3 local files the
                // third successful reply triggers the submit, and the loading dialog stays open
                // until the submit reply closes it.
                this.mHomeworkUploadAttachEntity.setUploadAttachTotalCount(this.mHomeworkUploadAttachEntity.getUploadAttachTotalCount() + 1);
                // The final submit fires only when saved-file replies equal the number of local
                // attachments counted by the upload thread before it sends any upload.
                if(mHomeworkUploadAttachEntity != null && mHomeworkUploadAttachEntity.getLocalAttachTotalCount() == mHomeworkUploadAttachEntity.getUploadAttachTotalCount())
                {
                    initDataHomeworkSubmit();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }
    }
    
    private void fileUpLoadHandle(Message msg)
    {
        // Upload replies are routed here by the activity's own handler. A failure sets the flag,
        // so the worker loop sends no further files.
        if (msg.arg2 != 0)
        {
            Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            this.mIsUploadFileFailed = true;
            LoadingProgressDialog.cancelLoadingDialog();
        }
        else
        {
            try
            {
                mHomeworkAttachEntity = (HomeworkAttachEntity) msg.obj;
                if (mHomeworkAttachEntity == null)
                {
                    // A null reply is shown as a failure, sets the failed flag and closes the
                    // loading dialog.
                    Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                    this.mIsUploadFileFailed = true;
                    LoadingProgressDialog.cancelLoadingDialog();
                }
                else
                {
                    // 新增文件fileKey
                    mFileKeyList.add(mHomeworkAttachEntity.getFileKey());
                    // Each uploaded file is registered with a save-file request; its reply is
                    // counted in saveFileHandle.
                    initDataSaveFile();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }
    }
    
    private void homeworkSubmitHandle(Message msg)
    {
        // On failure the server's message in msg.obj is shown as a String, using the application
        // context.
        if (msg.arg2 != 0)
        {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        }
        else
        {
            LoadingProgressDialog.cancelLoadingDialog();
            try
            {
                Toast.makeText(this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Result code 1002 tells the caller the homework was submitted.
                setResult(1002, intent);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void showDialog()
    {
        // A fresh bottom-aligned sheet is inflated on every tap of the add button. Its rows route
        // clicks to onClick, which dismisses whichever dialog mDialog last referenced.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.homework_custom_dialog, null);
        mDataBankUploading = (TextView) contentView.findViewById(R.id.data_bank_uploading);
        mPhotoUploading = (TextView) contentView.findViewById(R.id.photo_uploading);
        mThisLocalityUploading = (TextView) contentView.findViewById(R.id.this_locality_uploading);
        mShootUploading = (TextView) contentView.findViewById(R.id.shoot_uploading);
        mCancelUploading = (TextView) contentView.findViewById(R.id.cancel_uploading);
        mDataBankUploading.setOnClickListener(this);
        mPhotoUploading.setOnClickListener(this);
        mThisLocalityUploading.setOnClickListener(this);
        mShootUploading.setOnClickListener(this);
        mCancelUploading.setOnClickListener(this);
        mDialog.setContentView(contentView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Lifts the sheet 20 pixels from the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
    
    private void doPhotograph()
    {
        // Nothing happens when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {

            try
            {
                // The file name is the current time in milliseconds followed by .png, so each shot
                // gets a new name.
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";

                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists())
                {
                    // Creates the screenshots folder and any missing parents before the camera
                    // writes to it.
                    filePath.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                File imageFile = new File(filePath, localTempImageFileName);
                // The camera app is asked to write the full image to this file URI;
                // onActivityResult rebuilds the same path from localTempImageFileName.
                Uri uri = Uri.fromFile(imageFile);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // 开启一个带有返回值的拍照Activity
                startActivityForResult(intent, 1100);
                
            }
            catch (ActivityNotFoundException e)
            {
                // With no camera app installed the exception is only logged and no result arrives.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file name so onCreate can restore it if the process was
        // recreated during capture.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results from the album (1000/1001) and data-bank images (1002/1003) share this
        // branch.
        if ((requestCode == 1000 && resultCode == 1001) || (requestCode == 1002 && resultCode == 1003))
        {
            ArrayList<String> list = data.getStringArrayListExtra("imagePaths");
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext())
            {
                String s = iterator.next();
                long size = 0;
                try
                {
                    // The size stays 0 if reading it fails.
                    size = FileSizeUtil.getFileSize(s);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
                // The attachment name is the part after the last slash; for "/a/b/c.png" it is
                // "c.png".
                noticeAttachEntity.setAttachName(s.substring(s.lastIndexOf("/") + 1));
                noticeAttachEntity.setIsLocal(BooleanEnum.True.getValue());
                noticeAttachEntity.setAsyCode(StringUtil.getUUID());
                noticeAttachEntity.setLocalUrl(s);
                noticeAttachEntity.setFileType(getFileType(s));
                noticeAttachEntity.setAttachSize(size);
                // Inserting at index 0 keeps the add-button entry last.
                this.mList.add(0, noticeAttachEntity);
                
                // For example, with 2 non-image files, 1 image and the add button (size 4), adding
                // one image makes size 5, and 5 - 1 - 2 gives 2 images.
                this.mImageTotalNum = this.mList.size() - 1 - this.mAttachTotalNum;
                
            }
            mAdapter.notifyDataSetChanged();
            
        }else if((requestCode == 1002 && resultCode == 1005) || (requestCode == 1004 && resultCode == Activity.RESULT_OK))
        {
            ArrayList<String> listPath = (ArrayList<String>) data.getSerializableExtra("filePaths");
            Iterator<String> iterator = listPath.iterator();
            while (iterator.hasNext())
            {
                String path = iterator.next();
                // Empty paths and paths ending in a slash (empty file name) are skipped without
                // being counted.
                if (StringUtil.isEmpty(path))
                {
                    continue;
                }
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                if (StringUtil.isEmpty(fileName))
                {
                    continue;
                }
                NoticeAttachEntity entity = new NoticeAttachEntity();
                entity.setIsLocal(BooleanEnum.True.getValue());
                entity.setAsyCode(StringUtil.getUUID());
                String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                FileTypeEnum temp = FileTypeEnum.parseFromLabel(prefix.toLowerCase());
                if (temp != null)
                {
                    entity.setFileType(temp.getValue());
                }
                entity.setLocalUrl(path);
                entity.setAttachName(fileName);
                entity.setFileType(getFileType(path));
                try
                {
                    entity.setAttachSize(FileSizeUtil.getFileSize(path));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                this.mList.add(0, entity);
                
                // For example, with 1 image, 0 files and the add button (size 2), adding one file
                // makes size 3, and 3 - 1 - 1 gives 1 file.
                this.mAttachTotalNum = this.mList.size() - 1 - this.mImageTotalNum;
            }
            mAdapter.notifyDataSetChanged();
        }
        // After a successful capture the shot is passed to PhotographChooseAttachmentActivity
        // under request 1101 for confirmation before it is added.
        if (requestCode == 1100 && resultCode == Activity.RESULT_OK)
        {
            //照片的原始资源地址
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(this, PhotographChooseAttachmentActivity.class);
            intent.putExtra("photoPath", file.getAbsolutePath());
            startActivityForResult(intent, 1101);
        }
        // A confirmed shot (result 1102) is added as a local image, in the same way as the image
        // branch.
        if(requestCode == 1101 && resultCode == 1102)
        {
            String photoPath = data.getStringExtra("photoPath");
            
            long size = 0;
            try
            {
                size = FileSizeUtil.getFileSize(photoPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            NoticeAttachEntity entity = new NoticeAttachEntity();
            entity.setIsLocal(BooleanEnum.True.getValue());
            entity.setAsyCode(StringUtil.getUUID());
            entity.setAttachName(photoPath.substring(photoPath.lastIndexOf("/") + 1));
            entity.setLocalUrl(photoPath);
            entity.setFileType(getFileType(photoPath));
            entity.setAttachSize(size);
            mList.add(0, entity);

            // Recomputed the same way as the image branch, so the shot counts toward the 5-image
            // limit.
            mImageTotalNum = mList.size() - 1 - mAttachTotalNum;

            mAdapter.notifyDataSetChanged();
        }
    }
    
    private void getFileKey()
    {
        // Joins the keys with commas and no trailing comma, so ["a","b","c"] gives "a,b,c" and an
        // empty list gives an empty string.
        mFileKey = new StringBuilder();
        // 新增文件fileKey
        for (int i = 0; i < mFileKeyList.size(); i++)
        {
            if (i == mFileKeyList.size() - 1)
            {
                mFileKey.append(mFileKeyList.get(i));
            }
            else
            {
                mFileKey.append(mFileKeyList.get(i) + ",");
            }
        }
    }
    
    private long fileSize()
    {
        long fileSize = 0;
        for (int i = 0; i < this.mList.size(); i++)
        {
            fileSize = this.mList.get(i).getAttachSize();
        }
        return fileSize;
    }
    
    /**
     * description:根据asyCode获取附件名称
     * 
     * @param asyCode
     * @return
     */
    private String getAttachName(String asyCode)
    {
        // Looks up the name of an entry in the upload entity's attach list by asyCode. The last
        // match wins, and it returns null when there is no upload entity, the code is empty, or
        // nothing matches.
        String attachName = null;
        if (mHomeworkUploadAttachEntity != null && !StringUtil.isEmpty(asyCode))
        {
            List<NoticeAttachEntity> list = mHomeworkUploadAttachEntity.getAttachList();
            
            if (list != null && !list.isEmpty())
            {
                Iterator<NoticeAttachEntity> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    NoticeAttachEntity item = iterator.next();
                    if (asyCode.equals(item.getAsyCode()))
                    {
                        attachName = item.getAttachName();
                    }
                }
            }
        }
        return attachName;
    }
    
    private boolean hasLocalAttchment()
    {
        // True when at least one entry in mList is flagged local; preloaded entries are not marked
        // local by setListToNoticeAttachEntity.
        boolean flag = false;
        
        if(mList != null && !mList.isEmpty())
        {
            Iterator<NoticeAttachEntity> attachIterator = mList.iterator();
            while(attachIterator.hasNext())
            {
                NoticeAttachEntity attach = attachIterator.next();
                if(attach.getIsLocal() == BooleanEnum.True.getValue())
                {
                    flag = true;
                }
            }
        }
        
        return flag;
    }
    
    /**
     * description:上传附件(异步)
     */
    private void uploadAttach()
    {
        // Shows the loading dialog and resets the failure flag and the key list on the main
        // thread, before the worker thread starts.
        LoadingProgressDialog.showLoadingProgressDialog(HomeworkWriteActivity.this);
        mIsUploadFileFailed = false;
        mFileKeyList.clear();
        
        AppContext.getInstance().executeThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                
                // Runs on a worker thread while replies are handled on the main thread; this
                // entity and its local count are read by saveFileHandle, so every local file is
                // counted before any upload is sent.
                mHomeworkUploadAttachEntity = new HomeworkUploadAttachEntity();
                mHomeworkUploadAttachEntity.setAttachList(mList);
                Iterator<NoticeAttachEntity> countIterator = mList.iterator();
                while (countIterator.hasNext())
                {
                    NoticeAttachEntity countAttach = countIterator.next();
                    // The count uses the same tests as the send loop below (local, non-empty path,
                    // file exists), so with no failures the count equals the number of uploads
                    // sent.
                    if (countAttach.getIsLocal() == BooleanEnum.True.getValue() && !StringUtil.isEmpty(countAttach.getLocalUrl()) && new File(countAttach.getLocalUrl()).exists())
                    {
                        mHomeworkUploadAttachEntity.setLocalAttachTotalCount(mHomeworkUploadAttachEntity.getLocalAttachTotalCount() + 1);
                    }
                }

                Iterator<NoticeAttachEntity> attachIterator = mList.iterator();
                // Stops queuing further uploads once a failed reply has set the flag; uploads
                // already sent still report back. The flag is reset on each submit.
                while (attachIterator.hasNext() && !mIsUploadFileFailed)
                {
                    NoticeAttachEntity attach = attachIterator.next();
                    // Entries that are not local, or that have an empty path, are neither sent nor
                    // counted.
                    if (attach.getIsLocal() == BooleanEnum.True.getValue() && !StringUtil.isEmpty(attach.getLocalUrl()))
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        // Every upload carries the current tenant code.
                        params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                        File file = new File(attach.getLocalUrl());
                        // A local file that no longer exists is skipped and not counted.
                        if (file.exists())
                        {
                            // Jpg, jpeg and png files go through the image upload and every other
                            // type through the file upload; both reply to handler under
                            // COMMON_FILE_UPLOAD_REQUEST.
                            if (!(attach.getFileType() == FileTypeEnum.Jpg.getValue()) && !(attach.getFileType() == FileTypeEnum.Jpeg.getValue()) && !(attach.getFileType() == FileTypeEnum.Png.getValue()))
                            {
                                WisdomHttpUtil.uploadFileAttachment(HttpRootUrlManager.getInstance().getCurrentHomeworkUploadHttpUrl(),
                                        handler,
                                        Vars.COMMON_FILE_UPLOAD_REQUEST,
                                        "file",
                                        file,
                                        params,
                                        HomeworkAttachEntity.class);
                            }
                            else
                            {
                                WisdomHttpUtil.uploadImageAttachment(HttpRootUrlManager.getInstance().getCurrentHomeworkUploadHttpUrl(),
                                        handler,
                                        Vars.COMMON_FILE_UPLOAD_REQUEST,
                                        "file",
                                        file,
                                        params,
                                        HomeworkAttachEntity.class);
                            }
                        }
                    }
                }
                // No local file left to upload: submit at once.
                if (mHomeworkUploadAttachEntity.getLocalAttachTotalCount() == 0)
                {
                    // Posting to handler moves the submit onto the thread that created handler, so
                    // it runs like the reply-driven path.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            initDataHomeworkSubmit();
                        }
                    });
                }
            }
        });
    }
    
    /**
     * 全局Handler，子线程发送Message到该Handler执行相应操作。
     */
    private Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only upload replies are routed here; save-file and submit replies come through
            // handleMessage(Message, Activity) instead.
            switch (msg.arg1)
            {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    fileUpLoadHandle(msg);
                    break;
            }
        }
    };
    
    private void setListToNoticeAttachEntity()
    {
        // Turns previously uploaded files into list entries that carry their remote URL and are
        // not marked local, so they are not uploaded again.
        if(this.mUploadFileList != null)
        {
            for(int i = 0; i < this.mUploadFileList.size(); i++)
            {
            NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
            String attachName = this.mUploadFileList.get(i).getName();
            // The extension is the text after the last dot. A name without a dot yields the whole
            // name, which is counted as a non-image file.
            String attachType = attachName.substring(attachName.lastIndexOf(".")+1);
                // Matching is case-insensitive, so "a.PNG" is counted as an image.
                if(attachType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) || attachType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel()) || attachType.equalsIgnoreCase(FileTypeEnum.Png.getLabel()))
                {
                    mImageTotalNum++;
                }else
                {
                    mAttachTotalNum++;
                }
                noticeAttachEntity.setUrl(this.mUploadFileList.get(i).getFileUrl());
                noticeAttachEntity.setAttachName(this.mUploadFileList.get(i).getName());
                noticeAttachEntity.setFileType(this.mUploadFileList.get(i).getFileType());
                this.mList.add(noticeAttachEntity);
            }
        }
    }
    
    @Override
    public void handleMessage(Message msg, Activity activity)
    {
        // Routes replies from WisdomHttpUtil requests sent with getActivityHandler(this) by their
        // request code in arg1.
        switch (msg.arg1)
        {
            case Vars.HOMEWORK_SUBMIT_REQUEST:
                homeworkSubmitHandle(msg);
                break;
            case Vars.HOMEWORK_SAVEFILE_REQUEST:
                saveFileHandle(msg);
                break;
        }
    }
}
