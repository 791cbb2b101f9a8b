/*
 * Lets the user pick a phone album folder and then images from it. A background thread queries
 * MediaStore for JPEG and PNG images, newest first. It lists each image's parent directory once
 * and groups the image files it accepts by folder name into a shared map, adding each one to
 * totalNum. When the thread finishes it messages the handler, which builds one entry per folder,
 * fills the grid and updates the title count. Tapping a folder opens ShowLocaleAlbumActivity with
 * that folder's paths, and that screen's result is passed on to this activity's caller.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**    
 * Description: 展示手机相册选择
 */
public class ShowLocaleAlbumFileActivity extends SubFragmentActivity implements View.OnClickListener
{
    
    /** 二级课堂操作选择附件组列表视图 */
    private GridView attachmentGroupGridView;
    
    /** 选择附件的 选中的附件集合*/
    private ArrayList<String> mSelectedImgs;
    
    /**
     * Created in onCreate but never filled; the images found by the scan go into mGruopMap
     * instead.
     */
    private List<String> mImgs;
    
    /** 存放所有文件夹 */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    
    /** 选择附件的 图片组适配器 */
    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;
    
    /** 存放已扫描过的的路径 */
    private HashSet<String> mDirPaths = new HashSet<String>();
    
    /** 用于显示当前选择附件的文件个数。 */
    private int selectedNum;
    
    /** 用于显示当前可选择附件的总文件个数 */
    private int totalNum = 0;
    
    /** 选择附件的 选择的图片总大小*/
    private long selectedAttachTotalSize;
    
    /** 旧通知 id */
    private String mOldNoticeId;
    
    /**
     * Built during field initialisation on the UI thread, so handleMessage runs on the UI thread
     * and can touch views after the loading thread has filled mGruopMap and totalNum.
     */
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg)
        {

            if (loadThread != null)
            {
                loadThread.interrupt();
            }
            
            // Returns null when the scan grouped nothing, so the adapter is given null rather than
            // an empty list.
            final List<AttachImageEntity> resultList = loadGroupImageList();
            
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(
                    ShowLocaleAlbumFileActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            // Positions map into resultList, so the folder name at that index is used to look up
            // the full path list in mGruopMap.
            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // The group key is the folder's last name segment, not its full path, so two
                    // directories with the same name share one list here.
                    final List<String> childList = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(ShowLocaleAlbumFileActivity.this, ShowLocaleAlbumActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    intent.putStringArrayListExtra("imageDataList",(ArrayList<String>)childList);
                    // Request code 1098 is matched in onActivityResult, together with result code
                    // 1099 from the opened screen.
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            // The images already chosen, out of the images the scan found to choose from.
            selectedNum = mSelectedImgs == null ? 0 : mSelectedImgs.size();
            // For example, 2 images passed in and 40 accepted by the scan shows 已选择(2/40).
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
            // Closes the dialog opened in initImages; this runs even when the scan threw, because
            // the message is sent from the thread's finally block.
            LoadingProgressDialog.cancelLoadingDialog();
        }
        
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null);
        setContentView(view);
        
        // The six visibility flags are read by SubFragmentActivity; the fourth turns on the
        // header's right image button used in onClick.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.VISIBLE,View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        mImgs = new ArrayList<String>();
        // May be null when the caller sent no selection; the scan and title count both treat null
        // as no selected images.
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0L);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        
        // The grid must be found before initImages starts the thread, because the handler sets its
        // adapter.
        initView();
        // 加载照片
        initImages();
    }
    
    /**
     * Description:初始化视图 <br>
     */
    private void initView() {

        attachmentGroupGridView = (GridView)findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The local list is always null here, so this branch only shows the 请选择图片 toast and
            // never sets a result.
            case R.id.base_header_right_image_btn:
                ArrayList<String> list = null;
                if (list != null && !list.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imagePaths", list);
                    setResult(1002, intent);
                } else {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Description: 加载组中的图片 <br>
     */
    private List<AttachImageEntity>  loadGroupImageList() {
        
        List<AttachImageEntity> resultList = null;
        
        // An empty map means the scan found no accepted images, or did not run.
        if (mGruopMap.size() == 0)
        {
            
            resultList = null;
        } else {
            
            resultList = new ArrayList<AttachImageEntity>();
            // HashMap order is not defined, so the folders can appear in any order in the grid.
            Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, List<String>> entry = it.next();
                AttachImageEntity attachImageEntity = new AttachImageEntity();
                String key = entry.getKey();
                List<String> value = entry.getValue();
                attachImageEntity.setFolderName(key);
                attachImageEntity.setImageCounts(value.size());
                // Every list in the map holds at least one path, because a list is only created
                // when its first path is added. The cover is the first accepted file in the order
                // File.list returned it.
                attachImageEntity.setTopImagePath(value.get(0));
                resultList.add(attachImageEntity);
            }
        }
        
        return resultList;
    }
    
    /**
     * Description:加载图片 <br>
     */
    private void initImages() {
        
        // Without mounted external storage the thread is not started, so the handler never runs
        // and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ShowLocaleAlbumFileActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        
        // A Thread can be started only once, and this field thread is started only from onCreate.
        loadThread.start();
    }

    /**
     * Runs off the UI thread and writes mGruopMap, mDirPaths and totalNum. It always hands control
     * back through mHandler in its finally block.
     */
    Thread loadThread = new Thread(new Runnable() {

        @Override
        public void run() {
            
            Cursor cursor = null;
            try {
                
                final Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                
                ContentResolver mContentResolver = ShowLocaleAlbumFileActivity.this.getContentResolver();
                
                // The selection matches either MIME type. Sorting by DATE_ADDED descending makes
                // the most recently added images decide which directories are met first.
                cursor = mContentResolver.query(mImageUri,
                        null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                
                // Used inside the filename filter to drop files already attached to the old
                // notice.
                final NoticeAttachDao noticeAttachDao = new NoticeAttachDao(ShowLocaleAlbumFileActivity.this);
                
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // MediaStore only supplies the directory; the files actually grouped come from
                    // listing that directory, not from the cursor rows.
                    File firstFile = new File(path);

                    File parentFile = firstFile.getParentFile();
                    if (parentFile == null || !parentFile.exists()) {
                        continue;
                    }

                    // The check below skips any directory whose path is a prefix of one of the
                    // app's own save paths, so the app's save directories and their parents are
                    // not offered.
                    String parentFilePath = parentFile.getAbsolutePath();
                    // 过滤掉已选中的和保存图片的文件夹
                    if (!Configs.NOTICE_FILE_LOCAL_SAVE_PATH.startsWith(parentFilePath) && !Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH.startsWith(parentFilePath)) {
                        String dirPath = parentFile.getAbsolutePath();
                        if (!mDirPaths.contains(dirPath)) {
                            // Marks the directory as listed, so other cursor rows from the same
                            // directory are skipped.
                            mDirPaths.add(dirPath);
                            // 将遍历到的图片路径和文件夹名存储到集合中
                            totalNum += parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    // The extension check ignores case, so IMG.JPG and photo.Jpeg
                                    // both pass.
                                    String lowerName = filename.toLowerCase(Locale.US);
                                    if (lowerName.endsWith(".jpg")
                                        || lowerName.endsWith(".png")
                                        || lowerName.endsWith(".jpeg")) {
                                        final String path = dir.getAbsolutePath()
                                            + "/" + filename;
                                        // When no images are selected, the first branch accepts
                                        // every file, so the old-notice database check below only
                                        // runs when some images are already selected.
                                        try {
                                            // 过滤掉已选中的图片
                                            if (mSelectedImgs == null || mSelectedImgs.isEmpty()) {

                                                // 无已选图片，不需过滤
                                            } else if (mSelectedImgs != null
                                                    && !mSelectedImgs.isEmpty()
                                                    && (mSelectedImgs.contains(path))
                                                    || (StringUtil
                                                            .isNotEmpty(mOldNoticeId) && (noticeAttachDao
                                                            .isExist(
                                                                    mOldNoticeId,
                                                                    path.substring(path
                                                                            .lastIndexOf("/") + 1))))) {

                                                // A rejected file is left out of both the group map
                                                // and the list length added to totalNum.
                                                return false;
                                            }


                                            String parentName = new File(
                                                path).getParentFile()
                                                .getName();
                                            // A new list is created for the first file of a folder
                                            // name, and later files from any directory with that
                                            // name are appended to it.
                                            if (!mGruopMap
                                                .containsKey(parentName)) {
                                                List<String> childList = new ArrayList<String>();
                                                childList.add(path);
                                                mGruopMap.put(parentName,
                                                    childList);
                                            } else {
                                                mGruopMap
                                                    .get(parentName)
                                                    .add(path);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return false;
                                        }
                                        // Each accepted file is counted by totalNum through the
                                        // returned array's length.
                                        return true;
                                    }
                                    return false;
                                }
                            }).length;
                        }
                    }
                }
            }catch (Exception e) {
                // Failures while reading the cursor or listing files are only logged; whatever was
                // grouped before the failure is still shown.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // 释放资源
                mDirPaths = null;
                // Sends the signal that the map and totalNum are ready for the UI thread.
                mHandler.sendEmptyMessage(0);
            }
            
        }
    });
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1099 is the result code ShowLocaleAlbumActivity returns when the user confirms a
        // selection there.
        if (requestCode == 1098 && resultCode == 1099) { 
            Intent intent = new Intent();
            // Passes the chosen paths on unchanged as RESULT_OK, then finishes, so the caller
            // receives them directly from this screen.
            intent.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
            setResult(RESULT_OK, intent);
            finish();
        }
      }
}
