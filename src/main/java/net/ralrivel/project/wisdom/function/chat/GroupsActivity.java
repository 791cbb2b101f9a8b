/*
 * Shows the user's group chats and opens one on tap. Creation posts the user id to the server, and
 * groupHandler uses the returned group ids as an exclusion list. It builds the rows from the chat
 * SDK's cached groups minus those ids, then wires up the list, pull-to-refresh and a group sync
 * listener. Tapping a group posts its id, and infoHandler opens either the study group detail
 * screen or the chat screen from the reply. excludedGroupIds, groupList, teamName and groupId are
 * shared between these callbacks, so nothing is listed or refreshed until the first server reply
 * arrives.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.activity.PublicGroupsActivity;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.GroupIdEntity;
import net.ralrivel.project.wisdom.entity.GroupInfoEntity;
import net.ralrivel.project.wisdom.entity.GroupsEntity;
import net.ralrivel.project.wisdom.function.chat.adapter.GroupAdapter;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.StudyGroupDetailDataActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 群聊列表界面
 */
public class GroupsActivity extends SubFragmentActivity {

	public  static final String TAG = "GroupsActivity";
	private GroupAdapter groupAdapter;
	private InputMethodManager inputMethodManager;
	private ListView groupListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Handler handler = new Handler();
	private View progressBar;
	private SyncListener syncListener;
	
	/**
	 * Static reference to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static GroupsActivity instance;
	/**
	 * Rows handed to GroupAdapter; stays null until groupHandler's success branch, which is what
	 * onResume and refresh test for.
	 */
	private List<GroupsEntity> groupList;
	protected List<EMGroup> grouplist;
	/**
	 * Group ids from the server reply that loadGroupList leaves out; null means nothing is
	 * excluded.
	 */
	private List<String> excludedGroupIds;
	/**
	 * Taken from infoHandler's reply; a value of 2 with a team id routes to the study group detail
	 * screen.
	 */
	private int openState;
	/**
	 * Name and id of the last tapped group, stored at click time so infoHandler can pass them on
	 * when its reply arrives; a second tap before that reply overwrites them.
	 */
	private String teamName;
	private int chatType;
	private String groupId;
	private String teamId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,View.GONE);
		setHeaderTitle("群聊");
		setContentView(R.layout.activity_groups);
		mRightImageBtn.setImageResource(R.mipmap.search_blue);
		mRightImageBtn.setOnClickListener(this);
        instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		groupListView = (ListView) findViewById(R.id.list);
		// Hides the keyboard on any touch but returns false, so scrolling and clicks still reach
		// the list; groupHandler later replaces this listener with its own.
		groupListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard(GroupsActivity.this);

				return false;
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);

		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
		// The reply goes to groupHandler tagged TEAM_USER_BY_GROUPIDS, and everything that fills
		// the list waits on it.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_USER_BY_GROUPIDS, Configs.VERSION_1, params1, groupHandler, Vars.TEAM_USER_BY_GROUPIDS, new TypeToken<GroupIdEntity>(){});

	}

	/**
	 * 进入公开群聊列表点击事件
	 * 
	 * @param view
	 */
	public void onPublicGroups(View view) {
		startActivity(new Intent(this, PublicGroupsActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the adapter on return to the screen, but only once groupHandler has loaded
		// groupList.
		if (groupList != null) {
			groupAdapter = new GroupAdapter(this, 1, groupList);

			groupListView.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		if (syncListener != null) {
			// Unregisters from the SDK helper so sync results no longer reach this destroyed
			// activity's views.
			HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
			syncListener = null;
		}
		super.onDestroy();
	}

	public void refresh() {
		// All three must be set, so a SyncListener call that comes before groupHandler's success
		// branch does nothing; otherwise the rows are reloaded from the SDK cache with the current
		// exclusions.
		if(groupListView != null && groupAdapter != null && groupList != null){
			groupList = loadGroupList();
			groupAdapter = new GroupAdapter(this, 1, groupList);
			groupListView.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The chat SDK's cached groups, less every group whose id the server listed to leave out.
	 */
	private List<GroupsEntity> loadGroupList() {
		grouplist = EMClient.getInstance().groupManager().getAllGroups();
		List<GroupsEntity> result = new ArrayList<GroupsEntity>();
		for (EMGroup group : grouplist) {
			// A group is skipped only when its id is in the exclusion list; for example, cached
			// groups A, B and C with the exclusions [B] give the rows A and C.
			if (excludedGroupIds != null && excludedGroupIds.contains(group.getGroupId())) {
				continue;
			}
			GroupsEntity groupsEntity = new GroupsEntity();
			groupsEntity.setGroupId(group.getGroupId());
			groupsEntity.setGroupName(group.getGroupName());
			result.add(groupsEntity);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == mRightImageBtn.getId()){
			Intent it = new Intent(this,SearchActivity.class);
			it.putExtra("search_type", 2);
			startActivity(it);
		}
	}

	public void back(View view) {
		finish();
	}

	private Handler infoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog shown on item click is dismissed for every reply, whether it
			// succeeded or failed.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.TEAM_ID_BY_GROUPID:
				if (msg.arg2 == 0) {
					GroupInfoEntity entity = (GroupInfoEntity)msg.obj;
					teamId = entity.getId();
					openState = entity.getOpenState();
					// Only openState 2 with a non-empty team id goes to the detail screen with
					// request code 21; any other combination opens ChatActivity as a group chat
					// (chatType 2) for the tapped group.
					if(openState == 2 && StringUtil.isNotEmpty(teamId)){
						startActivityForResult(new Intent(GroupsActivity.this, StudyGroupDetailDataActivity.class).putExtra("groupId", groupId).putExtra("teamName", teamName).putExtra("teamId", teamId).putExtra("openState", openState), 21);
					}else {
						Intent intent = new Intent(GroupsActivity.this,ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("teamName", teamName);
						intent.putExtra("groupId", groupId);
						startActivity(intent);
					}
				}else {
					String m = (String)msg.obj;
					Toast.makeText(GroupsActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private Handler groupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.arg1 matches the tag given to sendAsyncPostRequest; arg2 of 0 marks success with
			// the parsed entity in obj, and any other value means obj holds a message text for the
			// toast.
			switch (msg.arg1) {
			case Vars.TEAM_USER_BY_GROUPIDS:
				if (msg.arg2 == 0) {
					GroupIdEntity entity = (GroupIdEntity)msg.obj;
					List<String> list = null;
					// A null entity leaves the exclusion list null, so every cached group is
					// listed.
					if(entity != null){
						list = entity.getGroupIds();
					}
					excludedGroupIds = list;

					groupList = loadGroupList();

					swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
							android.R.color.holo_green_light, android.R.color.holo_orange_light,
							android.R.color.holo_red_light);
					swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// Only starts a fetch; the spinner is stopped by SyncListener, which
							// calls setRefreshing(false) on success and on failure.
							appContext.asyncFetchGroupsFromServer();
						}
					});
					groupAdapter = new GroupAdapter(GroupsActivity.this, 1, groupList);

					groupListView.setAdapter(groupAdapter);
					groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Row 0 opens group creation, so every other row maps to adapter item
							// position - 1; for example, tapping row 3 uses item 2.
							if (position == 0) {
								startActivityForResult(new Intent(GroupsActivity.this, NewGroupActivity.class), 0);
							} else {
								// 进入群聊
								teamName = groupAdapter.getItem(position - 1).getGroupName();
								groupId = groupAdapter.getItem(position - 1).getGroupId();
								LoadingProgressDialog.showLoadingProgressDialog(GroupsActivity.this, getString(R.string.common_loading_dialog));
								Map<String, String> params = new HashMap<String, String>();
								params.put("groupId", groupAdapter.getItem(position - 1).getGroupId());
								WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_ID_BY_GROUPID, Configs.VERSION_1, params, infoHandler, Vars.TEAM_ID_BY_GROUPID, new TypeToken<GroupInfoEntity>(){});
							}
						}
					});
					// Replaces the onCreate touch listener. It hides the keyboard only when the
					// window's soft input mode is not STATE_HIDDEN and a view has focus, and
					// returns false so the list still scrolls.
					groupListView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (GroupsActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
								if (GroupsActivity.this.getCurrentFocus() != null)
									inputMethodManager.hideSoftInputFromWindow(GroupsActivity.this.getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
							}
							return false;
						}
					});
					progressBar = findViewById(R.id.progress_bar);
					syncListener = new SyncListener();
					// Registered on each successful reply and removed in onDestroy; its callbacks
					// refresh the list and hide the progress bar.
					HXSDKHelper.getInstance().addSyncGroupListener(syncListener);

					// The progress bar stays visible until the SDK reports its groups synced with
					// the server, at which point SyncListener hides it.
					if (!HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
						progressBar.setVisibility(View.VISIBLE);
					} else {
						progressBar.setVisibility(View.GONE);
					}

					refresh();
				}else {
					String m = (String)msg.obj;
					Toast.makeText(GroupsActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private class SyncListener implements HXSDKHelper.HXSyncListener {
		@Override
		public void onSyncSucess(final boolean success) {
			EMLog.d(TAG, "onSyncGroupsFinish success:" + success);
			// View updates are posted to the main thread, where Android requires them, whatever
			// thread delivers this callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
					if (success) {
						// On success the list is reloaded and the bar is hidden 1000 ms later.
						handler.postDelayed(new Runnable() {
							public void run() {
								refresh();
								progressBar.setVisibility(View.GONE);
							}
						}, 1000);
					} else {
						// The failure toast and the hiding of the bar are skipped once the
						// activity is finishing.
						if (!GroupsActivity.this.isFinishing()) {
							String s1 = getResources().getString(R.string.Failed_to_get_group_chat_information);
							Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

}
