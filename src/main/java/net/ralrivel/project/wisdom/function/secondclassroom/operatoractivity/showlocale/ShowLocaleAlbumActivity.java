/*
 * Lets the user pick images from a path list handed over in the intent and returns the picked
 * paths to the caller. The pick is capped at nine minus the images already chosen elsewhere.
 * loadImageData() computes the cap, builds the grid adapter with it and keeps the finish button's
 * selected-out-of-allowed label current through the adapter's check callback. The finish button
 * then either asks for a selection or returns the paths with result code 1099.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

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
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter.ShowLocalChooseAttachmentListAdapter;

/**
 * 上传附件时的选择附件界面
 */
public class ShowLocaleAlbumActivity extends SubFragmentActivity implements View.OnClickListener {
	private Button finishBtn;
	private GridView attachmentGridView;
	private ShowLocalChooseAttachmentListAdapter mAdapter;
	private List<String> mImgs;
	private ProgressDialog mProgressDialog;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private int totalNum = 0;// 总共可选择的图片数
	private int selectedNum = 0;// 已经选择的图片数
	private ArrayList<String> mSelectedImgs;// 老编辑界面已经选择的图片
	private long selectedAttachTotalSize;// 老编辑界面已经选择的附件总大小
	private String mOldNoticeId;// 老编辑界面notice id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null);
		setContentView(view);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		mTitle.setText("相机胶卷");
		// The extras are read before initView() and loadImageData(), which rely on mImgs and
		// mSelectedImgs. A missing size extra defaults to 0.
		mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
		selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
		mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
		mImgs = getIntent().getStringArrayListExtra("imageDataList");
		initView();
		loadImageData();
	}

	private void initView() {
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
		switch (v.getId()) {
		case R.id.activity_notice_album_choose_attachment_finished_btn:
			ArrayList<String> mSelectImages = null;
			if (mAdapter != null) {
				mSelectImages = mAdapter.getSelectedImage();
			}
			// An empty or missing selection keeps the screen open with a toast. Otherwise the
			// paths go back under imagePaths with result code 1099 and the screen closes.
			if (mSelectImages == null || mSelectImages.isEmpty()) {
				Toast.makeText(ShowLocaleAlbumActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("imagePaths", mSelectImages);
				setResult(1099, intent);
				finish();
			}
			break;
		default:
			break;

		}
	}

	private void loadImageData() {
		int imgCount = 0;
		// Only earlier picks ending in the JPG, JPEG or PNG extension count against the cap. For
		// example, with three such images among the earlier picks, six more may be chosen.
		if (mSelectedImgs != null && !mSelectedImgs.isEmpty()) {
			for (String imgPath : mSelectedImgs) {
				if (imgPath.endsWith(FileTypeEnum.Jpg.getExt()) || imgPath.endsWith(FileTypeEnum.Jpeg.getExt()) || imgPath.endsWith(FileTypeEnum.Png.getExt())) {
					imgCount++;
				}
			}
		}
		// 总的可以选择的图片个数
		int selectableCount = 9 - imgCount;
		mAdapter = new ShowLocalChooseAttachmentListAdapter(this, mImgs, selectableCount, selectedAttachTotalSize, R.layout.notice_album_choose_attachment_list_item, new ShowLocalChooseAttachmentListAdapter.OnItemCheckedListener() {

			@Override
			public void OnItemChecked(boolean isChecked) {
				// Recounts the adapter's current selection instead of tracking single changes, so
				// the label is right whichever way isChecked points.
				selectedNum = mAdapter.getSelectedImage().size();
				finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
			}
		});
		attachmentGridView.setAdapter(mAdapter);
		// totalNum is set after the adapter is built, and the callback reads it only on later
		// check changes. The label below first shows 0 selected out of the cap, since selectedNum
		// starts at 0.
		totalNum = selectableCount;
		finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
	}
}
