/*
 * Shows one attachment passed in as the "attach" extra, with its name and a type icon, and offers
 * open and download actions. Open shows a loading dialog and hands the URL, name and type to
 * OpenFilesUtil with the app's local save directory. Download fetches the URL into that same
 * directory under the attachment's name through HttpDownLoadUtil, whose result handler closes the
 * dialog and reports a failed download with a toast.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class HomeworkPreviewFileActivity extends SubFragmentActivity {
	/**
	 * 用于对应作业发布目标
	 */
	public static int RELEASED_TARGET = 1;
	/**
	 * 用于对应作业接收目标
	 */
	public static int RECEIVED_TARGET = 2;

	private LinearLayout fileDownLoadParent;
	private LinearLayout fileOpenParent;
	private ImageView fileTypeIcon;
	private TextView fileName;
	private TextView fileSize;

	private NoticeAttachEntity mAttach;
	private UploadFileEntity mUploadFileEntity;
	private int comTarget = 1;
	private String localFileName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View currentView = getLayoutInflater().inflate(R.layout.activity_notice_preview_file, null);
		setContentView(currentView,false,false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE, View.GONE);
		mTitle.setText("查看附件详情");
		// initView reads this entity directly, so callers must supply the "attach" extra.
		mUploadFileEntity = (UploadFileEntity) this.getIntent().getSerializableExtra("attach");
		initView();
		initData();
	}

	private void initView() {
		fileTypeIcon = (ImageView) findViewById(R.id.activity_notice_preview_file_type_icon);
		fileName = (TextView) findViewById(R.id.activity_notice_preview_file_name);
		fileSize = (TextView) findViewById(R.id.activity_notice_preview_file_size);
		fileDownLoadParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_download_parent);
		// Both action rows route clicks to the onClick override below, which first passes every
		// click to the base class.
		fileDownLoadParent.setOnClickListener(this);
		fileOpenParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_open_parent);
		fileOpenParent.setOnClickListener(this);
		FileTypeEnum fileType;
		int imgId;
		// If the type is not recognised, or its icon id is 0, the layout's default image stays in
		// place.
		fileType = FileTypeEnum.parse(mUploadFileEntity.getFileType());
		if(fileType != null){
			imgId = fileType.getImgId();
			if(imgId != 0)
				fileTypeIcon.setImageResource(imgId);
		}
		fileName.setText(mUploadFileEntity.getName());

	}

	private void initData() {
		DatumeBaseDao db = new DatumeBaseDao(this);
		db.findCourseHomeworkByResId(mUploadFileEntity.getId());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_notice_preview_file_open_parent:
			// Uses the same directory that downLoadFile saves into, together with the attachment's
			// URL, name and type.
			LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
			OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, mUploadFileEntity.getUrl(), mUploadFileEntity.getName(), mUploadFileEntity.getFileType());
			break;
		case R.id.activity_notice_preview_file_download_parent:
			downLoadFile();
			break;
		default:
			break;
		}
	}

	private void downLoadFile() {
		LoadingProgressDialog.showLoadingProgressDialog(this, "下载中，请稍后...", new LoadingProgressDialog.OnClickListener() {

			@Override
			public void OnClick() {
				// 拦截下载请求
			}
		});
		// The saved file takes the attachment's display name, inside the local files directory
		// named in the constructor call.
		localFileName = mUploadFileEntity.getName();
		HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(mUploadFileEntity.getUrl(),
				Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
		Log.e("tag", "lujing" + mUploadFileEntity.getUrl());
		// This handler is created on the main thread, so the result messages arrive there and may
		// touch the dialog and toasts.
		downLoadUtil.downAndSavefile(localFileName, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every message, whatever its arg1, before the code is
				// inspected.
				LoadingProgressDialog.cancelLoadingDialog();
				switch (msg.arg1) {
				// 下载失败
				case 629145:
					// A toast appears only when arg1 equals the code above and arg2 is -1; any
					// other message just closes the dialog.
					if(msg.arg2 == -1){
						Toast.makeText(HomeworkPreviewFileActivity.this, "打开失败,网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}

			};

		});

	}

	private void openFile(){
	}

	/**
	 * 构建以任意类型查看指定文件的意图
	 */
	private static Intent getUnknowIntent(String path) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File f1 = new File(path);
		// Uri.fromFile gives a file-scheme URI built from the path as given.
		Uri data = Uri.fromFile(f1);
		// The wildcard MIME type lets any activity that handles ACTION_VIEW for all types match
		// the intent.
		intent.setDataAndType(data, "*/*");
		return intent;
	}
}
