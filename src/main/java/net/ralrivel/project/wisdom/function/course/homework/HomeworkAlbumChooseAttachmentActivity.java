/*
 * Second step of the homework image picker: it shows one folder's images, passed in by the caller,
 * in a grid and returns the paths the user checked. onCreate reads the folder's paths and the
 * current selection state from the launching intent, then loadImageData works out how many more
 * images may be checked and builds the grid adapter with that limit. The finish button's label
 * shows the running count against the limit and is refreshed by the adapter's check callback.
 * Finishing returns the adapter's selection under "imagePaths" with result code 1099, which the
 * group screen accepts only for its request 1098.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkAlbumChooseAttachmentListAdapter;

/** 
 * 作业管理，发作业时从相册里面选择图片
 * 
 */
public class HomeworkAlbumChooseAttachmentActivity extends SubFragmentActivity
		implements View.OnClickListener {
	
	private GridView attachmentGridView;
	/**
	 * Paths chosen before this screen opened; only jpg, jpeg and png paths among them count
	 * against the limit.
	 */
	private ArrayList<String> mSelectedImgs;
	private HomeworkAlbumChooseAttachmentListAdapter mAdapter;
	private Button finishBtn;
	private long selectedAttachTotalSize;
	private String mOldNoticeId;
	/**
	 * Count received as imageTotalNum; it is added to the current selection in the button label.
	 */
	private int mImageTotalNum ;
	private List<String> mImgs;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private ProgressDialog mProgressDialog;
	/**
	 * Limit shown in the button label; it is set only after the adapter is built.
	 */
	private int totalNum = 0;
	private int selectedNum = 0;

	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null);
		setContentView(view);
		setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
		mTitle.setText("相机胶卷");
		// The selection arrives as a serialized ArrayList, hence the unchecked cast; it is null
		// when the extra is absent.
		mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
		selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
		mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
		mImgs = getIntent().getStringArrayListExtra("imageDataList");
		mImageTotalNum= getIntent().getIntExtra("imageTotalNum", 0);
		initView();
		loadImageData();
		
	}
	
	private void initView(){
		attachmentGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_gridView);
		finishBtn = (Button) findViewById(R.id.activity_notice_album_choose_attachment_finished_btn);
		finishBtn.setOnClickListener(this);
	}
	
    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		ArrayList<String> selImgs = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.activity_notice_album_choose_attachment_finished_btn:
			// With no adapter or nothing checked, the screen stays open and shows a prompt instead
			// of returning a result.
			if(mAdapter!=null){
				selImgs = mAdapter.getSelectedImage();
			}
			if(selImgs!=null && !selImgs.isEmpty()){
				intent = new Intent();
				intent.putStringArrayListExtra("imagePaths", selImgs);
				setResult(1099, intent);
				finish();
			}else{
				Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;

		}
	}

	
	/**
     * 初始化图片
     */
    private void loadImageData() {
		// Counts the previously selected paths that end in a jpg, jpeg or png extension; other
		// attachments do not reduce the allowance.
		int selectedImgTotalNum = 0;
		if (mSelectedImgs != null && !mSelectedImgs.isEmpty()) {
			for (String str : mSelectedImgs) {
				if (str.endsWith(FileTypeEnum.Jpg.getExt())
						|| str.endsWith(FileTypeEnum.Jpeg.getExt())
						|| str.endsWith(FileTypeEnum.Png.getExt())
						) {
					selectedImgTotalNum++;
				}
			}
		}
		// Five images at most in total: with two already selected, three more may be checked here.
		int imgMaxNum = 5 - selectedImgTotalNum;
		mAdapter = new HomeworkAlbumChooseAttachmentListAdapter(this, mImgs, imgMaxNum
				, selectedAttachTotalSize,
				R.layout.notice_album_choose_attachment_list_item
				, mImageTotalNum,new HomeworkAlbumChooseAttachmentListAdapter.OnItemCheckedListener() {
					
					@Override
					public void OnItemChecked(boolean isChecked) {
						// Each check change re-reads the adapter's selection, and the label is
						// filled with selectedNum + mImageTotalNum and totalNum.
						List<String> list = mAdapter.getSelectedImage();
						selectedNum = list.size();
						finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn),
										(selectedNum+mImageTotalNum),totalNum));
					}
				});
		attachmentGridView.setAdapter(mAdapter);		
		// The first label uses a selection count of zero, because no check callback has run yet.
		totalNum = imgMaxNum;
		finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), (selectedNum+mImageTotalNum),totalNum));
    }
    
    
  
}
