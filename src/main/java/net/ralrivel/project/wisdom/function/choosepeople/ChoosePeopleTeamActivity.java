/*
 * Lets the user pick study groups for the current user and keeps the picks in a
 * ChoosePeopleResultEntity taken from the intent. onCreate sets up the list, reads that entity and
 * calls initData, whose asynchronous request lands in the handler. The handler checks and locks
 * teams that were picked before, then builds the adapter. Each check change goes through
 * resetResultList, which edits the entity's team list and recomputes the head count. The confirm
 * button returns the entity with result code 1304.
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

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.TeamEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleTeamsAdapter;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleTeamsAdapter.OnItemCheckedListener;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ChoosePeopleTeamActivity extends SubFragmentActivity implements OnClickListener{
	/**
	 * Static, so the entity is shared by every instance of this activity and replaced each time
	 * onCreate runs.
	 */
	private static ChoosePeopleResultEntity mChoosePeopleResultEntity;
	private ChoosePeopleTeamsAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private TextView numTxt;
	/**
	 * Total members across all chosen teams, recomputed from scratch in resetResultList rather
	 * than adjusted step by step.
	 */
	private int totalNum = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_choose_people_team,
				null);
		setContentView(view);
		this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
		
		mTitle.setText("选择学习组");
		mRecyclerView=(RecyclerView)findViewById(R.id.activity_choose_people_team_RecyclerView);  
		LinearLayoutManager receivedLayoutManager = new LinearLayoutManager(ChoosePeopleTeamActivity.this);
		receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  
		mRecyclerView.setLayoutManager(receivedLayoutManager);
		
		numTxt = (TextView)findViewById(R.id.activity_choose_people_team_num_txt);
		
		mChoosePeopleResultEntity = (ChoosePeopleResultEntity)getIntent().getSerializableExtra("choosePeopleResultEntity");
		if(mChoosePeopleResultEntity == null) {
			mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
		}
		
		initData();
	}

	private void initData() {
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		// The request is sent only when userManager has a current user, and that user's id is its
		// only parameter.
		User user = userManager.getCurrentUser();
		if (user != null) {
			params.put("userId", userManager.getCurrentUser().getUserId());
			WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI,
					Configs.VERSION_1,
					params,
					handler,
					Vars.NOTICE_CHOOSE_RECEIVER_REQUEST,
					OrgsDataEntity.class);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every reply.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
				// An arg2 of 0 means obj holds the parsed OrgsDataEntity; otherwise obj holds an
				// error text that is shown as a toast.
				if (msg.arg2 == 0) {
					OrgsDataEntity dataEntity = (OrgsDataEntity) msg.obj;
					List<TeamEntity> teamList = dataEntity.getTeamList();
					final List<TeamEntity> teamResultDataList = new ArrayList<TeamEntity>();
					
					if (teamList != null && !teamList.isEmpty()) {
						// hasChoose only records whether any team was saved before; whether a
						// given team was saved is decided per team by contains, which relies on
						// TeamEntity equality.
						boolean hasChoose = true;
						ArrayList<TeamEntity> chooseTeamList = mChoosePeopleResultEntity.getTeams();
						if(chooseTeamList == null || chooseTeamList.isEmpty()) {
							hasChoose = false;
						}
						
						if(teamList != null && !teamList.isEmpty()) {
							for (TeamEntity teamEntity : teamList) {
								// A team's head count is its member count, and resetResultList
								// sums these counts.
								teamEntity.setUserCount(teamEntity.getMemberCount());
								if(hasChoose) {
									if(chooseTeamList != null && !chooseTeamList.isEmpty() && chooseTeamList.contains(teamEntity)) {
										teamEntity.setIsChecked(BooleanEnum.True.getValue());
										//选过就不让再选了
										teamEntity.setIsAvailable(false);
									} else {
										teamEntity.setIsChecked(BooleanEnum.False.getValue());
									}
								} else {
									teamEntity.setIsChecked(BooleanEnum.False.getValue());
								}
								
								teamResultDataList.add(teamEntity);
							}
						}
						
						if (teamResultDataList != null && !teamResultDataList.isEmpty()) {
							mAdapter = new ChoosePeopleTeamsAdapter(ChoosePeopleTeamActivity.this, teamResultDataList, new OnItemCheckedListener(){
								@Override
								public void OnItemChecked(int position, boolean isChecked) {
									// The adapter position is used as an index into
									// teamResultDataList, the list the adapter was built with.
									TeamEntity result = teamResultDataList.get(position);
									resetResultList(isChecked, result);
								}
							});
							mRecyclerView.setAdapter(mAdapter);
						}
					} else {
						// An empty or missing team list shows the no-data layout instead of the
						// list.
						showNoDataLayout(null);
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(ChoosePeopleTeamActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * Keeps the entity's team list free of duplicates: a checked team is added once and an
	 * unchecked one removed, and the list is written back with setTeams because a fresh list is
	 * created when getTeams returns null.
	 */
	private void resetResultList(boolean isChecked, CommonChooseEntity result) {
		ArrayList<TeamEntity> teamList = mChoosePeopleResultEntity.getTeams();
		if(teamList == null) {
			teamList = new ArrayList<>();
		}
		if(isChecked && !teamList.contains(result)) {
			teamList.add((TeamEntity)result);
		}
		if(!isChecked && teamList.contains(result)) {
			teamList.remove(result);
		}
		mChoosePeopleResultEntity.setTeams(teamList);
		
		// The count covers every saved team, including those locked from earlier visits; for
		// example, saved teams of 12 and 8 members give '已选择20人'.
		totalNum = 0;
		if(teamList == null || teamList.isEmpty()) {
			totalNum = 0;
		} else {
			for (TeamEntity teamEntity : teamList) {
				totalNum += teamEntity.getUserCount();
			}
		}
		
		numTxt.setText("已选择" + totalNum + "人");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.base_header_right_image_btn:
				// The entity is returned under result code 1304 whether or not any team is chosen.
				Intent intent = new Intent();
				intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
				setResult(1304, intent);
				finish();
				break;
		}
	}
	
}
