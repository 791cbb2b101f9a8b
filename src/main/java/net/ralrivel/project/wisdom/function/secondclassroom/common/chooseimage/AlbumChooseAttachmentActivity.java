/*
 * Shows the image paths of one folder, passed in by the caller, in a grid where the user ticks
 * images, and returns the ticked paths. The number that may be ticked is five minus the JPEG/PNG
 * paths already chosen before this screen opened. Each tick recounts the adapter's selection and
 * refreshes the finish button label. Pressing finish either warns that nothing is chosen or
 * returns the paths under "imagePaths" with result code 1099.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter.AlbumChooseAttachmentListAdapter;

/**
 * 照片选择(选择文件)
 */
public class AlbumChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {

    private GridView attachmentGridView;

    private List<String> mImgs;

    private AlbumChooseAttachmentListAdapter mAdapter;

    private Button finishBtn;

    /**
     * Paths chosen before this screen opened; used only to count the images among them and shrink
     * the remaining limit.
     */
    private List<String> mSelectedImageList;

    /**
     * totalNum is the number of slots still free and selectedNum is how many are ticked here; both
     * are written into the finish button label.
     */
    private int totalNum = 0;
    private int selectedNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面layout布局
        View contentLayout = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null);
        this.setContentView(contentLayout);
        // 控制左侧返回按钮是否显示
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        this.mTitle.setText(this.getString(R.string.album_choose_attachment_title));

        //初始化传递过来的列表数据
        mImgs = getIntent().getStringArrayListExtra("imageDataList");
        //传递过来的已选择文件列表
        mSelectedImageList = getIntent().getStringArrayListExtra("selectedImageList");
        //初始化layout中的控件
        initView();
        //加载数据到gridView中
        loadImageData();
    }

    private void initView() {
        attachmentGridView = (GridView) this.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        finishBtn = (Button) this.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn);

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
            // 完成
            case R.id.activity_notice_album_choose_attachment_finished_btn:
                ArrayList<String> selectImg = null;
                // The adapter is only created in loadImageData, so this guard keeps a click before
                // loading from failing.
                if (null != mAdapter) {
                    selectImg = mAdapter.getSelectedImage();
                }
                // With nothing ticked the screen stays open and only shows a toast, so the caller
                // never receives an empty list.
                if (null == selectImg || selectImg.isEmpty()) {
                    Toast.makeText(this, this.getString(R.string.album_choose_attachment_un_choose_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    i.putStringArrayListExtra("imagePaths", selectImg);
                    // The group screen waits for exactly 1099 on its request 1098 before passing
                    // these paths on to its own caller.
                    this.setResult(1099, i);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    private void loadImageData() {
        
        //已选择的图片数量
        int totalCount = 0;
        // Only paths ending in the JPEG or PNG extensions from FileTypeEnum count toward the
        // limit; other chosen files leave it untouched.
        if (null != mSelectedImageList && !mSelectedImageList.isEmpty()) {
            Iterator<String> iterator = mSelectedImageList.iterator();
            while (iterator.hasNext()) {
                String tmpDir = iterator.next();
                if (tmpDir.endsWith(FileTypeEnum.Jpg.getExt()) || tmpDir.endsWith(FileTypeEnum.Jpeg.getExt())
                        || tmpDir.endsWith(FileTypeEnum.Png.getExt())) {
                    totalCount ++;
                }
            }
        }
        // For example, two images already chosen give totalNum 5 - 2 = 3, and the button reads 0
        // of 3 before anything is ticked.
        totalNum = 5 - totalCount;
        mAdapter = new AlbumChooseAttachmentListAdapter(this, mImgs,totalNum, 200L, 
                R.layout.notice_album_choose_attachment_list_item, new AlbumChooseAttachmentListAdapter.OnItemCheckedListener() {
                    @Override
                    public void OnItemChecked(boolean isChecked) {
                        // The count is read back from the adapter on each change, not incremented,
                        // so unticking lowers it correctly.
                        selectedNum =  mAdapter.getSelectedImage().size();
                        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
                    }
                });
        attachmentGridView.setAdapter(mAdapter);
        // Sets the label once before any tick; at this point selectedNum is still 0.
        finishBtn.setText(String.format(this.getString(R.string.notice_album_choose_attachment_finished_btn),selectedNum, totalNum));
    }
}
