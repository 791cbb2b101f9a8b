/*
 * Scans the device's JPEG and PNG images on a worker thread and groups them by the name of their
 * parent folder, then shows one grid cell per folder. The worker fills mGruopMap and then sends an
 * empty message; the handler, created with the activity and so running on the main thread, reads
 * that map, builds the folder entries and installs the adapter. Tapping a folder opens
 * AlbumChooseAttachmentActivity with that folder's paths and the already-chosen list under request
 * 1098. A 1099 reply is forwarded to this screen's caller as result 1001 with the same
 * "imagePaths" extra. initView must run before initImages because the handler sets the adapter on
 * the grid it finds.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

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

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter.AlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 相册文件分组选择页面
 */
public class AlbumChooseAttachmentGroupActivity extends SubFragmentActivity implements View.OnClickListener {

    /** 扫描拿到所有的图片文件夹 */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

    /** 临时的辅助类，用于防止同一个文件夹的多次扫描 */
    private HashSet<String> mDirPaths = new HashSet<String>();

    private GridView attachmentGroupGridView;
    private AlbumChooseAttachmentGroupListAdapter mGroupAdapter;

    /** 图片数量 */
    private int totalNum = 0;
    /** 已选图片数量 */
    private int selectedNum = 0;

    private List<String> mImgs;

    /**
     * Paths chosen before this screen opened; passed on to each folder screen and counted for the
     * title.
     */
    private ArrayList<String> mSelectedImageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面layout布局
        View contentLayout = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null);
        this.setContentView(contentLayout);
        // 控制左侧返回按钮是否显示
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        // The header's right image button acts as the confirm button and is handled in onClick.
        this.mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        this.mRightImageBtn.setOnClickListener(this);
        this.mTitle.setText(this.getString(R.string.album_choose_attachment_title));

        // Starts empty and is not filled by the scan; the folder lists live in mGruopMap instead.
        mImgs = new ArrayList<String>();
        //传递过来的已选择文件列表
        mSelectedImageList = getIntent().getStringArrayListExtra("selectedImageList");
        initView();
        //加载数据到gridView中
        initImages();

    }

    private void initView() {
        attachmentGroupGridView = (GridView) this.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 完成
        case R.id.base_header_right_image_btn:
            ArrayList<String> selectImg = null;
            if (null == selectImg || selectImg.isEmpty()) {
                Toast.makeText(this, this.getString(R.string.album_choose_attachment_un_choose_tip), Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent();
                i.putStringArrayListExtra("imagePaths", selectImg);
                this.setResult(1001, i);
                this.finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 检查sdcard后在子线程中利用ContentProvider扫描手机中的图片
     */
    private void initImages() {
        // 判断是否存在sdcard
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, no loading dialog is shown and the worker thread is
        // never started.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, this.getString(R.string.album_choose_attachment_no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog opened here is closed by the handler, which the worker always triggers from
        // its finally block.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        loadThread.start();
    }

    // 放在线程中加载本地图片
    Thread loadThread = new Thread(new Runnable() {

        @Override
        public void run() {

            Cursor mCursor = null;
            try {

                // The query keeps only rows whose MIME type is image/jpeg or image/png, newest
                // first by date added.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片
                mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                        "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // Each row gives a file path; only the first image seen from a folder causes that
                // folder to be listed.
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // Rows whose parent folder is missing on disk are skipped, so stale media
                    // entries add no group.
                    if (null == parentFile || !parentFile.exists()) {
                        continue;
                    }

                    // The absolute folder path is the key in mDirPaths, so each folder is listed
                    // at most once however many images it holds.
                    String dirPath = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    // 扫描该文件夹下的图片并按文件夹名分组
                    int picSize = parentFile.list(new FilenameFilter() {
                        // The filter adds each accepted file to mGruopMap under its parent
                        // folder's name as a side effect and returns true; other files and any
                        // exception return false.
                        @Override
                        public boolean accept(File dir, String filename) {
                            // The extension check ignores case, so a file named with an
                            // upper-case extension is grouped as well.
                            String lowerName = filename.toLowerCase(Locale.US);
                            if (lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".jpeg")) {
                                // The path is built from the folder and file name, so it points at
                                // the file on disk even if MediaStore never indexed it.
                                String path = dir.getAbsolutePath() + "/" + filename;
                                try {
                                    String name = (new File(path)).getParentFile().getName();
                                    // The first image of a folder creates its ArrayList; later
                                    // images append to it.
                                    if (!mGruopMap.containsKey(name)) {
                                        List<String> childList = new ArrayList<String>();
                                        childList.add(path);
                                        mGruopMap.put(name, childList);
                                    } else {
                                        mGruopMap.get(name).add(path);
                                    }
                                    return true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }).length;

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed here so it is released even when the query or listing
                // throws.
                if (mCursor != null) {
                    mCursor.close();
                }
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // The message is sent whether the scan succeeded or failed, so the loading dialog
                // is always dismissed.
                mHandler.sendEmptyMessage(0);
            }
        }
    });

    /**
     * 数据收集完毕，展示最后结果列表
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (loadThread != null)
                loadThread.interrupt();
            // Builds the folder entries from the map filled by the worker; the worker has finished
            // writing before this message arrives.
            final List<AttachImageEntity> resultList = loadGroupImageList();
            mGroupAdapter = new AlbumChooseAttachmentGroupListAdapter(AlbumChooseAttachmentGroupActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            mGroupAdapter.setOnItemClickListener(new AlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // The tapped entry's folder name is the key back into mGruopMap for that
                    // folder's full path list.
                    List<String> childList = mGruopMap.get(resultList.get(position).getFolderName());
                    final Intent intent = new Intent(AlbumChooseAttachmentGroupActivity.this, AlbumChooseAttachmentActivity.class);
                    // The cast holds because every list in mGruopMap is created as an ArrayList in
                    // the filter.
                    intent.putStringArrayListExtra("imageDataList", (ArrayList<String>) childList);
                    intent.putStringArrayListExtra("selectedImageList", mSelectedImageList);
                    // The reply arrives in onActivityResult under request code 1098.
                    AlbumChooseAttachmentGroupActivity.this.startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            // The title shows the images already chosen out of the limit of 5.
            selectedNum = mSelectedImageList == null ? 0 : mSelectedImageList.size();
            // The title shows already-chosen images out of five; for example, two chosen earlier
            // read as 2 of 5.
            totalNum = 5;
            mTitle.setText(String.format(AlbumChooseAttachmentGroupActivity.this.getString(R.string.album_choose_attachment_already_choose_num), selectedNum, totalNum));
            // Closes the dialog opened in initImages once the grid has its adapter.
            LoadingProgressDialog.cancelLoadingDialog();

        }
    };

    private List<AttachImageEntity> loadGroupImageList() {
        List<AttachImageEntity> resultList = null;
        // An empty map leaves resultList null, which is what the adapter then receives.
        if (mGruopMap.size() == 0) {

        } else {
            resultList = new ArrayList<AttachImageEntity>();
            Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                AttachImageEntity attachImageEntity = new AttachImageEntity();
                String key = entry.getKey();
                List<String> value = entry.getValue();
                attachImageEntity.setFolderName(key);
                attachImageEntity.setImageCounts(value.size());
                // The cover image is the first path the filter accepted in that folder, and
                // File.list gives no set order.
                attachImageEntity.setTopImagePath(value.get(0));
                resultList.add(attachImageEntity);
            }
        }
        return resultList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1098:
            // Only the child's confirm result 1099 is forwarded; backing out of the folder screen
            // keeps this screen open.
            if (resultCode == 1099) {
                Intent i = new Intent();
                // The child's path list is copied into a new intent and returned with result code
                // 1001.
                i.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
                this.setResult(1001, i);
                this.finish();
            }
            break;
        }
    }
}
