/*
 * Scans the media store for JPEG and PNG images on a worker thread, groups the images by folder,
 * and shows one grid cell per folder with its image count and a cover image. While a selection
 * exists, the scan leaves out images already in it or already stored for the earlier notice, and
 * it skips the app's own save folders. When the scan ends, the worker posts to mHandler, which
 * builds the folder list from mGruopMap on the main thread. The worker writes the map before
 * posting, so the two never touch it at once. Tapping a folder opens
 * AlbumChooseAttachmentActivity, and its 1099 result is forwarded to this page's caller as 1001.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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
 * @ClassName AlbumChooseAttachmentGroupActivity
 * @Description 相机胶卷选择附件文件夹页面
 */
public class AlbumChooseAttachmentGroupActivity extends SubFragmentActivity implements View.OnClickListener {
    private GridView attachmentGroupGridView; // 选择图片附件

    private List<String> mImgs;
    /**
     * Maps each folder's bare name to its image paths, in the order that File.list returns them.
     * Because the key is the bare name, two folders with the same name in different places share
     * one entry.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<>();

    /**
     * Folders already listed by the scan, so a folder holding many images is read from disk only
     * once.
     */
    private HashSet<String> mDirPaths = new HashSet<>();

    private int totalNum = 0; //最多可选择附件数
    private int selectedNum = 0; //已选择附件数目
    private long selectedAttachTotalSize; //已选择的附件总大小

    private ArrayList<String> mSelectedImgs; //已经选择图片集合
    private String mOldNoticeId; //过去的通知id

    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null);
        setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        mImgs = new ArrayList<>();
        // May be null, and the scan filter then lets every image through.
        mSelectedImgs = (ArrayList<String>)getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        initView();
        initImages();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        attachmentGroupGridView = (GridView)findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                ArrayList<String> selectedImgList = null;
                if (selectedImgList == null || selectedImgList.isEmpty()) {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("imagePaths", selectedImgList);
                    setResult(1001, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one entity per map entry, using the first path in each list as the cover. get(0)
     * cannot fail, because each list is created holding its first path. The order follows HashMap
     * iteration, and the method returns null rather than an empty list when nothing was grouped.
     */
    private List<AttachImageEntity> loadGroupImageList() {
        List<AttachImageEntity> result = null;
        if (mGruopMap.size() == 0) {
            result = null;
        } else {
            result = new ArrayList<AttachImageEntity>();
            Iterator iter = mGruopMap.entrySet().iterator();
            while (iter.hasNext()) {
                AttachImageEntity attachImageEntity = new AttachImageEntity();
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                List<String> val = (List<String>)entry.getValue();
                attachImageEntity.setFolderName(key);
                attachImageEntity.setImageCounts(val.size());
                attachImageEntity.setTopImagePath(val.get(0));
                result.add(attachImageEntity);
            }
        }
        return result;
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void initImages() {
        // Without mounted external storage no scan runs, no loading dialog appears, and the grid
        // gets no adapter.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        } else {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // loadThread is a field Thread, so start() can succeed only once per activity
            // instance.
            loadThread.start();
        }
    }

    /**
     * The media store query is used only to find candidate folders. The images themselves come
     * from listing each folder on disk and are filtered by file extension, so files the media
     * store does not know about are included too.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Cursor mCursor = null;
            try {
                //获取外部内容提供者的uri
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //获取contentResolver
                ContentResolver mContentResolver = AlbumChooseAttachmentGroupActivity.this.getContentResolver();
                //筛选出jpeg和png的文件
                mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
                NoticeAttachDao noticeAttachDao = new NoticeAttachDao(AlbumChooseAttachmentGroupActivity.this);
                // If query returns null, the resulting NullPointerException is caught below, and
                // the finally block still ends the loading state.
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null || !parentFile.exists()) {
                        continue;
                    }
                    // 跳过应用自身的保存目录
                    if (Configs.NOTICE_FILE_LOCAL_SAVE_PATH.startsWith(parentFile.getAbsolutePath())
                            || Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH.startsWith(parentFile.getAbsolutePath())) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // Images share folders, so only the first cursor row from each folder leads to
                    // a listing.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    // The accept callback does the grouping as a side effect. If the folder cannot
                    // be read, list returns null and .length throws, and the outer catch then ends
                    // the scan while keeping the folders grouped so far.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            String lowerName = filename.toLowerCase(Locale.US);
                            // Lower-casing with Locale.US makes the check ignore case on any
                            // device language, so IMG.JPG is accepted.
                            if (lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".jpeg")) {
                                String path = dir.getAbsolutePath() + "/" + filename;
                                try {
                                    // Accepts every image while nothing is selected. Otherwise it
                                    // rejects a path already selected, and, when an earlier notice
                                    // id is given, it rejects a file whose name, the part after
                                    // the last slash, the DAO reports as stored for that notice.
                                    if (mSelectedImgs == null || mSelectedImgs.isEmpty()
                                            || (mSelectedImgs != null && !mSelectedImgs.isEmpty() && !mSelectedImgs.contains(path)
                                            && (!StringUtil.isNotEmpty(mOldNoticeId)
                                            || !noticeAttachDao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))))) {
                                        String parentName = new File(path).getParentFile().getName();
                                        if (!mGruopMap.containsKey(parentName)) {
                                            List<String> tempList = new ArrayList<>();
                                            tempList.add(path);
                                            mGruopMap.put(parentName, tempList);
                                        } else {
                                            mGruopMap.get(parentName).add(path);
                                        }
                                        return true;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return false;
                            }

                            return false;
                        }
                    }).length;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close(); //扫描完成后释放资源
                }
                // The folder set is not read after the scan ends.
                mDirPaths = null;

                // Sent from finally, so the grid is built and the dialog dismissed even when the
                // scan fails partway.
                mHandler.sendEmptyMessage(0); //发送信息
            }
        }
    });

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadThread != null) {
                loadThread.interrupt();
            }
            List<AttachImageEntity> resultList = loadGroupImageList();
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(
                    AlbumChooseAttachmentGroupActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // resultList was used to build the adapter, so adapter positions index it
                    // directly. The folder name then fetches the full path list.
                    List<String> childList = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(AlbumChooseAttachmentGroupActivity.this, AlbumChooseAttachmentActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    // The picker recomputes the image quota itself from selectedImgs.
                    intent.putStringArrayListExtra("imageDataList", (ArrayList)childList);
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
            LoadingProgressDialog.cancelLoadingDialog();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's 1099 finish result is acted on. Returning by back leaves this page
        // open.
        switch (requestCode) {
            case 1098: //附件选择页面
                if (resultCode == 1099) { //勾选了图片之后点击完成按钮
                    Intent intent = new Intent();
                    // Passes the picker's paths on unchanged under the same key and closes, so the
                    // caller receives them as if from this page.
                    intent.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
                    setResult(1001, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
