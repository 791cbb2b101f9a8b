/*
 * First step of the homework image picker: it groups the device's JPEG and PNG images by folder
 * and lets the user open a folder in the second step. initImages shows a loading dialog and starts
 * a worker thread that queries MediaStore, lists each folder once and fills mGruopMap from folder
 * name to image paths. The thread then posts a message whose handler builds the folder list, sets
 * the grid adapter and closes the dialog. Tapping a folder starts
 * HomeworkAlbumChooseAttachmentActivity with request 1098, and a 1099 result is passed back to
 * this screen's caller with code 1001. mGruopMap is filled on the worker thread and read on the
 * main thread after the message arrives.
 */
package net.ralrivel.project.wisdom.function.course.homework;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/** 
 * 作业管理，发起作业时从相册里面选择图片
 * 
 */
public class HomeworkAlbumChooseAttachmentGroupActivity extends SubFragmentActivity
		implements View.OnClickListener {

	private GridView attachmentGroupGridView;
	private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;
	private ArrayList<String> mSelectedImgs;
	private long selectedAttachTotalSize;
	private String mOldNoticeId;
	private int mImageTotalNum ;
	/**
	 * Keyed by folder name, not full path, so two folders with the same name share one entry.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	/**
	 * Absolute folder paths already listed, so each folder is scanned only once; set to null when
	 * the scan ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * Limit shown in the title, matching the five-image total used by the second step.
	 */
	private int totalNum = 5;
	private int selectedNum = 0;
	private List<String> mImgs;
	
	
	/**
	 * Handles the message the worker posts from its finally block, so it runs after a successful
	 * scan and after a failed one.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(loadThread!=null){
				loadThread.interrupt();
			}	
			// resultList is null when no folder matched, and the adapter receives that null.
			final List<AttachImageEntity> resultList = loadGroupImageList();
			mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(HomeworkAlbumChooseAttachmentGroupActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
			mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
				
				@Override
				public void OnItemClick(int position) {
					// Looks up the tapped folder's paths by its folder name and passes them,
					// together with the selection state this screen received, to the second step.
					AttachImageEntity entity =resultList.get(position);
					List<String> childList = mGruopMap.get(entity.getFolderName());
					Intent intent = new Intent(HomeworkAlbumChooseAttachmentGroupActivity.this,HomeworkAlbumChooseAttachmentActivity.class);
					intent.putExtra("selectedImgs", mSelectedImgs);
					intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
					intent.putExtra("oldNoticeId", mOldNoticeId);
					intent.putStringArrayListExtra("imageDataList", (ArrayList<String>)childList);
					intent.putExtra("imageTotalNum", mImageTotalNum);
					startActivityForResult(intent,1098);
				}
			});
			attachmentGroupGridView.setAdapter(mGroupAdapter);
			// selectedNum stays 0 in this class, so the title shows mImageTotalNum against 5; for
			// example, 2 gives 2/5.
			mTitle.setText("已选择(" + (mImageTotalNum + selectedNum) + "/" + totalNum + ")");
			LoadingProgressDialog.cancelLoadingDialog();
		};
	};
	
	/**
	 * Created along with the activity but started only by initImages; a Thread can be started
	 * once, so initImages must run at most once per instance.
	 */
	Thread loadThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Cursor mCursor = null;
			try {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = HomeworkAlbumChooseAttachmentGroupActivity.this.getContentResolver();
				// Selects images whose MIME type is image/jpeg or image/png, newest first by date
				// added.
				mCursor = mContentResolver.query(mImageUri, null, 
						MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?", 
						new String[] {"image/jpeg","image/png" }, MediaStore.Images.Media.DATE_ADDED+" DESC");
				NoticeAttachDao noticeAttachDao = new NoticeAttachDao(HomeworkAlbumChooseAttachmentGroupActivity.this);
				
				 // A null cursor from query throws here; the exception is caught, and the finally
				 // block skips closing it.
				 while (mCursor.moveToNext()) {
					 String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					 File parentFile = new File(path).getParentFile() ;
						if (parentFile==null || !parentFile.exists()) {
							continue;
						}
					 String parentFilePath  =  parentFile.getAbsolutePath();
					 // skip the app's own save directories
					 if(Configs.NOTICE_FILE_LOCAL_SAVE_PATH.startsWith(parentFilePath) 
						 || Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH.startsWith(parentFilePath)){
					 	continue;
					 }
					  String dirPath =  parentFile.getAbsolutePath();
					  if(mDirPaths.contains(dirPath)){
						  continue;
					  }else {
						  mDirPaths.add(dirPath);
					  }
					  // Files are taken from the folder's directory listing, not from the cursor
					  // rows; the filter records each file it keeps in mGruopMap while the folder
					  // is listed.
					  int length = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							// The extension check lowercases the name with Locale.US, so IMG.JPG
							// also matches.
							String lowerName = filename.toLowerCase(Locale.US);
							if(lowerName.endsWith(".jpg")|| lowerName.endsWith(".png") || lowerName.endsWith(".jpeg")){
								String path = dir.getAbsolutePath() + "/" +filename;
								try {
									// With no prior selection every image is kept. Otherwise a
									// path is kept only if it is not already selected and, when an
									// old notice id is set, its file name is not already stored
									// for that notice in NoticeAttachDao; any other path is
									// rejected.
									if(mSelectedImgs==null 
											|| mSelectedImgs.isEmpty()){
									}else if(mSelectedImgs!=null 
											&& !mSelectedImgs.isEmpty() 
											&& !mSelectedImgs.contains(path)
											&& !(StringUtil.isNotEmpty(mOldNoticeId) 
											&& noticeAttachDao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/")+1)))){
									}else{
										return false;
									}
									// Groups the path under its folder's name, creating the list
									// on the first hit.
									String parentName = new File(path).getParentFile().getName();
									if(!mGruopMap.containsKey(parentName)){
										List<String> childList = new ArrayList<String>();
										childList.add(path);
										mGruopMap.put(parentName, childList);
									}else{
										mGruopMap.get(parentName).add(path);										
									}
									return true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							return false;
						}
					  }).length;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(mCursor!=null){
					mCursor.close();
				}
				// These steps run after an error too, so the handler still builds the grid and
				// closes the dialog when the scan fails.
				mDirPaths = null;
				mHandler.sendEmptyMessage(0);
			}
		}
	});
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null);
		setContentView(view);
		setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        mImgs = new ArrayList<String>();
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mImageTotalNum= getIntent().getIntExtra("imageTotalNum", 0);
        initView();
	    initImages();
		
	}
	
	private void initView(){
		attachmentGroupGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
	}
	
    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		ArrayList<String> selImgs = null;
		Intent intent;
		switch (v.getId()) {
		case R.id.base_header_right_image_btn:
			if(selImgs!=null && !selImgs.isEmpty()){
				intent = new Intent();
				intent.putStringArrayListExtra("imagePaths", selImgs);
				setResult(1001, intent);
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
	 * Builds one entry per folder, holding its name, its image count and its first path as the
	 * cover. It returns null, not an empty list, when nothing was grouped, and the order follows
	 * HashMap iteration.
	 */
	private List<AttachImageEntity> loadGroupImageList(){
		List<AttachImageEntity> list = null;
		if(mGruopMap.size()==0){
			
		}else{
			list = new ArrayList<AttachImageEntity>();
			Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<String>> entry = it.next();
				AttachImageEntity attachImageEntity = new AttachImageEntity();
				String key = entry.getKey();
				List<String> value = entry.getValue();
				attachImageEntity.setFolderName(key);
				attachImageEntity.setImageCounts(value.size());
				attachImageEntity.setTopImagePath(value.get(0));
				list.add(attachImageEntity);
			}
		}
		return list;
	}
	
	  /**
     * 初始化图片
     */
    private void initImages() {
        // Without mounted external storage, no scan starts and no grid adapter is set.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

		LoadingProgressDialog.showLoadingProgressDialog(this);
		loadThread.start();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = null;
		// Only a completed pick from the second step (request 1098, result 1099) is forwarded,
		// with the same imagePaths extra, under result code 1001; any other result leaves this
		// screen open.
		if(requestCode==1098 && resultCode==1099){
			intent = new Intent();
			intent.putStringArrayListExtra("imagePaths",data.getStringArrayListExtra("imagePaths"));
			setResult(1001, intent);
			finish();
		}
	}
	
    
  
}
