/*
 * Shows a given list of image paths in a grid, lets the user tick some of them as notice
 * attachments, and returns the ticked paths to the caller. The caller passes the paths, the
 * attachments chosen so far and their total size as intent extras. loadImageData counts how many
 * of the chosen attachments are images and gives the adapter the quota that remains out of nine.
 * Each tick calls back to refresh the count on the finish button. Finish returns result 1099 with
 * the paths under imagePaths, or shows a toast when nothing is ticked.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentListAdapter;

/**
 * @ClassName AlbumChooseAttachmentActivity
 * @Description 发布通知相机胶卷附件选择页面
 */
public class AlbumChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
    private GridView attachmentGridView; // 选择图片附件

    private Button finishBtn; // 完成按钮

    private List<String> mImgs;

    private HashSet<String> mDirPaths = new HashSet<>();
    
    /**
     * Set in loadImageData to the remaining image quota, and shown as the denominator on the
     * finish button.
     */
    private int totalNum = 0; //最多可选择附件数
    private int selectedNum = 0; //已选择附件数目

    private ArrayList<String> mSelectedImgs; //已经选择图片集合
    private String mOldNoticeId; //过去的通知id

    private NoticeAlbumChooseAttachmentListAdapter mAdapter;

    private ProgressDialog mProgressDialog;

    private long selectedAttachTotalSize; //已选择的附件总大小

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null);
        setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        mTitle.setText("相机胶卷");
        // May be null when the caller sends no selection, and loadImageData treats null and empty
        // alike.
        mSelectedImgs = (ArrayList<String>)getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        // The paths to display. This activity does no scanning of its own and shows exactly this
        // list.
        mImgs = (List<String>)getIntent().getStringArrayListExtra("imageDataList");
        initView();
        loadImageData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        attachmentGridView = (GridView)findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        finishBtn = (Button)findViewById(R.id.activity_notice_album_choose_attachment_finished_btn);
        finishBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_notice_album_choose_attachment_finished_btn:
                ArrayList<String> selectedImgList = null;
                if (mAdapter != null) {
                    selectedImgList = mAdapter.getSelectedImage();
                }
                if (selectedImgList == null || selectedImgList.isEmpty()) {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("imagePaths", selectedImgList);
                    // 1099 is the result code that the folder page's onActivityResult checks
                    // before forwarding imagePaths to its own caller.
                    setResult(1099, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void loadImageData() {
        int tempSelectImageNum = 0;
        if (mSelectedImgs != null && !mSelectedImgs.isEmpty()) {
            Iterator iterator = mSelectedImgs.iterator();
            while (iterator.hasNext()) {
                String path = (String)iterator.next();
                // Only jpg, jpeg and png endings count toward the image limit, and other chosen
                // attachments leave the quota untouched. endsWith is case-sensitive, so the letter
                // case must match what FileTypeEnum returns.
                if (path.endsWith(FileTypeEnum.Jpg.getExt())
                        || path.endsWith(FileTypeEnum.Jpeg.getExt())
                        || path.endsWith(FileTypeEnum.Png.getExt())) {
                    tempSelectImageNum++;
                }
            }
        }
        // Caps images at nine in total. For example, with 3 images already chosen, maxNum is 6 and
        // the button first reads 0 out of 6.
        final int maxNum = 9 - tempSelectImageNum;
        mAdapter = new NoticeAlbumChooseAttachmentListAdapter(
                this, mImgs, maxNum, selectedAttachTotalSize, R.layout.notice_album_choose_attachment_list_item,
                new NoticeAlbumChooseAttachmentListAdapter.OnItemCheckedListener() {
                    @Override
                    public void OnItemChecked(boolean isChecked) {
                        // Recounts from the adapter rather than adding or subtracting one, so the
                        // button reflects the adapter's actual selection.
                        selectedNum = mAdapter.getSelectedImage().size();
                        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
                    }
                });
        attachmentGridView.setAdapter(mAdapter);
        // Assigned after the adapter is built. The callback fires only on user ticks, which come
        // later, so it reads this value.
        totalNum = maxNum;
        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
    }
}
