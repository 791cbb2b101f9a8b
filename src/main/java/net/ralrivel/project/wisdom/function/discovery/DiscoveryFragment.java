/*
 * Shows the discovery screen: the layout is inflated once and cached in mRootView, and three
 * panels send their clicks to onClick. It also holds a camera path: takePhotograph asks a camera
 * app to write a timestamped PNG under the screenshots folder. The file name is kept in a static
 * field so onActivityResult can rebuild the same File when the result returns. setMenuVisibility
 * hides or shows the whole root view along with the menu state.
 */
package net.ralrivel.project.wisdom.function.discovery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 发现
 * 
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

	private static final String FILE_SEPARATOR = "/";
	/**
	 * 根目录
	 */
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	private static final File FILE_LOCAL;
	/**
	 * 拍照
	 */
	public static final File FILE_PIC_SCREENSHOT;
	static {
		// Resolved once at class load: FILE_LOCAL is wisdom/photo/ under the external storage root
		// and FILE_PIC_SCREENSHOT is images/screenshots inside it.
		FILE_LOCAL = new File(FILE_SDCARD, "wisdom" + FILE_SEPARATOR + "photo" + FILE_SEPARATOR);
		FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images" + FILE_SEPARATOR + "screenshots");
	}
	/**
	 * 照相flag
	 */
	private static final int FLAG_TAKE_PHOTOGRAPH = 1;

	/**
	 * 内容视图
	 */
	private View mRootView;
    /**
	 * 试题
	 */
	private RelativeLayout mRlayExam;
    /**
	 * 知识点题库
	 */
	private RelativeLayout mRlayDataBase;
    /**
	 * 搜索试题
	 */
	private RelativeLayout mRlaySearchQuestion;
    /**
	 * 开发中标识
	 */
	private LinearLayout mLlayDevWorking;
    /**
	 * 链接列表
	 */
	private ListView mLinkListView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Passes six visibility flags to BaseFragment's setControlVisible; only the third is
		// VISIBLE.
		this.setControlVisible(View.GONE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE,View.GONE);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created.
		if (container == null) {
            return null;
        }
		// Later calls return the cached view, so widgets are looked up and listeners set only once
		// per fragment instance.
		if(mRootView != null) return mRootView;
		mRootView = inflater.inflate(R.layout.fragment_discovery, container, false);
		mRlayExam = (RelativeLayout) mRootView.findViewById(R.id.fragment_discovery_exam_rlay);
		mRlayExam.setOnClickListener(this);
		
		mRlayDataBase = (RelativeLayout) mRootView.findViewById(R.id.fragment_discovery_database_rlay);
		mRlayDataBase.setOnClickListener(this);
		
		mRlaySearchQuestion = (RelativeLayout) mRootView.findViewById(R.id.
				fragment_discovery_search_question_rlay);
		mRlaySearchQuestion.setOnClickListener(this);
		
		mLlayDevWorking = (LinearLayout) mRootView.findViewById(R.id.
				fragment_discovery_dev_working_llay);
		
		mLinkListView = (ListView) mRootView.findViewById(R.id.link_listview);
		return mRootView;
	}

    @Override
	public void onResume() {
		super.onResume();
		UserManager.getInstance().getCurrentUser();
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {

    	default:
    		break;
    	}
    	Intent intent = null;
    	if(intent != null ) {
    		this.startActivity(intent);
    	}
    }



	/**
	 * <b>描述:</b>拍照
	 */
	private void takePhotograph() {
		String storagestate = Environment.getExternalStorageState();
		// Without mounted external storage the method does nothing and no camera app is started.
		if (storagestate.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有内存卡
			try {
				localTempImageFileName = "";
				// The name is the current time in milliseconds plus .png; a count of 1234 gives
				// 1234.png.
				localTempImageFileName = String.valueOf((new Date()).getTime());
				localTempImageFileName += ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				// mkdirs creates the screenshots folder and any missing parents before the camera
				// writes into it.
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT tells the camera app to write the full image to this file URI
				// instead of returning a thumbnail in the result Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The request code FLAG_TAKE_PHOTOGRAPH is what onActivityResult matches to
				// recognise this reply.
				startActivityForResult(intent, FLAG_TAKE_PHOTOGRAPH);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static, so the name written by takePhotograph is shared with onActivityResult and with every
	 * instance of this fragment in the same process.
	 */
	private static String localTempImageFileName = "";
	/**
	 * 
	 * <b>描述:</b>图片拍照
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_TAKE_PHOTOGRAPH:// 拍照返回代码
        	// A result other than RESULT_OK falls through to default, which also just breaks, so
        	// only RESULT_OK reaches the file lookup.
        	if (resultCode == Activity.RESULT_OK) {
        		@SuppressWarnings("unused")
				File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
        		break;
        	}
		default:
			break;
		}
	}
	
	/**
	 * 设置菜单后可视后设置界面的可视行
	 * 
	 * @param menuVisible
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible){
		super.setMenuVisibility(menuVisible);
		// getView is null before onCreateView and after the view is destroyed, so the guard skips
		// those times.
		if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
	}
}
