/*
 * Shows one notice attachment's icon, name and formatted size, and offers either a download action
 * or an open action depending on whether a local copy is recorded and present. onCreate reads the
 * attachment from the intent, initView fills the views, and initData asks DatumeBaseDao for a
 * record with the attachment's id to choose which action is visible. Downloading saves the file
 * under Configs.DATABASE_LOCAL_FILES_SAVE_PATH, stores a library record on success and swaps to
 * the open action. openFile then resolves localFileName against the same directory.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通知附件文件预览界面
 * 
 */
public class NoticePreviewFileActivity extends SubFragmentActivity implements View.OnClickListener{
	/**
	 * 来自发布端标识码
	 */
	public static int RELEASED_TARGET = 1;
	/**
	 * 来自接收端标识码
	 */
	public static int RECEIVED_TARGET = 2;
	/**
	 * 要预览的文件
	 */
	private NoticeAttachEntity mAttach;
	
	// 文件图标
	private ImageView fileTypeIcon;
	// 文件名
	private TextView fileName;
	// 文件大小
	private TextView fileSize;
	// 下载布局
	private LinearLayout fileDownLoadParent;
	// 打开布局
	private LinearLayout fileOpenParent;
	
	/**
	 * File name relative to Configs.DATABASE_LOCAL_FILES_SAVE_PATH. It comes from the stored
	 * record in initData or from the attachment name when a download starts, and openFile and the
	 * download handler read it.
	 */
	private String localFileName;
	
	/**
	 * 入口Activity标示码
	 */
	private int comTarget = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_preview_file, null);
		setContentView(view, false, false);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,View.GONE,View.GONE);
		mTitle.setText("查看附件详情");
		// Must be read before initView, which dereferences mAttach at once; the attachment arrives
		// as a Serializable extra keyed "attach".
		mAttach = (NoticeAttachEntity)getIntent().getSerializableExtra("attach");
		
		// initView runs first because initData toggles the download and open layouts that initView
		// looks up.
		initView();
		initData();
		
	}

	private void initView() {
		fileTypeIcon = (ImageView)findViewById(R.id.activity_notice_preview_file_type_icon);
		fileName = (TextView)findViewById(R.id.activity_notice_preview_file_name);
		fileSize = (TextView)findViewById(R.id.activity_notice_preview_file_size);
		fileDownLoadParent = (LinearLayout)findViewById(R.id.activity_notice_preview_file_download_parent);
		fileDownLoadParent.setOnClickListener(this);
		fileOpenParent = (LinearLayout)findViewById(R.id.activity_notice_preview_file_open_parent);
		fileOpenParent.setOnClickListener(this);
		
		// A zero image id means FileTypeEnum gave no icon for this type, so the layout's default
		// image stays.
		int imgId = FileTypeEnum.parse(mAttach.getFileType()).getImgId();
		
		//如果符合要求的图标再设置
		if(imgId!=0){
			fileTypeIcon.setImageResource(imgId);
		}
		
		fileName.setText(mAttach.getAttachName());
		fileSize.setText(FileSizeUtil.FormetFileSize(mAttach.getAttachSize()));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		DatumeBaseDao datumeBaseDao = new DatumeBaseDao(this);
		// Looks up a stored library record by the attachment id; null means nothing was saved for
		// this attachment.
		NoticeAttachEntity attachEntity = datumeBaseDao.findByResId(mAttach.getId());
		if(attachEntity != null){
			// Kept even when the file is gone; a later download replaces it with the new name.
			localFileName = attachEntity.getLocalUrl();
			File file = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + localFileName);
			// The open action needs both a non-empty stored name and the file on disk. A record
			// whose file was deleted falls back to the download action.
			if(StringUtil.isNotEmpty(localFileName)&& file.exists()){
				fileDownLoadParent.setVisibility(View.GONE);
				fileOpenParent.setVisibility(View.VISIBLE);
			}else{
				fileDownLoadParent.setVisibility(View.VISIBLE);
				fileOpenParent.setVisibility(View.GONE);
			}
		}else{
			fileDownLoadParent.setVisibility(View.VISIBLE);
			fileOpenParent.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.activity_notice_preview_file_download_parent:
				downLoadFile();
				break;
			case R.id.activity_notice_preview_file_open_parent:
				openFile();
				break;
		}
	}
	
	/**
	 * 下载文件
	 */
	private void downLoadFile() {
		// Stays disabled until the download handler or the dialog's click listener re-enables it,
		// so repeated taps don't start parallel downloads.
		fileDownLoadParent.setClickable(false);
		LoadingProgressDialog.showLoadingProgressDialog(this, "下载中，请稍后...", new LoadingProgressDialog.OnClickListener() {
			@Override
			public void OnClick() {
				fileDownLoadParent.setClickable(true);
			}
		});
		
		FileTypeEnum.parse(mAttach.getFileType()).getExt();
		// Keeps only the last path segment, e.g. "docs/report.pdf" becomes "report.pdf", the name
		// saved under the files directory.
		String newFilePath = toLocalFileName(mAttach.getAttachName());
		
		// Set before the download starts so the handler and openFile both use this name.
		localFileName = newFilePath;
		
		HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(mAttach.getUrl(), Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
		// The Handler is bound to the thread that ran onClick, so its callback can touch views. It
		// first closes the dialog and re-enables the download area whatever the outcome.
		downLoadUtil.downAndSavefile(newFilePath, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingProgressDialog.cancelLoadingDialog();
				fileDownLoadParent.setClickable(true);
				
				switch (msg.arg1) {
					// Only this arg1 code is handled. arg2 of -1 is a failure and stops here; any
					// other value means msg.obj holds the saved path.
					case 629145:
						int msgResult = msg.arg2;
						if(msgResult == -1){
							Toast.makeText(NoticePreviewFileActivity.this, "保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
							break;
						}
						
						//文件下载成功,将资源路径保存到数据库
						String resultPath = (String)msg.obj;
						
						// A new record with a fresh UUID links the attachment id and current user
						// to the local name, so initData finds it next time.
						DatumeBaseDao datumeBaseDao = new DatumeBaseDao(NoticePreviewFileActivity.this);
						DatumeBaseEntity entity = new DatumeBaseEntity();
						entity.setId(StringUtil.getUUID());
						entity.setResId(mAttach.getId());
						entity.setUserId(userManager.getCurrentUser().getUserId());
						entity.setName(mAttach.getAttachName());
						entity.setFiletype(mAttach.getFileType());
						entity.setSize(mAttach.getAttachSize());
						entity.setPath(localFileName);
						entity.setCreateTime(new Date());
						datumeBaseDao.save(entity);
						// The open action appears only when the reported path equals the requested
						// name. arg2 of 1 means the library already had the file, and 0 means it
						// was just saved.
						if(localFileName.equals(resultPath)){
							fileDownLoadParent.setVisibility(View.GONE);
							fileOpenParent.setVisibility(View.VISIBLE);
							
							if(msgResult == 1){
								Toast.makeText(NoticePreviewFileActivity.this, "资料库中已经存在，请稍后到资料库中查看！",Toast.LENGTH_LONG).show();
							}
							
							if(msgResult == 0){
								Toast.makeText(NoticePreviewFileActivity.this, "已保存到资料库！",Toast.LENGTH_LONG).show();
							}
						}
						
						break;
				}
				
			}
			
		});
		
		
		
	}

	/**
	 * 通过本地资源保存的目录打开文件
	 */
	private void openFile() {
		
		// Uses the same directory plus localFileName that initData and downLoadFile use; a missing
		// file gives a toast instead of an open attempt.
		String localPath = Configs.DATABASE_LOCAL_FILES_SAVE_PATH + localFileName;
		File file = new File(localPath);
		if(!file.exists()){
			Toast.makeText(this, "打开失败，文件已损坏或不存在！", Toast.LENGTH_SHORT).show();
		} else {
			OpenFileUtil.openFile(file, this);
		}
		
	}
	
	/**
	 * 取附件名的最后一段作为本地文件名
	 * @param attachName
	 * @return
	 */
	private static String toLocalFileName(String attachName) {
		// Null passes through as null instead of reaching the File constructor.
		if (attachName == null) {
			return null;
		}
		// File.getName returns the text after the last separator, so "a/b/c.doc" gives "c.doc" and
		// a plain name comes back unchanged.
		return new File(attachName).getName();
	}
	
	/**
	 * Android获取一个用于打开文件intent
	 * @param path
	 * @return
	 */
	private static Intent getUnknowIntent(String path) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		File file = new File(path);
		intent.setDataAndType(Uri.fromFile(file), "*/*");
		return intent;
	}

	
}
