/*
 * Screen that requests the activities related to the taskId from its launching Intent and shows
 * them in a ListView, or shows an empty-state layout when none come back. The POST runs through
 * WisdomHttpUtil, and the result returns on mHandler: arg1 identifies the request, a nonzero arg2
 * means failure with a message in obj, and otherwise obj holds the parsed list. Tapping a row
 * opens either the operator detail screen or the student detail screen, depending on the item's
 * organizer flag. The activityId from this screen's own Intent is passed on in both cases.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 相关活动
 */

public class RelatedActiveActivity extends SubFragmentActivity {
	
	private ListView mRelatedActiveLv;
	private String mActivityId;

	private LinearLayout mNoDataLayout;//没有数据时显示
	private ActiveListAdapter mRelatedActiveAdapter;
	
	/**
	 * A no-arg Handler binds to the Looper of the thread that creates it; the activity is created
	 * on the main thread, so handleMessage can update views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is cancelled before the switch, so any message closes it,
			// including one with an unmatched arg1.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.RELATE_ACTIVE_REQUREST://相关活动
				loadRelatedActive(msg);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_active);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		
		setHeaderTitle(String.format(getString(R.string.related_active)));
		mBackBtn.setOnClickListener(this);
		
		initView();
		// initView runs first because the response handler uses mNoDataLayout and
		// mRelatedActiveLv, and it reads mActivityId, which the jump methods pass on.
		loadData();
		
	}

	
	private void initView(){
		mRelatedActiveLv = (ListView) findViewById(R.id.lv_related_active);
		mActivityId = getIntent().getStringExtra("activityId");
		
		//没有数据时显示
		mNoDataLayout = (LinearLayout) findViewById(R.id.ll_related_active_no_data);
	}
	
	public void loadData(){
    	// Read from the Intent on each call; if the extra is missing, the params map gets a null
    	// value.
    	String mTaskId = getIntent().getStringExtra("taskId");
    	Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", mTaskId);
    	LoadingProgressDialog.showLoadingProgressDialog(this);
    	// The TypeToken gives the utility the target type for parsing, and the parsed list arrives
    	// as msg.obj with arg1 set to RELATE_ACTIVE_REQUREST.
    	WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, Configs.VERSION_1, params, mHandler, Vars.RELATE_ACTIVE_REQUREST, new TypeToken<List<ActiveListExtraTaskResultEntity>>(){});
    }
    
    public void loadRelatedActive(Message msg) {
    	// A nonzero arg2 marks a failed request whose obj is the message text; the toast uses the
    	// application context.
    	if(msg.arg2 != 0){
			String m =(String)msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
		}else{
			@SuppressWarnings("unchecked")
			List<ActiveListExtraTaskResultEntity> list = (List<ActiveListExtraTaskResultEntity>)msg.obj;
			if (list != null && !list.isEmpty()) {
				try {
					// INVISIBLE rather than GONE keeps each view's space in the layout while the
					// other one is shown.
					mNoDataLayout.setVisibility(View.INVISIBLE);
					mRelatedActiveLv.setVisibility(View.VISIBLE);
					mRelatedActiveAdapter = new ActiveListAdapter(this,list);
					mRelatedActiveLv.setAdapter(mRelatedActiveAdapter);
					mRelatedActiveAdapter.setOnItemClickListener(new ActiveListAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(ActiveListExtraTaskResultEntity itemData) {
							// Items whose organizer equals BooleanEnum.True's value open the
							// operator detail screen; any other value opens the student detail
							// screen.
							if (itemData.getOrganizer() == BooleanEnum.True.getValue()) {
								jumpToDetail(itemData, new Intent(RelatedActiveActivity.this, ActiveDetailOperatorActivity.class));
							} else {
								jumpToStudentDetail(itemData, new Intent(RelatedActiveActivity.this, StudentActivityDetailActivity.class));
							}
						}
					});
				} catch (Exception e) {
				}
			} else {
				// A null list and an empty list both lead here and show the empty-state layout.
				mNoDataLayout.setVisibility(View.VISIBLE);
				mRelatedActiveLv.setVisibility(View.INVISIBLE);
			}
		}
    }
    
	//活动跳转详情
	 public void jumpToDetail(ActiveListExtraTaskResultEntity itemData, Intent intent) {
		 // activityId comes from this screen's Intent, not from the item, so every row passes the
		 // same value. The caller supplies the Intent, so the target screen is chosen in the click
		 // listener.
		 intent.putExtra("activityId", mActivityId);
		 intent.putExtra("taskId", itemData.getTaskId());
		 intent.putExtra("taskName", itemData.getTaskName());
		 intent.putExtra("startTime", itemData.getStartTime());
		 intent.putExtra("endTime",itemData.getEndTime());
		 intent.putExtra("maxMemberNum", itemData.getMaxMemberNum());
		 intent.putExtra("memberNum", itemData.getMemberNum());
		 intent.putExtra("isInterDay", itemData.getIsInterDay());
		 intent.putExtra("placeStartTime", itemData.getPlaceStartTime());
		 intent.putExtra("placeEndTime", itemData.getPlaceEndTime());
		 startActivity(intent);
	}

	/**
	 * Unlike jumpToDetail, this also passes organizeMode, imageUrl and organizer, which the
	 * student detail screen receives.
	 */
	public void jumpToStudentDetail(ActiveListExtraTaskResultEntity itemData,Intent intent) {
		 intent.putExtra("activityId", mActivityId);
		 intent.putExtra("taskId", itemData.getTaskId());
		 intent.putExtra("organizeMode",itemData.getOrganizeMode());
		 intent.putExtra("memberNum", itemData.getMemberNum());
		 intent.putExtra("maxMemberNum", itemData.getMaxMemberNum());
		 intent.putExtra("taskName", itemData.getTaskName());
		 intent.putExtra("startTime", itemData.getStartTime());
		 intent.putExtra("endTime", itemData.getEndTime());
		 intent.putExtra("imageUrl", itemData.getImageUrl());
		 intent.putExtra("organizer", itemData.getOrganizer());
		 intent.putExtra("isInterDay", itemData.getIsInterDay());
		 intent.putExtra("placeStartTime", itemData.getPlaceStartTime());
		 intent.putExtra("placeEndTime", itemData.getPlaceEndTime());
		 startActivity(intent);
	}
	
	 /**
	  * The base class handles the click first; the back button then closes this screen.
	  */
	 public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_back_btn:
			finish();
			break;
		}
	}
}
