/*
 * Scans external storage on a background thread for document, text and PDF files, then builds a
 * selectable list on the main thread through the handler. The starting intent supplies the paths
 * already attached, their total size and an optional earlier notice id. These keep files out of
 * the scan and lower how many more may be picked. Confirming with the header button returns the
 * chosen paths as the "filePaths" extra with RESULT_OK.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeLocalFilesChooseAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 本地文件选择附件页面
 */
public class LocalFilesChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {

	/**
	 * Filled by the scan thread and read by the handler only after the scan's single message is
	 * sent, so the two never touch it at the same time.
	 */
	private List<String> mFiles;
	private NoticeLocalFilesChooseAttachmentListAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private TextView noData;
	/**
	 * Paths already attached, taken from "selectedList"; may be null, which both the scan and the
	 * handler allow for.
	 */
	private ArrayList<String> mSelectedFiles;
	private long selectedAttachTotalSize;
	private String mOldNoticeId;
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * Counts matching files during the scan, but the handler then replaces it with maxSelectNum,
	 * so the title reads selected/maximum.
	 */
	private int totalNum = 0;
	private int selectedNum = 0;

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread; it is reached
	 * once, after getAllFiles has finished.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (mFiles == null || mFiles.isEmpty()) {

				noData.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
				LoadingProgressDialog.cancelLoadingDialog();

			} else {
				noData.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
				// Counts earlier attachments that are not jpg, jpeg or png images. For example,
				// a.jpg, b.pdf and c.docx give extCount 2.
				int extCount = 0;
				if (mSelectedFiles != null && !mSelectedFiles.isEmpty()) {
					for (String path : mSelectedFiles) {
						if (!(path.endsWith(FileTypeEnum.Jpg.getExt()) || path.endsWith(FileTypeEnum.Jpeg.getExt())
								|| path.endsWith(FileTypeEnum.Png.getExt()))) {
							extCount++;
						}
					}
				}
				// Only non-image attachments use up the limit of 10; with extCount 2 the user may
				// pick up to 8 more.
				int maxSelectNum = 10 - extCount;
				mAdapter = new NoticeLocalFilesChooseAttachmentListAdapter(
						LocalFilesChooseAttachmentActivity.this, mFiles, maxSelectNum,
						selectedAttachTotalSize, new NoticeLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener() {

							@Override
							public void OnItemChecked(boolean isChecked) {
								// The count is read back from the adapter's selection on each
								// toggle rather than kept by adding and subtracting.
								selectedNum = mAdapter.getSelectedData().size();
								mTitle.setText("已选择(" + selectedNum + "/" + totalNum
										+ ")");
							}
						});
				mRecyclerView.setAdapter(mAdapter);
				totalNum = maxSelectNum;
				mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
				LoadingProgressDialog.cancelLoadingDialog();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_local_files_choose_attachment,
				null);
		setContentView(view);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
		mTitle.setText("已选择");
		mFiles = new ArrayList<String>();

		// Unchecked cast; the result is null when the extra is absent.
		mSelectedFiles = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
		selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
		mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
		initView();
		initFiles();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		noData = (TextView) findViewById(R.id.activity_notice_local_files_choose_attachment_no_data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_header_right_image_btn://选择文件
			ArrayList<String> fileList = null;
			if (mAdapter != null) {
				fileList = mAdapter.getSelectedData();
			}
			// mAdapter stays null when the scan found nothing or storage was unavailable, so this
			// prompt appears.
			if (fileList == null || fileList.isEmpty()) {
				Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
			} else {
				Intent data = new Intent();
				data.putExtra("filePaths", fileList);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void initFiles() {
		// Returning here shows no loading dialog and sends no handler message, so the list views
		// keep their layout defaults.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		LoadingProgressDialog.showLoadingProgressDialog(LocalFilesChooseAttachmentActivity.this);

		new Thread(new Runnable() {
			@Override
			public void run() {

				File mRootFile = Environment.getExternalStorageDirectory();
				getAllFiles(mRootFile);
				// Sent only after the whole recursive walk returns, which is what makes the
				// handler's read of mFiles complete.
				mHandler.sendEmptyMessage(0);

			}
		}).start();

	}

	/**
	 * Walks the tree depth-first; listFiles returns null for unreadable directories, which are
	 * then skipped.
	 */
	private void getAllFiles(File root) {

		File files[] = root.listFiles();

		if (files != null) {
			// A new DAO is made for each directory level visited.
			NoticeAttachDao noticeAttachDao = new NoticeAttachDao(LocalFilesChooseAttachmentActivity.this);
			for (File f : Arrays.asList(files)) {
				if (f.isDirectory()) {
					getAllFiles(f);
					continue;
				}

				String path = f.getAbsolutePath();
				try {
					// Both exclusions run only when earlier selections exist, so with none the
					// earlier-notice check is skipped as well.
					if (mSelectedFiles != null && !mSelectedFiles.isEmpty()) {
						if (mSelectedFiles.contains(path)) {
							continue;
						}
						// Only the bare file name after the last slash is checked against the
						// earlier notice's attachments.
						if (StringUtil.isNotEmpty(mOldNoticeId)
								&& noticeAttachDao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1))) {
							continue;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Files under the app's own notice and database save folders are left out.
				if (!(path.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
						|| path.startsWith(Configs.DATABASE_LOCAL_FILES_SAVE_PATH))) {
					// Extensions are matched with a case-sensitive endsWith, so an upper-case
					// suffix is not listed.
					if (path.endsWith(FileTypeEnum.Doc.getExt()) || path.endsWith(FileTypeEnum.Docx.getExt())
							|| path.endsWith(FileTypeEnum.Ppt.getExt())
							|| path.endsWith(FileTypeEnum.Pptx.getExt())
							|| path.endsWith(FileTypeEnum.Xls.getExt())
							|| path.endsWith(FileTypeEnum.Xlsx.getExt())
							|| path.endsWith(FileTypeEnum.Txt.getExt())
							|| path.endsWith(FileTypeEnum.Pdf.getExt())) {
						mFiles.add(path);
						totalNum++;
					}
				}

			}
		}

	}

}
