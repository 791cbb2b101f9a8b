/*
 * Lets the user pick members for one certificate level and returns them to the screen that started
 * it. onCreate runs initView, then initData to read the intent extras and attach the search
 * listener, then loadData to post the activity id, keyword and already-chosen user ids to the
 * server. The reply comes back through mHandler, which closes the loading dialog and, on success,
 * fills the list and attaches the row-click and finish handlers. Tapping rows toggles each member
 * in or out of positionList, and finishing either reports how many are over the level's limit or
 * sends the picks back as the result.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 颁奖申请中的选择审判团的人员
 */
public class MemberListActivity extends SubFragmentActivity{
	
	private MemberListAdapter mMemberListAdapter;
	private ListView mMemberListLv;
	private SearchEditText mMemberListSearchEt;
	private String mKeyWord;
	private List<String> mUserIdList;
	private RelativeLayout mFinishRl;
	/**
	 * Members currently checked, in the order they were checked; it is not cleared when a search
	 * reloads the list, so picks made before a search stay selected.
	 */
	private List<CertificateUserListEntity> positionList;
	private List<CertificateLevelEntity> certificateLevelList ;
	private String certificateLevelCode;
	private String mActivityId;
	private String mUserIds;
	/**
	 * Largest number of members this level may take; it defaults to 0 when the extra is missing,
	 * so any selection is then rejected as too many.
	 */
	private int everyCertificateLeveTotalNum;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list_award);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE);
		setHeaderTitle(String.format(getString(R.string.member_list_title)));
		
		initView();
		initData();
		loadData();
	}

	/**
	 * 初始化参与活动的成员列表的控件
	 */
	public void initView()
	{
		mFinishRl = (RelativeLayout) findViewById(R.id.rl_member_list_finish);
		mMemberListLv = (ListView) findViewById(R.id.lv_member_list);
	}
	/**
	 * 加载参与活动的成员列表的数据
	 */
	public void initData()
	{
		mUserIdList = new ArrayList<String>();
		mActivityId = this.getIntent().getStringExtra("activityId");
		positionList = new ArrayList<CertificateUserListEntity>();
		// The level list arrives only to be passed back unchanged in the result intent.
		certificateLevelList = (List<CertificateLevelEntity>) getIntent().getSerializableExtra("certificateLevelList");
		certificateLevelCode = this.getIntent().getStringExtra("certificateLevelCode");
		everyCertificateLeveTotalNum = this.getIntent().getIntExtra("everyCertificateLeveTotalNum", 0);
		
		mMemberListSearchEt = (SearchEditText) findViewById(R.id.et_member_list_search_box);
		mMemberListSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					mKeyWord = mMemberListSearchEt.getText().toString();
					// A search reruns the whole request with the typed keyword, and a successful
					// reply replaces the adapter and both click handlers.
					loadData();
					return true;
                }
                return false;
            }
        });
	}
	/**
	 * 参与活动的成员列表
	 */
	//获取查询数据的连接
	public void loadData()
	{
		// The already-chosen ids are read from the intent again on each load, so every search
		// sends the same exclusion string.
		List<String> userIdData = (List<String>) this.getIntent().getSerializableExtra("userIdtoMemberList");
		mUserIds = sqlIn(userIdData);
		Map<String,String> params = new HashMap<String,String>();
		params.put("activityId" ,mActivityId);
		// mKeyWord is still null on the first load, before any search has been typed.
		params.put("searchValue" ,mKeyWord);
		params.put("userIds" ,mUserIds);
		// The dialog opened here is closed in mHandler when the reply arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest
			(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, Configs.VERSION_1, params, mHandler, 
					Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST,
					UsercerTificateUserListEntity.class);
	}
	
	
	/**
	 * ListView加载数据
	 */
	private Handler mHandler = new Handler(){	
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			// arg1 names the request that replied; replies for any other request are ignored after
			// the dialog closes.
			switch (msg.arg1) {
			case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:	
				userCertificateUserlist(msg);
				break;
			}
		}
	};
	
	
	
	private void userCertificateUserlist(Message msg)
	{
		// A nonzero arg2 marks a failed request, and then obj carries a message string instead of
		// the result entity.
		if(msg.arg2 != 0){
			String errorMsg = (String) msg.obj;
		}else{
			 final UsercerTificateUserListEntity result = (UsercerTificateUserListEntity) msg.obj;
			// An empty or missing page leaves any list and handlers from an earlier load as they
			// were.
			if( result != null && !result.getPaginateData().isEmpty()){
				try {
					mMemberListAdapter = new MemberListAdapter(MemberListActivity.this, result.getPaginateData());
					mMemberListLv.setAdapter(mMemberListAdapter);
					mMemberListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							    // Relies on the adapter storing a MyMemberListViewHolder as each
							    // row's tag; the checkbox is toggled from the row click rather
							    // than from the checkbox itself.
							    MemberListAdapter.MyMemberListViewHolder holder = (MemberListAdapter.MyMemberListViewHolder) view.getTag();
					            holder.mCheckbox.toggle();
					            if(holder.mCheckbox.isChecked())
					            {
					            	
					            	positionList.add(result.getPaginateData().get(position));
					            }else
					            {
					            	// Removes the same element object that was added when the row
					            	// was checked, taken from the same position in the page data.
					            	positionList.remove(result.getPaginateData().get(position));
					            }
								
						      
						}
					});
					
					mFinishRl.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							for (int i = 0; i < positionList.size(); i++) {
								mUserIdList.add(positionList.get(i).getUserId());
							}
							// Example: with a limit of 3 and 5 rows checked, num is 5 - 3 = 2, a
							// toast reports two extra picks, and the screen stays open.
							if (positionList.size() > everyCertificateLeveTotalNum) {
								int num = positionList.size() - everyCertificateLeveTotalNum;
								Toast.makeText(
										MemberListActivity.this,
										"您多选了"+num+"个人",Toast.LENGTH_SHORT).show();
							}else{
								// Reuses the intent this screen was started with, so its original
								// extras go back to the caller together with the three set here.
								Intent intent = MemberListActivity.this.getIntent();
				                intent.putExtra("list", (Serializable)positionList);
				                intent.putExtra("certificateLevelList", (Serializable)certificateLevelList);
								intent.putExtra("certificateLevelCode", certificateLevelCode);
				                MemberListActivity.this.setResult(Activity.RESULT_OK,
				                		intent);
				                MemberListActivity.this.finish();
							}
							
						}
						
					});
		
				
				}catch(Exception e)
				{
					
				}
			}
			
		}
	}
	/**
	 * Joins the ids with commas and no spaces, e.g. ["u1","u2","u3"] gives "u1,u2,u3"; a null or
	 * empty list gives an empty string.
	 */
	public String sqlIn(List<String> list) {
		StringBuilder sb=new StringBuilder();
		if(list!=null&&list.size()>0){
			int len=list.size();
			for (int i = 0; i < len; i++) {
				sb.append(list.get(i));
				// Skipping the comma after the last element keeps the string from ending in a
				// separator.
				if(i<len-1){
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
}
