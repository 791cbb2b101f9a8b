/*
 * Shows one announcement, found by the id passed in the starting Intent. onCreate binds the views,
 * scrolls to the top and then calls initData. initData shows a loading dialog and sends an async
 * POST whose reply reaches the handler. The handler closes the dialog and hands the reply to
 * loadAnnouncementDetail, which fills the title, author, date and content. If there are images, it
 * also builds an attachment grid whose taps open an image preview at the tapped image.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AnnouncementDetailEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.adapter.AnnouncementAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * @Description 公告详情Activity
 * 
 */
public class AnnouncementDetailActivity extends SubFragmentActivity{
	
	// 公告详情模块Activity实例
	private AnnouncementDetailActivity mInstance;
	// 公告Id
	private String mAnnouncementId;
	// 公告详情模块页面容器--滚动视图组件
	private ScrollView mSv;
	// 公告详情模块页面容器--公告标题组件
	private TextView mTitleTv;
	// 公告详情模块页面容器--公告作者组件
	private TextView mAuthorTv;
	// 公告详情模块页面容器--公告发布时间组件
	private TextView mReleaseDateTv;
	// 公告详情模块页面容器--公告内容组件
	private TextView mContentTv;
	// 公告详情模块页面容器--公告附件组件
	private GridViewForScrollView mAttachmentGv;
	
	/**
	 * android系统内置事件,初始化时会执行该方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 公告详情模块Activity实例初始化
		mInstance = this;
		// 设置标题栏各组件显示状态
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		// 设置标题栏标题文本
		setHeaderTitle(String.format(getString(R.string.announcement_detail_title)));
		// 设置公告详情模块页面
		setContentView(R.layout.activity_announcement_detail);
		
		// If the extra is missing this is null, and it is still sent as the request parameter.
		mAnnouncementId = getIntent().getStringExtra("announcementId");
		mSv = (ScrollView)findViewById(R.id.announcement_detail_sv);
		mTitleTv = (TextView)findViewById(R.id.announcement_detail_title_tv);
		mAuthorTv = (TextView)findViewById(R.id.announcement_detail_author_tv);
		mReleaseDateTv = (TextView)findViewById(R.id.announcement_detail_release_date_tv);
		mContentTv = (TextView)findViewById(R.id.announcement_detail_content_tv);
		mAttachmentGv = (GridViewForScrollView)findViewById(R.id.announcement_detail_attachment_gv);
		
		// Scrolling to the origin and giving the title focus opens the page at its top with the
		// title focused, not a lower child such as the attachment grid.
		mSv.smoothScrollTo(0, 0);
		mTitleTv.setFocusable(true);
		mTitleTv.setFocusableInTouchMode(true);
		mTitleTv.requestFocus();
		
		// 加载公告详情模块数据
		initData();
	}
	
	/**
	 * @Description 加载公告详情数据
	 * 
	 */
	private void initData(){
		// The dialog opens before the request is sent and is closed by the handler when a reply
		// message arrives.
		LoadingProgressDialog.showLoadingProgressDialog(AnnouncementDetailActivity.this);
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		// 公告Id
		params.put("announcementId", mAnnouncementId);
		// 获取公告详情
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_URI,
				Configs.VERSION_1,
				params,
				handler,
				Vars.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST,
				AnnouncementDetailEntity.class);
	}
	
	/**
	 * The Handler is created during field initialisation, so it is tied to the thread that builds
	 * the activity. msg.arg1 tells which request a reply belongs to.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The dialog is cancelled before the switch, so it closes for every message, including
			// ones whose arg1 matches no case.
			LoadingProgressDialog.cancelLoadingDialog();
			
			switch(msg.arg1){
			// 获取公告详情
			case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST:
				loadAnnouncementDetail(msg);
				
				break;
			}
		}
	};
	
	/**
	 * @Description 加载公告详情数据
	 * 
	 * @param msg
	 */
	private void loadAnnouncementDetail(Message msg){
		// A non-zero arg2 is treated as failure, with msg.obj holding the error text. Zero means
		// msg.obj holds the parsed entity.
		if (msg.arg2 != 0) {
			String error = (String) msg.obj;
			Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
		} else {
			try{
				// If the cast fails or a setter throws, the exception is only printed and the
				// fields filled so far stay as they are.
				AnnouncementDetailEntity entity = (AnnouncementDetailEntity)msg.obj;
				if(entity != null){
					mTitleTv.setText(entity.getTitle());
					mAuthorTv.setText(entity.getCreateUser());
					mReleaseDateTv.setText(entity.getCreateTime());
					mContentTv.setText(entity.getContent());
					
					List<String> imgList = entity.getImageList();
					// The grid gets an adapter only when there is at least one image. With a null
					// or empty list, the attachment area stays unfilled.
					if(imgList != null && !imgList.isEmpty()){
						// 二课堂公告附件列表适配器
						final AnnouncementAttachmentListAdapter attachmentListAdapter = new AnnouncementAttachmentListAdapter(this, imgList);
						attachmentListAdapter.setOnItemClickListener(new AnnouncementAttachmentListAdapter.OnItemClickListener(){
							
							@Override
							public void onItemClick(String itemData) {
								// The adapter's list is copied into an ArrayList so it can be put
								// into the Intent as a serializable extra.
								ArrayList<String> dataList = new ArrayList<String>(attachmentListAdapter.getDatas());
								Intent intent = new Intent(mInstance, PreviewImageActivity.class);
								intent.putExtra("imageList", dataList);
								// indexOf returns the first match, so if the same URL appears
								// twice the preview opens at its first copy.
								intent.putExtra("index", dataList.indexOf(itemData));
								intent.putExtra("clickFinish", true);
								AnnouncementDetailActivity.this.startActivity(intent);
							}
							
						});
						mAttachmentGv.setAdapter(attachmentListAdapter);
					}
				}
				
			}catch (Exception e) {  
				   e.printStackTrace();   
			} 
		}
	}
	
}
