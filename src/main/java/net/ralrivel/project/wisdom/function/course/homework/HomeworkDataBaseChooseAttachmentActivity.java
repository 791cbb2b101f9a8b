/*
 * Lets the user pick images or other files already saved in two local directories, and hands the
 * chosen paths back to the calling screen. onCreate reads the caller's extras (already-attached
 * paths, their total size, an old notice id and existing counts), builds a two-page pager and
 * loads the first tab. Each tab change scans its directory on a background thread, then posts the
 * path list to the main-thread handler, which builds that tab's adapter, sets the quota and
 * updates the title. The confirm button reads the active adapter's selection and finishes with
 * result code 1003 for images or 1005 for files.
 */
package net.ralrivel.project.wisdom.function.course.homework;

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
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkDataBaseChooseFileListAdapter;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkDataBaseChoosePhotoListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 作业从本地数据库选择附件界面
 */
public class HomeworkDataBaseChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener {
    /**
     * Tags placed in Message.arg1 so the handler can tell an image-scan result from a file-scan
     * result; the two values only need to differ.
     */
    private static final int IMAGE_VAR = 629144;
    private static final int FILE_VAR = 629145;
    /**
     * Quota shown as the title's denominator, recomputed by the handler for each tab and set to
     * zero when the tab has nothing to list.
     */
    private int totalNum = 0;
    /**
     * Number of items ticked in the current tab's adapter; onTabChanged resets it to zero.
     */
    private int selectedNum = 0;
    private static int CHOOSE_TYPE_PHOTO = 1;
    private static int CHOOSE_TYPE_FILE = 2;
    /**
     * Decides which adapter onClick reads and which result code it returns; onTabChanged sets it
     * from the tab index.
     */
    private int chooseType = CHOOSE_TYPE_PHOTO;
    /**
     * Paths the caller has already attached; used to count existing images and files for the
     * quotas and to hide those paths from the scans. Null when the extra is absent.
     */
    private ArrayList<String> mSelectedList;
    private long selectedAttachTotalSize;
    private ViewPagerIndicatorView viewPagerIndicatorView;
    private ViewGroup photoViewGroup;
    private ViewGroup fileViewGroup;
    private TextView photoNoData;
    private TextView fileNoData;
    private HomeworkDataBaseChoosePhotoListAdapter mPhotoAdapter;
    private HomeworkDataBaseChooseFileListAdapter mFileAdapter;
    private GridView photoGridView;
    private RecyclerView fileRecyclerView;
    private List<String> mImgs;
    private ProgressDialog mProgressDialog;
    /**
     * When non-empty, scanned files whose name is already recorded for this id in NoticeAttachDao
     * are hidden.
     */
    private String mOldNoticeId;
    private int mImageTotalNum;//已经存在的图片数量
    private int mAttachTotalNum;//已经存在的附件总数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_notice_database_choose_attachment, null);
        this.setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择");
        // 接受Intent传过来的数据
        mSelectedList = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mImageTotalNum = getIntent().getIntExtra("imageTotalNum", 0);
        mAttachTotalNum = getIntent().getIntExtra("attachTotalNum", 0);
        // initView must run first, because onTabChanged and the handler write to the views it
        // looks up.
        initView();
        onTabChanged(0);
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.activity_notice_database_choose_attachment_viewPagerIndicatorView);
        photoViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_database_choose_photo_list, null);
        fileViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_database_choose_file_list, null);
        // LinkedHashMap keeps insertion order, so the image page is index 0 and the file page
        // index 1, matching the index test in onTabChanged.
        Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
        titleViewMap.put("图片", photoViewGroup);
        titleViewMap.put("文件", fileViewGroup);
        viewPagerIndicatorView.setupLayout(titleViewMap);
        viewPagerIndicatorView.setIndicateChangeListener(this);

        photoGridView = (GridView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_gridView);
        photoNoData = (TextView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_no_data);

        fileRecyclerView = (RecyclerView) fileViewGroup.findViewById(R.id.notice_database_choose_file_recyclerView);
        //创建默认的线性LayoutManager
        LinearLayoutManager releasedLayoutManager = new LinearLayoutManager(this);
        releasedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecyclerView.setLayoutManager(releasedLayoutManager);
        fileNoData = (TextView) fileViewGroup.findViewById(R.id.notice_database_choose_file_no_data);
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
                if (chooseType == CHOOSE_TYPE_PHOTO) {
                    // mPhotoAdapter stays null until an image scan returns a non-empty list, so a
                    // missing adapter counts as nothing selected.
                    ArrayList<String> list = null;
                    if (mPhotoAdapter != null) {
                        list = mPhotoAdapter.getSelectedImage();
                    }
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(HomeworkDataBaseChooseAttachmentActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent();
                    // Images are returned through putStringArrayListExtra under "imagePaths",
                    // while files go through putExtra under "filePaths"; the caller must read each
                    // key the matching way.
                    intent.putStringArrayListExtra("imagePaths", list);
                    this.setResult(1003, intent);
                }
                if (chooseType == CHOOSE_TYPE_FILE) {
                    ArrayList<String> list = null;
                    if (mFileAdapter != null) {
                        list = mFileAdapter.getSelectedFile();
                    }
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(HomeworkDataBaseChooseAttachmentActivity.this, "请选择文件！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("filePaths", list);
                    this.setResult(1005, intent);
                }
                this.finish();
                break;
        }
    }

    /**
     * Created on the main thread without an explicit Looper, so the scan threads' messages are
     * handled on the UI thread, where views may be touched; the loading dialog is dismissed before
     * either result is processed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case IMAGE_VAR:
                    // Counts already-attached paths ending in the jpg, jpeg or png extension; for
                    // example, attached [a.jpg, b.pdf, c.png] gives 2.
                    int selectImageNum = 0;//已选择的图片个数
                    List<String> imgPaths = (List<String>) msg.obj;
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        for (String attach : mSelectedList) {
                            if (attach.endsWith(FileTypeEnum.Jpg.getExt())
                                    || attach.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || attach.endsWith(FileTypeEnum.Png.getExt())) {
                                selectImageNum++;
                            }
                        }
                    }
                    // imgPaths is null when the image directory does not exist, and that case is
                    // handled the same as an empty list.
                    if (imgPaths != null && !imgPaths.isEmpty()) {
                        photoGridView.setVisibility(View.VISIBLE);
                        photoNoData.setVisibility(View.GONE);
                        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                        mRightImageBtn.setClickable(true);
                        // Image quota is 5 minus the images already in the selected list; for
                        // example, 3 selected .jpg/.png paths leave 2. The adapter receives this
                        // value as its limit.
                        totalNum = 5 - selectImageNum;
                        mPhotoAdapter = new HomeworkDataBaseChoosePhotoListAdapter(HomeworkDataBaseChooseAttachmentActivity.this, imgPaths, totalNum, selectedAttachTotalSize, R.layout.notice_database_choose_photo_list_item,mImageTotalNum, new HomeworkDataBaseChoosePhotoListAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(boolean isChecked) {
                                // Title is ticked plus already-existing images over the quota; for
                                // example, mImageTotalNum 1, 2 ticked and quota 3 give "已选择(3/3)".
                                selectedNum = mPhotoAdapter.getSelectedImage().size();
                                mTitle.setText("已选择(" + (selectedNum + mImageTotalNum) + "/" + totalNum + ")");
                            }
                        });
                        photoGridView.setAdapter(mPhotoAdapter);
                        totalNum = 5 - selectImageNum;
                        // selectedNum was reset to zero by onTabChanged, so right after loading
                        // the title shows only mImageTotalNum over the quota.
                        mTitle.setText("已选择(" + (mImageTotalNum + selectedNum) + "/" + totalNum + ")");
                    } else {
                        photoGridView.setVisibility(View.GONE);
                        photoNoData.setVisibility(View.VISIBLE);
                        // The download tip is shown when no images are attached yet; otherwise the
                        // other tip is used, since the list may be empty because every local image
                        // is already attached. Confirm is disabled either way.
                        photoNoData.setText(selectImageNum == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_img_tip));
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                    }
                    break;
                case FILE_VAR:
                    int selectFileNum = 0;//已选择的文件个数
                    // getFilePaths returns an ArrayList or null, so this cast holds for every
                    // message it posts.
                    ArrayList<String> filePath = (ArrayList<String>) msg.obj;
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        // Every attached path without an image extension counts as a file; for
                        // example, attached [a.jpg, b.pdf, c.doc] gives 2, so the quota below is
                        // 10 - 2 = 8.
                        for (String attach : mSelectedList) {
                            if (attach.endsWith(FileTypeEnum.Jpg.getExt())
                                    || attach.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || attach.endsWith(FileTypeEnum.Png.getExt())) {

                            } else {
                                selectFileNum++;
                            }
                        }
                    }
                    if (filePath != null && !filePath.isEmpty()) {
                        fileRecyclerView.setVisibility(View.VISIBLE);
                        fileNoData.setVisibility(View.GONE);
                        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                        mRightImageBtn.setClickable(true);
                        totalNum = 10 - selectFileNum;
                        mFileAdapter = new HomeworkDataBaseChooseFileListAdapter(HomeworkDataBaseChooseAttachmentActivity.this, filePath, totalNum, selectedAttachTotalSize,mAttachTotalNum, new HomeworkDataBaseChooseFileListAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(int position, boolean isChecked) {
                                // Same title rule as the image tab, but it adds mAttachTotalNum,
                                // the caller's count of existing attachments.
                                selectedNum = mFileAdapter.getSelectedFile().size();
                                mTitle.setText("已选择(" + (selectedNum + mAttachTotalNum) + "/" + totalNum + ")");
                            }
                        });
                        fileRecyclerView.setAdapter(mFileAdapter);
                        totalNum = 10 - selectFileNum;
                        mTitle.setText("已选择(" + (mAttachTotalNum + selectedNum) + "/" + totalNum + ")");
                    } else {
                        fileRecyclerView.setVisibility(View.GONE);
                        fileNoData.setVisibility(View.VISIBLE);
                        // Same choice of tip and disabled confirm button as the image tab, applied
                        // to the file list.
                        fileNoData.setText(selectFileNum == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_file_tip));
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                    }
                    break;
            }
        }
    };

    /**
     * Shows the loading dialog, then either stops with a toast when external storage is not
     * mounted, dismissing the dialog itself because no message will reach the handler, or scans on
     * a new thread that only builds the list and posts it.
     */
    private void initImage() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> imgPaths = getImagePaths();
                Message message = new Message();
                message.arg1 = IMAGE_VAR;
                message.obj = imgPaths;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same flow as initImage for the file directory, posting under the FILE_VAR tag.
     */
    private void initFile() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> filePaths = getFilePaths();
                Message message = new Message();
                message.arg1 = FILE_VAR;
                message.obj = filePaths;
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Returns null when the directory is missing and an empty list when listFiles gives null.
     * Filtering applies only when mSelectedList is non-empty: exact absolute-path matches are
     * skipped, and, when mOldNoticeId is non-empty, so are names already recorded for it. Paths
     * follow listFiles order.
     */
    private List<String> getImagePaths() {
        File dir = new File(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
        if (!dir.exists()) {
            return null;
        }
        List<String> paths = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files == null) {
            return (ArrayList<String>) paths;
        }
        NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
        List<File> fileList = Arrays.asList(files);
        for (File f : fileList) {
            String path = f.getAbsolutePath();
            try {
                if (mSelectedList != null && !mSelectedList.isEmpty()) {
                    if (mSelectedList.contains(path)) {
                        continue;
                    }
                    // The name passed to isExist is the text after the last "/"; for example,
                    // "/x/y/pic.png" gives "pic.png".
                    if (StringUtil.isNotEmpty(mOldNoticeId) && noticeAttachDao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))) {
                        continue;
                    }
                }
            } catch (Exception e) {
                // A failure in either check is only printed, and the path is still added to the
                // list.
                e.printStackTrace();
            }
            paths.add(path);
        }
        return (ArrayList<String>) paths;
    }

    /**
     * Mirrors getImagePaths over the files directory, with the same null, empty-list, filtering
     * and exception rules.
     */
    private List<String> getFilePaths() {
        File dir = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
        if (!dir.exists()) {
            return null;
        }
        List<String> paths = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files == null) {
            return (ArrayList<String>) paths;
        }
        NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
        List<File> fileList = Arrays.asList(files);
        for (File f : fileList) {
            String path = f.getAbsolutePath();
            try {
                if (mSelectedList != null && !mSelectedList.isEmpty()) {
                    if (mSelectedList.contains(path)) {
                        continue;
                    }
                    if (StringUtil.isNotEmpty(mOldNoticeId) && noticeAttachDao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))) {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.add(path);
        }
        return (ArrayList<String>) paths;
    }

    @Override
    public void onTabChanged(int index) {
        selectedNum = 0;
        if (index == 0) {
            chooseType = CHOOSE_TYPE_PHOTO;
            initImage();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        } else {
            chooseType = CHOOSE_TYPE_FILE;
            initFile();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        }
    }
}
