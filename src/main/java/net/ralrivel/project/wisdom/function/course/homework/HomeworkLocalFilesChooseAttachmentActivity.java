/*
 * Lets the user pick document files from external storage as attachments and returns the chosen
 * paths to the caller. onCreate reads the earlier selection, the size total, the old notice id and
 * the count of existing attachments from the intent, then initFiles scans storage on a worker
 * thread into mFiles. When the scan ends it sends a message to mHandler, which on the main thread
 * shows either the empty view or a list whose adapter is capped by how many non-image files were
 * already chosen. Each check change and the header confirm button then read the selection back
 * from the adapter.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.annotation.SuppressLint;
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
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkLocalFilesChooseAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class HomeworkLocalFilesChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener{

	private RecyclerView mRecyclerView;

    private HomeworkLocalFilesChooseAttachmentListAdapter mAdapter;

    private List<String> mFiles;

    private HashSet<String> mDirPaths = new HashSet<String>();

    private ArrayList<String> mSelectedFiles;
    
    /**
     * Total size of attachments already chosen, read from the intent (0 when absent) and handed to
     * the adapter unchanged.
     */
    private long selectedAttachTotalSize;
    
    /**
     * Count of attachments already attached, added to the adapter's selection count in every title
     * update.
     */
    private int mAttachTotalNum;
    
    private TextView noData;
    
    private String mOldNoticeId;
    
    /**
     * During the scan this counts the matching files, but once the adapter is built it is replaced
     * by the selection cap, so the title's second number shows the cap.
     */
    private int totalNum = 0;
    
    private int selectedNum = 0;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View currentView = getLayoutInflater().inflate(R.layout.activity_notice_local_files_choose_attachment, null);
        setContentView(currentView);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择");
        mFiles = new ArrayList<String>();
        // May be null when the caller sends no "selectedList"; the scan and the handler both check
        // for null before use.
        mSelectedFiles = (ArrayList<String>)this.getIntent().getSerializableExtra("selectedList");
        selectedAttachTotalSize = this.getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = this.getIntent().getStringExtra("oldNoticeId");
        mAttachTotalNum = this.getIntent().getIntExtra("attachTotalNum", 0);
        
        initView();
        // Must run after initView, because the handler that finishes the scan writes to noData and
        // mRecyclerView.
        initFiles();
        
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        noData = (TextView)findViewById(R.id.activity_notice_local_files_choose_attachment_no_data);
    }

    /**
     * 选中状态变化时更新标题中的已选数量
     */
    private HomeworkLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener mOnItemCheckedListener = new HomeworkLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener(){

		@Override
		public void OnItemChecked(boolean isChecked) {
			// The count is re-read from the adapter rather than tracked from isChecked, so it
			// always matches the adapter's selection; e.g. 2 existing attachments, 3 checked and a
			// cap of 8 give "已选择(5/8)".
			selectedNum = mAdapter.getSelectedData().size();
			String title;
			title="已选择(" + (mAttachTotalNum+selectedNum) + "/" + totalNum + ")";
			mTitle.setText(title);
		}};

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.base_header_right_image_btn:
            ArrayList<String> selectedFilePaths = null;
            // mAdapter stays null until a scan has found at least one file, so pressing confirm
            // earlier shows the "请选择文件" toast instead of returning.
            if(mAdapter != null){
                selectedFilePaths = mAdapter.getSelectedData();
            }
            if(selectedFilePaths != null && ! selectedFilePaths.isEmpty()){
                Intent intent = new Intent();
                intent.putExtra("filePaths", selectedFilePaths);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
    private void initFiles(){
        // Returns before the loading dialog is shown, so on missing storage no dialog needs
        // closing and the list is never built.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        LoadingProgressDialog.showLoadingProgressDialog(HomeworkLocalFilesChooseAttachmentActivity.this);
        
        // The recursive scan runs off the main thread; the empty message to mHandler brings
        // control back to the main thread for all view changes.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                getAllFiles(Environment.getExternalStorageDirectory());
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }
    
    /**
     * Walks the tree depth first, recursing into each directory; a regular file is kept only if it
     * survives the selection, old-notice, save-directory and extension checks below, in that
     * order.
     */
    private void getAllFiles(File dir) {
        File[] files = dir.listFiles();;
        if (files != null) {
        	NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
        	List<File> fileList = Arrays.asList(files);
        	Iterator<File> fileter =fileList.iterator();
        	while(fileter.hasNext()){
        		File file = fileter.next();
        		if(file.isDirectory()){
        			getAllFiles(file);
        		}else{
        			String filepath = file.getAbsolutePath();
        			String fileName;
        			try{
                		// Both the already-selected check and the old-notice name check sit inside
                		// this test, so with no earlier selection neither one runs.
                		if(mSelectedFiles != null && ! mSelectedFiles.isEmpty()){
                			if(mSelectedFiles.contains(filepath)){
                				// continue here skips to the next file of the while loop, leaving
                				// the try block.
                				continue;
                			}
                			if(StringUtil.isNotEmpty(mOldNoticeId)){
                				// The file name is the text after the last '/', e.g.
                				// "/sdcard/docs/plan.pdf" gives "plan.pdf", and the notice lookup
                				// matches on that name only.
                				fileName = filepath.substring(filepath.lastIndexOf("/")+1);
                				if(noticeAttachDao.isExist(mOldNoticeId,fileName)){
                					continue;
                				}
                			}
                		}
        			}catch(Exception e){
        				// If the lookup throws, the file is not skipped on that account and still
        				// goes through the remaining filters.
        				e.printStackTrace();
        			}

        			// Files inside the app's own notice and database save directories are excluded
        			// by path prefix.
        			if(filepath.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
    						||filepath.startsWith(Configs.DATABASE_LOCAL_FILES_SAVE_PATH))
    				{
    					continue;
    				}
        			// Matching is by path suffix only, over these eight document types; images are
        			// not listed here.
        			if(filepath.endsWith(FileTypeEnum.Doc.getExt())
    						||filepath.endsWith(FileTypeEnum.Docx.getExt()) 
    						||filepath.endsWith(FileTypeEnum.Ppt.getExt())
    						||filepath.endsWith(FileTypeEnum.Pptx.getExt())
    						||filepath.endsWith(FileTypeEnum.Xls.getExt())
    						||filepath.endsWith(FileTypeEnum.Xlsx.getExt())
    						||filepath.endsWith(FileTypeEnum.Txt.getExt())
    						||filepath.endsWith(FileTypeEnum.Pdf.getExt()))
    				{
	        			mFiles.add(filepath);
	        			totalNum++;
    				}
        		}
        	}
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread constructing the activity, the
     * main thread, which makes the view updates below legal.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            if (mFiles == null||mFiles.isEmpty()) {
            	noData.setVisibility(View.VISIBLE);
            	mRecyclerView.setVisibility(View.GONE);
            	LoadingProgressDialog.cancelLoadingDialog();
			} else {
				noData.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
				int fileTotalNum = 0;
				// Only earlier selections that are not jpg, jpeg or png count toward the ten-file
				// limit.
				if(mSelectedFiles != null && ! mSelectedFiles.isEmpty()){
					Iterator<String> selectFileIterator = mSelectedFiles.iterator();
					while(selectFileIterator.hasNext()){
						String selectFilePath =selectFileIterator.next();
						if(!selectFilePath.endsWith(FileTypeEnum.Jpg.getExt())
								&&!selectFilePath.endsWith(FileTypeEnum.Jpeg.getExt())
								&&!selectFilePath.endsWith(FileTypeEnum.Png.getExt())){
							fileTotalNum++;
						}
					}
				}
				// E.g. three earlier selections of which one is a png give fileTotalNum 2 and
				// showFileNum 8, which the adapter receives as its limit.
				int showFileNum = 10 - fileTotalNum;
				// 为View绑定数据
					mAdapter = new HomeworkLocalFilesChooseAttachmentListAdapter(
							HomeworkLocalFilesChooseAttachmentActivity.this, mFiles,showFileNum,selectedAttachTotalSize,mAttachTotalNum,
							mOnItemCheckedListener);
					mRecyclerView.setAdapter(mAdapter);
					// 设置最多选择10个文件
					totalNum = showFileNum;
					mTitle.setText("已选择(" + (mAttachTotalNum+selectedNum) + "/" + totalNum + ")");
					// 关闭进度条
					LoadingProgressDialog.cancelLoadingDialog();
			}
        };
    };

}
