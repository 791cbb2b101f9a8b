/*
 * Lets the user pick notice attachments from two local folders, one of images and one of other
 * files, shown as two tabs. Each tab change clears the count, shows a loading dialog and starts a
 * background thread. That thread lists the folder, drops paths already chosen or already attached
 * to the old notice, and posts the list to the main-thread handler. The handler builds a fresh
 * adapter capped at 9 images or 10 files minus those already chosen, then updates the title and
 * the confirm button. Confirm returns the picked paths with result code 1003 or 1005 and closes
 * the screen.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeDataBaseChooseFileListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeDataBaseChoosePhotoListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class DataBaseChooseAttachmentActivity extends SubFragmentActivity
        implements
            View.OnClickListener,
            TabIndicatorView.OnIndicateChangeListener {
    private ViewPagerIndicatorView viewPagerIndicatorView;
    private ViewGroup photoViewGroup, fileViewGroup;
    private GridView photoGridView;
    private TextView photoNoData;
    private RecyclerView fileRecyclerView;
    private TextView fileNoData;
    private NoticeDataBaseChoosePhotoListAdapter mPhotoAdapter;
    private NoticeDataBaseChooseFileListAdapter mFileAdapter;
    /**
     * Cap shown after the slash in the title; it is the adapter's limit, or 0 when the tab has
     * nothing to pick.
     */
    private int totalNum = 0;
    /**
     * Number ticked in the current tab's adapter; reset to 0 on every tab change.
     */
    private int selectedNum = 0;
    /**
     * Message kinds carried in Message.arg1, not in what.
     */
    private static final int MSG_IMAGE_PATHS = 629144;
    private static final int MSG_FILE_PATHS = 629145;
    private static int CHOOSE_TYPE_PHOTO = 1;
    private static int CHOOSE_TYPE_FILE = 2;
    /**
     * Tracks which tab is shown so onClick reads the matching adapter.
     */
    private int chooseType = CHOOSE_TYPE_PHOTO;

    private List<String> mImgs;
    private ProgressDialog mProgressDialog;
    private long selectedAttachTotalSize;
    /**
     * Paths the caller has already chosen; may be null, in which case nothing is filtered or
     * counted against the caps.
     */
    private ArrayList<String> mSelectedList;
    private String mOldNoticeId;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views while the loader
     * threads post to it.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every result closes the loading dialog opened by initImage or initFile, including a
            // null list.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case MSG_IMAGE_PATHS :
                    List<String> paths = (List<String>) msg.obj;
                    // 记录已选择图片数量
                    int folderSize = 0;
                    // Already-chosen entries ending in the jpg, jpeg or png extension count
                    // against the image cap; for example two jpg paths and one pdf path give
                    // folderSize 2.
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        Iterator<String> iterator = mSelectedList.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (next.endsWith(FileTypeEnum.Jpg.getExt())
                                    || next.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || next.endsWith(FileTypeEnum.Png.getExt())) {
                                folderSize++;
                            }
                        }
                    }
                    // A null list from a missing folder falls to the else branch, just like an
                    // empty one.
                    if (paths != null && !paths.isEmpty()) {
                        photoGridView.setVisibility(View.VISIBLE);
                        photoNoData.setVisibility(View.GONE);
                        // 设置右上角选择按钮可点击
                        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                        mRightImageBtn.setClickable(true);
                        // 计算选择照片数量
                        int originMaxCount = 9
                                - folderSize;
                        // With folderSize 2 the cap is 9 - 2 = 7. A new adapter replaces the old
                        // one on every load, so ticks held by the previous adapter are dropped.
                        mPhotoAdapter = new NoticeDataBaseChoosePhotoListAdapter(
                                DataBaseChooseAttachmentActivity.this,
                                paths, originMaxCount, selectedAttachTotalSize,
                                R.layout.notice_database_choose_photo_list_item,
                                new NoticeDataBaseChoosePhotoListAdapter.OnItemCheckedListener() {
                                    @Override
                                    public void OnItemChecked(boolean check) {
                                        // The count is re-read from the adapter on each change
                                        // rather than incremented, so it always matches the
                                        // adapter.
                                        selectedNum = mPhotoAdapter.getSelectedImage().size();
                                        mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                                    }
                                });
                        photoGridView.setAdapter(mPhotoAdapter);
                        // Title then shows e.g. "0/7" until something is ticked.
                        totalNum = originMaxCount;
                        mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                    } else {
                        photoGridView.setVisibility(View.GONE);
                        photoNoData.setVisibility(View.VISIBLE);
                        // With nothing chosen before, an empty folder gets the download tip;
                        // otherwise the other tip is shown, since the folder's entries may all
                        // have been filtered out as already chosen.
                        photoNoData.setText(folderSize == 0
                                ? getString(R.string.notice_choose_attachment_download_tip)
                                : getString(R.string.notice_choose_attachment_no_choice_img_tip));
                        // 设置右上角选择按钮不可点击
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        // Confirm is disabled while there is nothing to pick.
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                    }
                    break;
                case MSG_FILE_PATHS :
                    ArrayList<String> fileList = (ArrayList<String>) msg.obj;
                    // 记录已选择文件数量
                    int fileSize = 0;
                    // The file tab counts the complement, i.e. each chosen path without an image
                    // extension; the pdf in the example above gives fileSize 1.
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        Iterator<String> iterator = mSelectedList.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (!next.endsWith(FileTypeEnum.Jpg.getExt())
                                    && !next.endsWith(FileTypeEnum.Jpeg.getExt())
                                    && !next.endsWith(FileTypeEnum.Png.getExt())) {
                                fileSize++;
                            }
                        }
                    }
                    if (fileList != null && !fileList.isEmpty()) {
                        fileRecyclerView.setVisibility(View.VISIBLE);
                        fileNoData.setVisibility(View.GONE);
                        // 设置右上角选择按钮可点击
                        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                        mRightImageBtn.setClickable(true);
                        // 计算最大选择数量
                        int originMaxCount = 10
                                - fileSize;
                        // With fileSize 1 the cap is 10 - 1 = 9; as with photos, a fresh adapter
                        // replaces any earlier one.
                        mFileAdapter = new NoticeDataBaseChooseFileListAdapter(
                                DataBaseChooseAttachmentActivity.this,
                                fileList, originMaxCount, selectedAttachTotalSize,
                                new NoticeDataBaseChooseFileListAdapter.OnItemCheckedListener() {
                                    @Override
                                    public void OnItemChecked(int position, boolean check) {
                                        // 记录已选择文件数量
                                        selectedNum = mFileAdapter.getSelectedFile().size();
                                        mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                                    }
                                });
                        fileRecyclerView.setAdapter(mFileAdapter);
                        totalNum = originMaxCount;
                        mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                    } else {
                        fileRecyclerView.setVisibility(View.GONE);
                        fileNoData.setVisibility(View.VISIBLE);
                        // Same tip choice as the image branch, using the file variant of the
                        // second string.
                        fileNoData.setText(fileSize == 0
                                ? getString(R.string.notice_choose_attachment_download_tip)
                                : getString(R.string.notice_choose_attachment_no_choice_file_tip));
                        // 设置右上角选择按钮不可点击
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_notice_database_choose_attachment, null);
        setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择");
        // Reads the caller's extras: the already-chosen paths, the size handed on unchanged to
        // both adapters (0 if absent), and the id used for the attachment lookup.
        mSelectedList = (ArrayList<String>) getIntent()
                .getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        // initView must run before the first tab load, because the handler writes into the views
        // it looks up.
        initView();
        onTabChanged(0);
    }

    private void initView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(
                R.id.activity_notice_database_choose_attachment_viewPagerIndicatorView);
        photoViewGroup = (ViewGroup) layoutInflater.inflate(
                R.layout.notice_database_choose_photo_list, null);
        fileViewGroup = (ViewGroup) layoutInflater.inflate(
                R.layout.notice_database_choose_file_list, null);

        // LinkedHashMap keeps insertion order, so the image tab is position 0 and the file tab
        // position 1, matching the checks in onTabChanged.
        Map<String, View> maps = new LinkedHashMap<String, View>();
        maps.put("图片", photoViewGroup);
        maps.put("文件", fileViewGroup);

        viewPagerIndicatorView.setupLayout(maps);
        viewPagerIndicatorView.setIndicateChangeListener(this);

        photoGridView = (GridView) photoViewGroup
                .findViewById(R.id.notice_database_choose_photo_gridView);
        photoNoData = (TextView) photoViewGroup
                .findViewById(R.id.notice_database_choose_photo_no_data);
        fileRecyclerView = (RecyclerView) fileViewGroup
                .findViewById(R.id.notice_database_choose_file_recyclerView);
        // The file list needs a layout manager to show anything; the photo GridView does not.
        LinearLayoutManager releasedLayoutManager = new LinearLayoutManager(this);
        releasedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecyclerView.setLayoutManager(releasedLayoutManager);
        fileNoData = (TextView) fileViewGroup
                .findViewById(R.id.notice_database_choose_file_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn :
                // chooseType is set by onTabChanged, so only one of these two branches runs per
                // click.
                if (chooseType == CHOOSE_TYPE_PHOTO) {
                    ArrayList<String> images = null;
                    // The adapter is null until the first image load finishes, which ends in the
                    // "choose an image" toast.
                    if (mPhotoAdapter != null) {
                        images = mPhotoAdapter.getSelectedImage();
                    }
                    if (images == null || images.isEmpty()) {
                        Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imagePaths", images);
                    // 1003 tells the caller the extra holds image paths.
                    setResult(1003, intent);
                }
                if (chooseType == CHOOSE_TYPE_FILE) {
                    ArrayList<String> filePaths = null;
                    // The adapter is null until the first file load returns a non-empty list.
                    if (mFileAdapter != null) {
                        filePaths = mFileAdapter.getSelectedFile();
                    }
                    if (filePaths == null || filePaths.isEmpty()) {
                        Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    // An ArrayList goes through the Serializable overload of putExtra, unlike the
                    // image branch's string-list extra.
                    intent.putExtra("filePaths", filePaths);
                    // 1005 marks a file result.
                    setResult(1005, intent);
                }
                finish();
                break;
            default :
                break;
        }
    }

    /**
     * 在后台线程中读取本地资料库的图片
     */
    private void initImage() {
        // 显示进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // 判断sd卡状况
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // The dialog was already shown, so it is cancelled here; no message is sent and the
            // handler is not called.
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }
        // Listing and database checks run off the main thread, and the handler then closes the
        // dialog and fills the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = getImagePaths();
                // Only arg1 and obj are read by the handler.
                Message message = new Message();
                message.arg1 = MSG_IMAGE_PATHS;
                message.obj = paths;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 在后台线程中读取本地资料库的文件
     */
    private void initFile() {
        // 显示进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // 判断sd卡状况
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as initImage, but for the files folder and the MSG_FILE_PATHS kind.
                List<String> files = getFilePaths();
                Message message = new Message();
                message.arg1 = MSG_FILE_PATHS;
                message.obj = files;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 列出本地资料库图片目录中尚未选择的图片
     *
     * @return 图片路径列表，目录不存在时为null
     */
    private List<String> getImagePaths() {
        // Returns null, not an empty list, when the folder does not exist.
        File file = new File(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
        List<String> listDir = null;
        if (!file.exists()) {
            return null;
        }
        listDir = new ArrayList<String>();
        // listFiles gives null on an I/O error, which leaves the result as an empty list.
        File[] files = file.listFiles();
        if (files != null) {
            // The database helper is only built when there are entries to check.
            NoticeAttachDao attachDao = new NoticeAttachDao(this);
            List<File> list = Arrays.asList(files);
            Iterator<File> iterator = list.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next().getAbsolutePath();
                try {
                    // 剔除重复的文件
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        if (mSelectedList.contains(path)) {
                            continue;
                        }
                        // The name after the last slash, e.g. "a.jpg" from "/x/images/a.jpg", is
                        // checked against the old notice's stored attachments, and a match is
                        // skipped.
                        if (StringUtil.isNotEmpty(mOldNoticeId) && attachDao
                                .isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    // If the check throws, the error is logged and the path is still added, since
                    // the add lies outside the try.
                    e.printStackTrace();
                }
                listDir.add(path);
            }
        }
        return listDir;
    }

    /**
     * 列出本地资料库文件目录中尚未选择的文件
     *
     * @return 文件路径列表，目录不存在时为null
     */
    private List<String> getFilePaths() {
        // Same filtering as getImagePaths, applied to the files folder.
        File file = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
        List<String> listDir = null;
        if (!file.exists()) {
            return null;
        }
        listDir = new ArrayList<String>();
        File[] files = file.listFiles();
        if (files != null) {
            NoticeAttachDao attachDao = new NoticeAttachDao(this);
            List<File> list = Arrays.asList(files);
            Iterator<File> iterator = list.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next().getAbsolutePath();
                try {
                    // 剔除重复的文件
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        // Exact path match against what the caller already chose.
                        if (mSelectedList.contains(path)) {
                            continue;
                        }
                        // A name already attached to the old notice is skipped the same way as for
                        // images.
                        if (StringUtil.isNotEmpty(mOldNoticeId) && attachDao.isExist(
                                mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for every entry not skipped by a continue above.
                listDir.add(path);
            }
        }
        return listDir;
    }

    @Override
    public void onTabChanged(int position) {
        // The title written below still uses totalNum from the previous load; the handler rewrites
        // it when the new list arrives.
        selectedNum = 0;
        if (position == 0) {
            chooseType = CHOOSE_TYPE_PHOTO;
            // Reloads the folder on every switch to this tab, so the image adapter is rebuilt each
            // time.
            initImage();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        } else {
            chooseType = CHOOSE_TYPE_FILE;
            // Likewise, every switch to the file tab lists the folder again.
            initFile();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        }
    }
}
