/*
 * Lists the cached course videos, grouped by course, that StudyCourseDao reports, and shows free
 * and total external storage beside them. The header right button toggles a manage mode, tracked
 * in mIsManage. Outside it, the bottom button queues every unfinished video with
 * DownloadVideoManager; inside it, the user can delete the selected items or re-queue them after a
 * confirmation dialog. Queuing converts each CourseCacheEntity into a StudyCourseVideoListEntity
 * for the manager. downLoadVideoResource instead starts StudyDownLoadService once per video,
 * passing the segment list parsed from the local playlist. A receiver registered in onCreate and
 * released in onDestroy reloads the list on each download-message broadcast.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyVideoTSDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.CourseCacheEntity;
import net.ralrivel.project.wisdom.entity.CourseEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.mine.adapter.CourseCacheAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyDownloadListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.DownloadVideoManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.StudyDownLoadService;
import net.ralrivel.project.wisdom.utils.M3u8Util;

/**
 * 我的课程_课程缓存_页面
 */
public class CourseCacheActivity extends SubFragmentActivity implements View.OnClickListener {

	/**
	 * Created only in initData's non-empty branch, so it stays null when the DAO returned no
	 * courses; the receiver checks for that before refreshing.
	 */
	private CourseCacheAdapter mAdapter;
	private TextView mSize;
	/**
	 * True while the header shows 取消; it decides what the bottom button does and blocks receiver
	 * refreshes while the user is selecting.
	 */
	private Boolean mIsManage = false;
	private ListView mCourseLv;
	private ProgressBar mProgressbar;
	private LinearLayout mNoData;
	private TextView mAllStart;
	/**
	 * Courses from the DAO, each holding its knowledge list of cached videos; initData and every
	 * received broadcast replace it.
	 */
	private List<CourseEntity> list = null;
	/**
	 * Read only by getStudyCouseVideoListEntity, which returns null while this is null.
	 */
	private StudyDownloadListAdapter mStudyDownloadListAdapter;
	
	/**
	 * Static, so the counter is shared by every instance in the process and keeps rising across
	 * activity recreations.
	 */
	private static int taskId = 0;
	
	private Toast mToast;
	
	private ImageView mDeleteImg;
	
	/** 下载状态广播接收器*/
	private BroadcastReceiver mBroadcastReceiver;
	
    /**
     * overriding onCreate method
     * @param savedInstanceState 缓存数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setContentView(R.layout.activity_my_course_cache);
        setHeaderTitle("课程缓存");
        mRightBtn.setText("编辑");
        
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
        
        // Registered after initData, so the first broadcast can already find mAdapter when the
        // list was non-empty.
        registerDownloadReceiver();
    }
    
    
    /**
     * 注册下载接收器
     */
    private void registerDownloadReceiver(){
    	// Only broadcasts sent with this exact action reach the receiver; the DEFAULT category is
    	// also added to the filter.
    	IntentFilter filter = new IntentFilter(
    			
    			"net.ralrivel.project.intent.action.DOWNLOAD_MESSAGE");
    	
    	filter.addCategory(Intent.CATEGORY_DEFAULT);
    	mBroadcastReceiver =   new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				StudyCourseDao studyCourseDao = new StudyCourseDao(CourseCacheActivity.this);
				
				try {
					
					// The field is replaced on every broadcast, but the adapter is reset only
					// outside manage mode and only with a non-empty result, so selections made
					// while editing are not disturbed.
					list = studyCourseDao.findDownloadHistoryforCourse();
					
					if(!mIsManage && list != null && !list.isEmpty() && mAdapter != null){
						
						mAdapter.resetData(list);
					}
				} catch (Exception e) {
					// A failed read is only logged, and the rows already shown stay as they were.
					e.printStackTrace();
				}
				
			}
		};
		
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiver, filter);
    }
    
    /**
     * 初始化页面
     */
    private void initView(){
    	mCourseLv = (ListView) findViewById(R.id.course_cache_lv);
    	// The header button, the delete icon and the start text all route to this activity's
    	// onClick.
    	mRightBtn.setOnClickListener(this);
		mDeleteImg = (ImageView) findViewById(R.id.course_cache_delete_iv);
		mDeleteImg.setOnClickListener(this);
		// Hidden until manage mode is entered.
		mDeleteImg.setVisibility(View.GONE);
		mSize = (TextView) findViewById(R.id.course_cache_size_txt);
		mProgressbar = (ProgressBar) findViewById(R.id.course_cache_progressbar);
		mNoData = (LinearLayout) findViewById(R.id.course_cache_no_data_lin);
		mAllStart = (TextView) findViewById(R.id.course_cache_begin_txt);
		mAllStart.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initData(){
    	      
		StudyCourseDao studyCourseDao = new StudyCourseDao(CourseCacheActivity.this);
		
		try {
			
			// If the query throws, list stays null and the empty state below is shown.
			list = studyCourseDao.findDownloadHistoryforCourse();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
    	
		// StatFs reports counts of blocks; multiplying them by the block size gives bytes for
		// formatFileSize.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		
		String allSpace = Formatter.formatFileSize(CourseCacheActivity.this, blockSize * totalBlocks);
		String available = Formatter.formatFileSize(CourseCacheActivity.this, blockSize * availableBlocks);
		
		mSize.setText("可用" + available + "/总空间"+ allSpace);
		// Multiplying by 100 before the integer division keeps the percentage; with 1000 available
		// blocks out of 4000 the bar shows 25.
		mProgressbar.setProgress((int) ((100*availableBlocks)/totalBlocks));
		
		// Empty state: show the no-data layout, grey out and disable the edit button, and hide the
		// start button. mAdapter is left null here.
		if(list == null || list.isEmpty()){
			
			mNoData.setVisibility(View.VISIBLE);
			mRightBtn.setTextColor(getResources().getColor(R.color.transparent_pray));
			mRightBtn.setClickable(false);
			mAllStart.setVisibility(View.GONE);
		}
		else{
			
			mCourseLv.setSelection(130);
			mAdapter = new CourseCacheAdapter(CourseCacheActivity.this, list, mCourseLv, true);
	        mCourseLv.setAdapter(mAdapter);
		}
    }
    
    @Override
    public void onClick(View v) {
    	// The base class handles the click first; the cases below cover only this page's own
    	// controls.
    	super.onClick(v);

    	switch (v.getId()) {
			
		case R.id.course_cache_begin_txt:
			
			List<CourseCacheEntity> selectRecord = mAdapter.getSelectRecord();  
			
			// Outside manage mode the button downloads everything unfinished; inside it, a
			// confirmation re-queues only the selected items.
			if(!mIsManage) {
				
				downLoadAllVideoResource();
			}
			else{
				
				if(selectRecord == null || selectRecord.isEmpty()){
					
					Toast.makeText(CourseCacheActivity.this, "当前没有选中文件", Toast.LENGTH_SHORT).show();
				}					
				else {
					
					courseDownLoad();
				}
			}			
			
			break;
		case R.id.course_cache_delete_iv:	
			
			List<CourseCacheEntity> selectFile = mAdapter.getSelectRecord();
			
			// Deletion needs at least one selected item; the confirmation dialog does the actual
			// work.
			if(selectFile != null && !selectFile.isEmpty()) {
				
				deleteDialog();
			}
			else {
				Toast.makeText(CourseCacheActivity.this, "没有勾选任何内容", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.base_header_right_btn:
			
			// Entering manage mode clears isChecked on every cached video of every course and
			// clears the adapter's selection, so choices from an earlier edit session do not carry
			// over.
			if (!mIsManage) {
				
				for (Iterator<CourseEntity> courseEntity = list.iterator(); courseEntity
						.hasNext();) {
					List<CourseCacheEntity> knowledgeList = courseEntity
							.next().getKnowledgeList();
					for (int i = 0; i < knowledgeList.size(); i++) {
						knowledgeList.get(i).setIsChecked(false);
					}
				}
				
				mRightBtn.setText("取消");
				mAdapter.clearSelectFiles();
				mDeleteImg.setVisibility(View.VISIBLE);
				mAdapter.checkbox(false);
				mIsManage = true;
				mAdapter.notifyDataSetChanged();
			}
			else {
				// Leaving manage mode keeps the current selection; it is cleared the next time
				// manage mode is entered.
				mRightBtn.setText("编辑");
				mDeleteImg.setVisibility(View.GONE);
				mAdapter.checkbox(true);
				mIsManage = false;
				mAdapter.notifyDataSetChanged();
			}
			
			break;

		default:
			break;
		}
    }
    
	/**
	 * 删除
	 */
	private void deleteDialog(){
		// The confirm handler processes every selected item in turn, then closes the dialog.
		NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this,"您确认删除此课程吗？",
				"確定", "取消");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		final NewConfirmAlertDialog fdialog = dialog;
		fdialog.showDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CourseCacheEntity> selectFile = mAdapter.getSelectRecord();
				
				StudyCourseDao studyCourseDao = new StudyCourseDao(CourseCacheActivity.this);
				StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(CourseCacheActivity.this);
				
				String videoPath = null;
				String resourceId;
				String videoId;
				String courseVersionId;
				CourseCacheEntity courseCacheEntity;
				
				// The adapter's own course list is pruned in place and handed back through
				// resetData after each removal.
				List<CourseEntity> resultList = mAdapter.getList();  
				
				for(int i = 0; i < selectFile.size(); i++){
					
					courseCacheEntity = selectFile.get(i);
					courseVersionId = courseCacheEntity.getCourseVersionId();
					resourceId = courseCacheEntity.getResourceId();
					videoId = courseCacheEntity.getVideoId();
					
					// Items still Waiting or Downloading are first dropped from the download
					// manager's tasks and data.
					if(courseCacheEntity.getDownloadState() == DownloadStateEnum.Waiting.getValue() ||
							courseCacheEntity.getDownloadState() == DownloadStateEnum.Downloading.getValue()){
						
						DownloadVideoManager.getInstance().removeTask(videoId);
						DownloadVideoManager.getInstance().removeData(videoId);
					}
					
					// The path is looked up before the TS segment records are deleted, and both
					// calls share one try block.
					try {
						
						videoPath = studyCourseDao.getVideoPath(videoId, resourceId, courseVersionId);
						
						studyVideoTSDao.deleteVideo(videoId, resourceId, courseVersionId);
					} catch (Exception e) {
						e.printStackTrace();
					}
										
					// The folder name is taken from the playlist path; for ".../x/lesson1.m3u8",
					// begin is just past the last slash and end is at the last dot, giving
					// "lesson1" and the folder STUDY_LOCAL_FILES_SAVE_PATH + "lesson1/". The
					// course record is deleted only when a path was found.
					if(StringUtil.isNotEmpty(videoPath)){
						
						int begin = videoPath.lastIndexOf("/") + 1;
						int end = videoPath.lastIndexOf(".");
						String filePathName = videoPath.substring(begin, end);
						
						String saveFilePath = Configs.STUDY_LOCAL_FILES_SAVE_PATH + filePathName + "/";
						
						//下载后本地文件的删除
						File file = new File(saveFilePath);
						
						if(file.exists()){
							deletefile(file);
						}
						
						//数据库记录的删除
						try {
							
							studyCourseDao.delete(videoId, resourceId, courseVersionId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					// A course left with no videos is removed from the list. Once no course
					// remains, the page switches to the same empty state that initData uses.
					if(resultList != null && !resultList.isEmpty()) {
					
						outLoop:
						for(int m = 0; m < resultList.size(); m++){
							CourseEntity courseEntity = resultList.get(m);
							List<CourseCacheEntity> courseCacheList = courseEntity.getKnowledgeList();
							
							if(courseCacheList == null || courseCacheList.isEmpty()) continue outLoop;
							
							// 每门课程只移除第一条匹配的缓存记录
							for (Iterator<CourseCacheEntity> itemIterator = courseCacheList.iterator(); itemIterator
									.hasNext();) {
								CourseCacheEntity item = itemIterator.next();
								if (item.getResourceId().equals(resourceId) 
										&& item.getCourseVersionId().equals(courseVersionId)) {
									itemIterator.remove();
									
									if(courseCacheList == null || courseCacheList.isEmpty()) {
										resultList.remove(courseEntity);
										if (resultList.isEmpty()) {
											mNoData.setVisibility(View.VISIBLE);
											mDeleteImg.setVisibility(View.GONE);
											mRightBtn.setTextColor(getResources().getColor(R.color.transparent_pray));
											mRightBtn.setText("编辑");
											mRightBtn.setClickable(false);
											mAllStart.setVisibility(View.GONE);
										}
									}
									
									// The adapter is refreshed right after each match, before the
									// next course or selected item is examined.
									mAdapter.resetData(resultList);
									break;
								}
							}
						}
					}
					else {
						// No courses left in the adapter, so the empty state is shown directly.
						mNoData.setVisibility(View.VISIBLE);
						mDeleteImg.setVisibility(View.GONE);
						mRightBtn.setTextColor(getResources().getColor(R.color.transparent_pray));
						mRightBtn.setText("编辑");
						mRightBtn.setClickable(false);
						mAllStart.setVisibility(View.GONE);
					}
				}
				
				fdialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fdialog.dismiss();
			}
		});
    }
	
	/**
	 * 课程重新下载
	 */
	private void courseDownLoad() {
		NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this,"您确认重新下载这些课程吗？",
				"確定", "取消");
		dialog.setConfirmButtonTextColor(R.color.royalblue);
		dialog.setCancelButtonTextColor(R.color.gray);
		final NewConfirmAlertDialog fdialog = dialog;
		fdialog.showDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming leaves manage mode the same way the header cancel does, and then
				// queues the selected items.
				mRightBtn.setText("编辑");
				mDeleteImg.setVisibility(View.GONE);
				mAdapter.checkbox(true);
				mIsManage = false;
				if (mAdapter != null) {
					downloadVideo(mAdapter.getSelectRecord());
				}
				fdialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fdialog.dismiss();
			}
		});
	}
	
	/**
	 * Copies each selected entry into a StudyCourseVideoListEntity, using the video id both as id
	 * and as videoId. The whole batch goes to the manager in one addDataList call; null or empty
	 * input does nothing.
	 */
	private void downloadVideo(List<CourseCacheEntity> resourceDataList){
		if(resourceDataList!=null && !resourceDataList.isEmpty()){
			List<StudyCourseVideoListEntity> resultDataList = new ArrayList<StudyCourseVideoListEntity>();
			for (Iterator<CourseCacheEntity> iterator = resourceDataList.iterator(); iterator.hasNext();) {
				CourseCacheEntity item = iterator.next();
				StudyCourseVideoListEntity entity = new StudyCourseVideoListEntity();

				entity.setId(item.getVideoId());
				entity.setName(item.getVideoName());
				entity.setVideoPath(item.getVideoPath());
				entity.setVideoUrl(item.getVideoUrl());
				entity.setLocalPath(item.getLocalPath());
		        entity.setCourseName(item.getCourseName());
		        entity.setResourceId(item.getResourceId());
		        entity.setVideoId(item.getVideoId());
		        entity.setCourseVersionId(item.getCourseVersionId());
		        entity.setDownloadState(item.getDownloadState());
		        entity.setM3u8DownloadState(item.getM3u8DownloadState());
		        entity.setTsCount(item.getTsCount());
		        resultDataList.add(entity);
			}
			DownloadVideoManager.getInstance().addDataList(resultDataList);
		}
	}
	
	
	
	/**
     * 缓存下载
     */
    public void downLoadVideoResource(){
    	
    	// Without Wi-Fi the method returns silently, before any toast is shown.
    	if(!isWifiConnected(CourseCacheActivity.this)) return; 
    	
    	disToast("下载开始，请稍等。。。");
    	
    	List<CourseCacheEntity> selectAllFile = mAdapter.getSelectRecord();
    	
    	for(int m = 0; m < selectAllFile.size(); m++){

        	// Each selected item whose cache state is not 1 is restarted through
        	// StudyDownLoadService rather than through the download manager.
        	if(selectAllFile.get(m).getCacheState() != 1){
        		
    	    	String courseVersionId = selectAllFile.get(m).getCourseVersionId();
    	    	String mResourceId = selectAllFile.get(m).getResourceId();
    			String videoDownName = selectAllFile.get(m).getVideoName();
    			String videoId = selectAllFile.get(m).getVideoId();
        		
    			StudyCourseDao studyCourseDao = new StudyCourseDao(CourseCacheActivity.this);
        		
        		getStudyCouseVideoListEntity(mResourceId);
				
				String videoPath = studyCourseDao.getVideoPath(videoId,mResourceId, courseVersionId);
				
				// For a path ending "/lesson1.m3u8" the playlist file name is "lesson1.m3u8", and
				// it is joined to the folder below to locate the local playlist.
				String saveFileName = getVedioName(videoPath); 
				
				getFilePathName(videoPath);
				
				int begin = videoPath.lastIndexOf("/") + 1;
				int end = videoPath.lastIndexOf(".");
				String filePathName1 = videoPath.substring(begin, end);
				
				String saveFilePath = Configs.STUDY_LOCAL_FILES_SAVE_PATH + filePathName1 + "/";
				
				// Every .ts segment already in the folder is deleted so the service fetches all
				// segments again. The playlist file itself is kept and parsed next.
				File file = new File(saveFilePath); 
				File[] filelist = file.listFiles(); 
				for (int i = 0; i < filelist.length ; i++) { 
					File temp = filelist[i]; 
					if (temp.getName().endsWith(".ts")) 
						temp.delete(); 
				}
				
				String m3u8Content = saveFilePath + saveFileName;
				
				// The list parsed from the local playlist is what the service receives under the
				// "list" key.
				ArrayList<String> list = M3u8Util.m3u8ParserForHttpUrl(m3u8Content, saveFilePath);
				
				Intent intent = new Intent(CourseCacheActivity.this,StudyDownLoadService.class);     
				intent.putStringArrayListExtra("list", list );
				intent.putExtra("saveVideoPath", saveFilePath);
				// Post-increment: the first service started gets task id 0, the next gets 1.
				intent.putExtra("taskId", taskId++);
				intent.putExtra("resourceId", mResourceId);
				intent.putExtra("courseVersionId", courseVersionId);
				intent.putExtra("videoId", videoId);
				intent.putExtra("videoName", videoDownName);
				
				startService(intent);	
			}
        }
    }
	
	/**
	 * 下载全部视频
	 */
	public void downLoadAllVideoResource(){
		
		// Requires Wi-Fi, like downLoadVideoResource, and returns silently without it.
		if(!isWifiConnected(CourseCacheActivity.this)) return; 
    	
		disToast("下载开始，请稍等。。。");
		
		// Walks every course in list, skipping courses with no videos and videos whose cache state
		// equals Succeed, and queues each remaining video one at a time.
		for(int m = 0; m < list.size(); m++){
			
			List<CourseCacheEntity> course = list.get(m).getKnowledgeList();
			
			if(course == null || course.isEmpty()) continue;
			
			for (Iterator<CourseCacheEntity> itemIterator = course.iterator(); itemIterator
					.hasNext();) {
				CourseCacheEntity courseCacheEntity = itemIterator.next();
				
				if(courseCacheEntity.getCacheState() == DownloadStateEnum.Succeed.getValue()) continue;
				
				downloadVideo(courseCacheEntity);
			}
		}
		
    }
	
	/**
     * 判断WIFI环境
     */
    public static boolean isWifiConnected(Context context) {
        // Asks ConnectivityManager for the Wi-Fi network info and returns true only when it
        // reports connected.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }
    
    /**
     * 显示居中且带下载图标的吐司
     * @param text 内容
     */
    private void disToast(String text) {
    	// Uses the application context for the toast, then inserts the download icon at index 0 of
    	// the toast's default view, so it appears before the text. This relies on that view being
    	// a LinearLayout.
    	mToast = Toast.makeText(WisdomApplication.getInstance(), text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) mToast.getView();
		ImageView imageCodeProject = new ImageView(this);
		imageCodeProject.setImageResource(R.mipmap.manage_download);
		toastView.addView(imageCodeProject, 0);
		mToast.show();
    }
    
    /**
	 * 获得实体类中该条视频的信息
	 */
	private StudyCourseVideoListEntity getStudyCouseVideoListEntity(String resourceId) {
		// Returns the entry stored under resourceId in the adapter's checked map, or null when the
		// adapter is null or the key is absent.
		StudyCourseVideoListEntity studyCourseVideoListEntity = null;

		if (mStudyDownloadListAdapter != null) {

			Map<String, StudyCourseVideoListEntity> checkMaps = mStudyDownloadListAdapter.getCheckedDataMap();

			if (checkMaps.containsKey(resourceId))
				studyCourseVideoListEntity = checkMaps.get(resourceId);
		}
		return studyCourseVideoListEntity;
	}
	
	/**
	 * 分割出文件的名字
	 */
	private String getVedioName(String resourceUrl){
		
		// Returns the text after the last slash, so "a/b/c.m3u8" gives "c.m3u8"; an empty input or
		// one with no slash gives an empty string.
		String result = "";
		
		if(StringUtil.isEmpty(resourceUrl) || !resourceUrl.contains("/")){
			return result;
		}
		
		int number = resourceUrl.lastIndexOf("/") + 1;
		result = resourceUrl.substring(number);
		
		
		return result;
	}
	
	
	/**
	 * 分割文件存储目录的名字
	 */
	private String getFilePathName(String resourceUrl){
		
		// Returns the text between the last slash and the last dot, so "a/b/c.m3u8" gives "c"; it
		// returns an empty string when the input is empty or either character is missing.
		String result = "";
		
		if(StringUtil.isEmpty(resourceUrl) || !resourceUrl.contains("/") || !resourceUrl.contains(".")){
			return result;
		}
		
		int begin = resourceUrl.lastIndexOf("/") + 1;
		int end = resourceUrl.lastIndexOf(".");
		result = resourceUrl.substring(begin, end);
		
		return result;
	}
	
    /**
     * 删除文件
     * @param dir 删除的文件路径
     * @return true 删除成功
     */
    private static boolean deletefile(File dir) {
		// Deletes children depth-first because File.delete fails on a non-empty directory. It
		// stops at the first failure and returns false, leaving the remaining entries in place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deletefile(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Releases the receiver registered in onCreate.
    	if(mBroadcastReceiver != null){
    		unregisterReceiver(mBroadcastReceiver);
    	}
    }
    
    /**
     * Single-item form of the batch conversion above, with the same field mapping; each call hands
     * one entity to the manager through addData, and null input does nothing.
     */
    private void downloadVideo(CourseCacheEntity item){
		if(item != null){
			StudyCourseVideoListEntity entity = new StudyCourseVideoListEntity();

			entity.setId(item.getVideoId());
			entity.setName(item.getVideoName());
			entity.setVideoPath(item.getVideoPath());
			entity.setVideoUrl(item.getVideoUrl());
			entity.setLocalPath(item.getLocalPath());
	        entity.setCourseName(item.getCourseName());
	        entity.setResourceId(item.getResourceId());
	        entity.setVideoId(item.getVideoId());
	        entity.setCourseVersionId(item.getCourseVersionId());
	        entity.setDownloadState(item.getDownloadState());
	        entity.setM3u8DownloadState(item.getM3u8DownloadState());
	        entity.setTsCount(item.getTsCount());
	        
			DownloadVideoManager.getInstance().addData(entity);
		}
	}
}
