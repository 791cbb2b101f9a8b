/*
 * Shows the users who will receive a notice. It posts team ids and organisation codes as JSON
 * lists to a service that returns the users under them, and every returned user starts checked.
 * The rows appear with a running count. Unchecking rows lowers the count, and the header button
 * returns the users still checked as "receiverUsers" with result code 1208. Control runs from
 * initData through an asynchronous post to the handler, which builds the adapter.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverStudyGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;

/**
 * 选择接收人详情页面
 */
public class NoticeChooseReceiverDetailActivity extends SubFragmentActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
	private TextView numTxt;

	private NoticeChooseReceiverStudyGroupListAdapter mAdapter;
	
	/**
	 * Number of checked rows shown in numTxt. It is reset to the list size when the adapter is
	 * built and moves by one on each toggle.
	 */
	private int totalNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_detail,
				null);
		setContentView(view);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
		mTitle.setText("已选择接收人");
		initView();
		initData();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_detail_RecyclerView);
		LinearLayoutManager receivedLayoutManager = new LinearLayoutManager(this);
		receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(receivedLayoutManager);
		numTxt = (TextView) findViewById(R.id.activity_notice_choose_receiver_detail_num_txt);
	}

	private void initData() {
		List<String> orgCodes = new ArrayList<String>();
		List<String> studyTeamIds = new ArrayList<String>();
		Map<String, String> params = new HashMap<String, String>();
		List<NoticeChooseReceiverEntity> receivers = new ArrayList<NoticeChooseReceiverEntity>();
		// Org entries add their orgCode and StudyTeam entries add their id; other receive types
		// are not sent in this request.
		for (NoticeChooseReceiverEntity entity : receivers) {
			if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
				orgCodes.add(entity.getOrgCode());
			}
			if (entity.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
				studyTeamIds.add(entity.getId());
			}
		}
		params.put("teamIds", GsonUtils.toJson(studyTeamIds));
		params.put("orgaCodes", GsonUtils.toJson(orgCodes));
		// The reply comes back to the handler field with arg1 set to the request code given here.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_ALL_CHILDREN_URI, Configs.VERSION_1, params, handler, Vars.TEAM_FIND_ALL_CHILDREN_REQUEST,
				NoticeReceiverUsersDataEntity.class);
	
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dispatch is on the request code in arg1. An arg2 of 0 means success with the
			// response entity in obj; otherwise obj holds a message string to show.
			switch (msg.arg1) {

			case Vars.TEAM_FIND_ALL_CHILDREN_REQUEST:
				if (msg.arg2 == 0) {
					NoticeReceiverUsersDataEntity resultDataList = (NoticeReceiverUsersDataEntity) msg.obj;
					List<NoticeReceiverUsersEntity> users = resultDataList.getUserList();
					// A null or empty result is replaced by a new list, so the later add and size
					// calls have a list to work on.
					if (users == null || users.isEmpty()) {
						users = new ArrayList<NoticeReceiverUsersEntity>();
					}
					if(users != null && !users.isEmpty()) {
					for(NoticeReceiverUsersEntity receiverUsersEntity : users) {
						// Marking every returned user checked makes the starting count equal the
						// list size.
						receiverUsersEntity.setIsChecked(BooleanEnum.True.getValue());
						}
					}

					List<NoticeChooseReceiverEntity> receivers = new ArrayList<NoticeChooseReceiverEntity>();
					// OrgUser receivers are turned into checked user rows and appended after the
					// service's users.
					for (NoticeChooseReceiverEntity receiver : receivers) {
						if (receiver.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
							NoticeReceiverUsersEntity ent = new NoticeReceiverUsersEntity();
							ent.setUserId(receiver.getId());
							ent.setAvatar(receiver.getImgUrl());
							ent.setRealName(receiver.getName());
							ent.setIsChecked(BooleanEnum.True.getValue());
							users.add(ent);
						}
					}
					mAdapter = new NoticeChooseReceiverStudyGroupListAdapter(NoticeChooseReceiverDetailActivity.this, users, new NoticeChooseReceiverStudyGroupListAdapter.OnItemCheckedListener() {
						
						@Override
						public void OnItemChecked(int position, boolean isChecked) {
							// Each check adds one and each uncheck subtracts one, so the listener
							// must fire only on real state changes.
							totalNum = isChecked ? totalNum + 1 : totalNum - 1;
							numTxt.setText("已选择" + totalNum + "人");
						}
					});
					mRecyclerView.setAdapter(mAdapter);
			
					// Set after the adapter is built: five users show "已选择5人", and unchecking two
					// shows 3.
					totalNum = users.size();
					numTxt.setText("已选择" + totalNum + "人");
				} else {

					String m = (String) msg.obj;
					Toast.makeText(NoticeChooseReceiverDetailActivity.this, m, Toast.LENGTH_SHORT).show();

				}
				break;

			default:
				break;
			}

		}
		
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_header_right_image_btn:
			ArrayList<NoticeReceiverUsersEntity> receiverUsersList = new ArrayList<>();
			// mAdapter is null until a successful response arrives, and an empty selection then
			// triggers the prompt below.
			List<NoticeReceiverUsersEntity> ml = mAdapter == null ? null : mAdapter.getDatas();
			if(ml != null && !ml.isEmpty()) {
				for(NoticeReceiverUsersEntity entity : ml) {
					// Compared against the False value, so any other flag value counts as checked.
					if(entity.getIsChecked() != BooleanEnum.False.getValue()) {
						receiverUsersList.add(entity);
					}
				}
			}
			if(receiverUsersList == null || receiverUsersList.isEmpty()) {
				Toast.makeText(this, "请选择接收人！", Toast.LENGTH_LONG).show();
			}else {
				Intent data = new Intent();
				data.putExtra("receiverUsers", receiverUsersList);
				// The caller has to test for 1208 rather than RESULT_OK to read these users.
				setResult(1208, data);
				finish();
			}
				
			break;
		default:
			break;
		}
	}
  
	
}
