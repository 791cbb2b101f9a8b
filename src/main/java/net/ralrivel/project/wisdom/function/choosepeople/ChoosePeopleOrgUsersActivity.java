/*
 * Lets the user pick people from one organization, fetched by the org code passed in the intent,
 * and merges the picks into the ChoosePeopleResultEntity that came with the same intent. onCreate
 * reads both extras and calls initData, whose asynchronous request lands in the handler. The
 * handler marks each returned person as checked or not, counts them in totalNum and builds the
 * adapter, whose callback keeps that count and its label current. The confirm button in onClick
 * then folds the checked people into the result entity and returns it to the caller with result
 * code 1308.
 */
package net.ralrivel.project.wisdom.function.choosepeople;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleOrgUsersAdapter;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleOrgUsersAdapter.OnItemCheckedListener;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ChoosePeopleOrgUsersActivity extends SubFragmentActivity implements OnClickListener{
	
	private RecyclerView mRecyclerView;
	private ChoosePeopleOrgUsersAdapter mAdapter;
	private TextView numTxt;
	/**
	 * Number of people currently checked, seeded while the list is built and moved up or down by
	 * one on each check change reported by the adapter.
	 */
	private int totalNum = 0;
	/**
	 * Sent as the request parameter and stamped onto every loaded person; it must be non-null when
	 * earlier picks exist, because the handler calls equals on it.
	 */
	private String parentOrgCode;
	private ChoosePeopleResultEntity mChoosePeopleResultEntity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_choose_people_org_users,
				null);
		setContentView(view);
		this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		
		parentOrgCode = getIntent().getStringExtra("parentOrgCode");
		mChoosePeopleResultEntity = (ChoosePeopleResultEntity)getIntent().getSerializableExtra("choosePeopleResultEntity");
		if(mChoosePeopleResultEntity == null) {
			// An empty entity is made when the intent carries none, so later code can read and
			// write it without a null check.
			mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
		}
		
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
		
		mTitle.setText("选择人");
		initView();
		initData();
	}

	private void initView() {
		mRecyclerView=(RecyclerView)findViewById(R.id.activity_choose_people_org_users_RecyclerView);  
		LinearLayoutManager receivedLayoutManager = new LinearLayoutManager(ChoosePeopleOrgUsersActivity.this);
		receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  
		mRecyclerView.setLayoutManager(receivedLayoutManager);
		
		numTxt = (TextView)findViewById(R.id.activity_choose_people_org_users_num_txt);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every reply, success or failure.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST:
				// An arg2 of 0 means success with the parsed list in obj; otherwise obj holds an
				// error text that is shown as a toast.
				if (msg.arg2 == 0) {
					List<PeopleEntity> usersEntities = (List<PeopleEntity>) msg.obj;
					List<PeopleEntity> resultDataList = new ArrayList<PeopleEntity>();
					List<PeopleEntity> checkedPeopleList = null;
					if(mChoosePeopleResultEntity != null) {
						checkedPeopleList = mChoosePeopleResultEntity.getPeople();
					}
					// Earlier picks from this org are recognised by their code, since every loaded
					// person has its code overwritten with parentOrgCode below and is saved with
					// it.
					boolean hasChoose = false;
					if(checkedPeopleList != null && !checkedPeopleList.isEmpty()) {
						for (PeopleEntity item : checkedPeopleList) {
							if(parentOrgCode.equals(item.getCode())) {
								hasChoose = true;
							}
						}
					}
					
					// For example, 5 loaded people with 2 of them saved on an earlier visit gives
					// 2 checked and '已选择2人'; with no earlier picks from this org, all 5 are
					// checked and the label reads '已选择5人'.
					if (usersEntities != null && !usersEntities.isEmpty()) {
						for (PeopleEntity item : usersEntities) {
							// Each person counts as one recipient, and the code tags them with the
							// org they were picked from, which the hasChoose test relies on during
							// a later visit.
							item.setUserCount(1);
							item.setCode(parentOrgCode);
							//如果部门已经被选过，则设置里面的人是否被选取；否则设置为true
							if(hasChoose) {
								// contains relies on PeopleEntity equality to match a loaded
								// person with a saved one.
								if(checkedPeopleList != null && !checkedPeopleList.isEmpty() && checkedPeopleList.contains(item)) {
									item.setIsChecked(BooleanEnum.True.getValue());
									totalNum++;
								} else {
									item.setIsChecked(BooleanEnum.False.getValue());
								}
							} else {
								item.setIsChecked(BooleanEnum.True.getValue());
								totalNum++;
							}
							
							resultDataList.add(item);
						}
						
						mAdapter = new ChoosePeopleOrgUsersAdapter(ChoosePeopleOrgUsersActivity.this, resultDataList, new OnItemCheckedListener(){
							@Override
							public void OnItemChecked(int position, boolean isChecked) {
								totalNum = isChecked ? (totalNum + 1) : (totalNum - 1);
								numTxt.setText("已选择" + totalNum + "人");
							}
						});
						mRecyclerView.setAdapter(mAdapter);
						numTxt.setText("已选择" + totalNum + "人");
					}
					
				} else {
					String m = (String) msg.obj;
					Toast.makeText(ChoosePeopleOrgUsersActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void initData() {
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgaCode", parentOrgCode);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI,
				Configs.VERSION_1,
				params,
				handler,
				Vars.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST,
				new TypeToken<List<PeopleEntity>>() {
				});
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.base_header_right_image_btn:
				// checkedResult stays true only when nothing is checked, and that path shows a
				// toast and returns no result.
				boolean checkedResult = true;
				// mAdapter is only set after a non-empty load; without it nothing can be chosen.
				List<PeopleEntity> resDataList = mAdapter == null ? new ArrayList<PeopleEntity>() : mAdapter.getDatas();
				List<PeopleEntity> resultDataList = new ArrayList<PeopleEntity>();
				for (PeopleEntity chooseEntity : resDataList) {
					// Anything not explicitly False counts as checked.
					if(chooseEntity.getIsChecked() != BooleanEnum.False.getValue()) {
						resultDataList.add(chooseEntity);
					}
				}
		
				if(resultDataList != null && !resultDataList.isEmpty()) {
					// The filtered list is drawn from the full one, so this holds whenever
					// something is checked, and checkedResult goes out as false.
					if(resultDataList.size() <= resDataList.size()) {
						checkedResult = false;
						ArrayList<PeopleEntity> checkedReceiveList = null;
						if(mChoosePeopleResultEntity != null) {
							checkedReceiveList = mChoosePeopleResultEntity.getPeople();
						}
						if(checkedReceiveList == null) {
							checkedReceiveList = new ArrayList<>();
						}
						
						PeopleEntity resultDataTemp = null;
						// Each checked person is added only if not already saved, so repeated
						// visits do not create duplicate entries.
						for (PeopleEntity item : resultDataList) {
							resultDataTemp = item;
							//如果不包含item；则添加上
							if(checkedReceiveList == null) {
								checkedReceiveList.add(resultDataTemp);
							} else {
								if(checkedReceiveList.isEmpty()) {
									checkedReceiveList.add(resultDataTemp);
								} else if(!checkedReceiveList.contains(item)) {
									checkedReceiveList.add(resultDataTemp);
								}
							}	
						}
					
						// Unchecked people from this org are then removed, so deselecting someone
						// picked on an earlier visit drops them from the result.
						for (PeopleEntity item : resDataList) {
							if(item.getIsChecked() == BooleanEnum.False.getValue()) {
								checkedReceiveList.remove(item);
							}
						}
					
						mChoosePeopleResultEntity.setPeople(checkedReceiveList);
					}
					
					Intent intent = new Intent();
					intent.putExtra("checkedResult", checkedResult);
					intent.putExtra("orgCode", parentOrgCode);
					intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
					// The caller receives the flag, the org code and the updated entity under
					// result code 1308.
					setResult(1308, intent);
					finish();
				} else {
					Toast.makeText(this, "请选择人！", Toast.LENGTH_LONG).show();
				}	
				break;
		}
	}
	
}
