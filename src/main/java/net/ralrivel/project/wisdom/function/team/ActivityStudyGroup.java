/*
 * Lists the study teams of the current user and sends a tap either to a team detail screen or into
 * the team's group chat. On every resume initData posts the userId to the team lookup endpoint,
 * and handler gets the StudyTeamEntity back. It fills the list or shows the no-data layout, then
 * installs the tap logic. A team with openState 2 opens its detail screen at once. For other teams
 * a background thread fetches the chat group from the Hyphenate server, and groupHandler, back on
 * the main thread, opens the chat if the user is a member and the detail screen if not.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;
import net.ralrivel.project.wisdom.entity.GroupDataEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamStudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学习组界面展示
 */
public class ActivityStudyGroup extends SubFragmentActivity {

	public EMGroup group;
	private ListView mLvStudyGroup;
	/**
	 * The last successful response; taps look up their position in its team list, the one the
	 * adapter was built from.
	 */
	private StudyTeamEntity mEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_group);
		// The same visibility codes other screens pass as raw 8 and 0, written here as View
		// constants.
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE);
		setHeaderTitle("学习组");
		mLvStudyGroup = (ListView)findViewById(R.id.lv_study_group);
	}

	/**
	 * Created on the main thread with no Looper given, so replies are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
                // This code must match the one initData passes to sendAsyncPostRequest, or the
                // reply falls to the default case.
                case 589847:
                if (msg.arg2 == 0) {
                    mEntity = (StudyTeamEntity) msg.obj;
					List<AppTeamEntity> appTeamList= mEntity.getTeamList();

					// A null or empty team list shows the no-data layout instead of the list.
					if (appTeamList != null && !appTeamList.isEmpty()){
						showContentParentLayout();
						mLvStudyGroup.setVisibility(View.VISIBLE);
						// A new adapter and click listener are installed on each reply, so every
						// resume replaces them.
						TeamStudyGroupAdapter adapter = new TeamStudyGroupAdapter(ActivityStudyGroup.this, mEntity.getTeamList());
						mLvStudyGroup.setAdapter(adapter);
						mLvStudyGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								AppTeamEntity appTeamEntity = mEntity.getTeamList().get(position);
								final String teamId = appTeamEntity.getId();
								final String teamName = appTeamEntity.getName();
								// Team fields are copied into finals so the background Runnable
								// can use them after this method returns.
								final int memberCount = appTeamEntity.getMemberCount();
								final String groupId = appTeamEntity.getGroupId();
								final int openState = appTeamEntity.getOpenState();
								boolean isCloseGroupChat = appTeamEntity.isCloseGroupChat();
								/**
								 * openState 为 2 时直接进入详情页
								 */
								if(openState == 2){
									// The detail screen gets the same five extras here as from
									// groupHandler, so it sees the same keys on either route.
									Intent intent = new Intent(ActivityStudyGroup.this, StudyGroupDetailDataActivity.class);
									intent.putExtra("teamId",teamId);
									intent.putExtra("teamName",teamName);
									intent.putExtra("memberCount",memberCount);
									intent.putExtra("groupId",groupId);
									intent.putExtra("openState",openState);
									startActivity(intent);
								} else {
									/**
									 * 从服务器获取群组，已加入则进入聊天页面，否则进入详情页
									 */
									AppContext.getInstance().executeThread(new Runnable() {
										@Override
										public void run() {
											// If the server call throws, the exception is only
											// printed and group stays null; groupHandler then
											// opens no screen for that tap.
											EMGroup group = null;
											try {
												group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
											} catch (HyphenateException e) {
												e.printStackTrace();
											}
											// The team fields and the fetched group are bundled
											// together so the main-thread handler needs nothing
											// from the list.
											GroupDataEntity groupDataEntity = new GroupDataEntity();
											groupDataEntity.setTeamId(teamId);
											groupDataEntity.setTeamName(teamName);
											groupDataEntity.setMemberCount(memberCount);
											groupDataEntity.setGroupId(groupId);
											groupDataEntity.setOpenState(openState);
											groupDataEntity.setGroup(group);
											// No arg1 or what is set; groupHandler reads only obj.
											Message msg = new Message();
											msg.obj = groupDataEntity;
											// Hands the result back to the main thread for the
											// membership check and screen start.
											groupHandler.sendMessage(msg);
										}
									});
								}
							}
						});
					}else {
						mLvStudyGroup.setVisibility(View.GONE);
						showNoDataLayout(null);
					}
                } else {
                    String m = (String) msg.obj;
                    Toast.makeText(ActivityStudyGroup.this, m, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
};
	Handler groupHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GroupDataEntity groupDataEntity = (GroupDataEntity) msg.obj;
			if (groupDataEntity != null){

				EMGroup group = groupDataEntity.getGroup();
				// With a null group no screen is opened, because the membership check needs the
				// member list.
				if(group != null){
					List<String> list = group.getMembers();
					Intent intent;
					// The username is lowercased before the lookup, so user "Alice01" matches
					// member "alice01"; otherwise the match is exact.
					if (group != null && list != null && !list.isEmpty() && list.contains(UserManager.getInstance().getCurrentUser().getUsername().toLowerCase())) {
						intent = new Intent(ActivityStudyGroup.this, ChatActivity.class);
						// The chat screen also gets chatType 2 besides the team extras added
						// below.
						intent.putExtra("chatType",2);
					}else{
						intent = new Intent(ActivityStudyGroup.this, StudyGroupDetailDataActivity.class);

					}
					// Both chat and detail intents get the same team extras.
					intent.putExtra("teamId",groupDataEntity.getTeamId());
					intent.putExtra("teamName",groupDataEntity.getTeamName());
					intent.putExtra("memberCount",groupDataEntity.getMemberCount());
					intent.putExtra("groupId",groupDataEntity.getGroupId());
					intent.putExtra("openState",groupDataEntity.getOpenState());
					startActivity(intent);
				}

			}

		}
	};

	private void initData() {
		// If there is no current user, userid stays null and is still put into the request
		// parameters.
		String userid = null;
		if (userManager!= null && userManager.getCurrentUser() != null){
			userid=userManager.getCurrentUser().getUserId();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",userid);

		// The dialog is closed in handler when the reply arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this,
				getString(R.string.common_loading_dialog));
		// The reply is parsed into StudyTeamEntity and handed to handler with request code 589847.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_MY_TEAM, Configs.VERSION_1,
				params, handler, 589847, StudyTeamEntity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The teams are fetched again each time the screen comes back to the front, which replaces
		// the adapter and click listener.
		initData();
	}
}
