/*
 * Group details screen. It resolves the group for the groupId extra from the local store, then
 * from the group held in appContext, and last from the server on a background thread, and then
 * shows its name, id and member names. The chat button appears only when the state extra is agree
 * or the current user is a member, and it opens ChatActivity in group mode.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 群资料：群名、群ID、成员；已同意入群（state为agree）或已是成员时可进入群聊
 */
public class GroupDetailsActivity extends SubFragmentActivity {

	private String groupId;
	private EMGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("群资料");
		findViewById(R.id.btn_chat).setOnClickListener(this);
		groupId = getIntent().getStringExtra("groupId");
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		// 从搜索页进入时群对象已放在appContext中
		if (group == null && appContext.getGroup() != null && appContext.getGroup().getGroupId().equals(groupId)) {
			group = appContext.getGroup();
		}
		if (group != null) {
			showGroup();
			return;
		}
		// The server fetch runs off the UI thread; both outcomes post back to it, and failure
		// shows a toast and closes the screen.
		appContext.executeThread(new Runnable() {
			public void run() {
				try {
					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							showGroup();
						}
					});
				} catch (HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(GroupDetailsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		});
	}

	/**
	 * Called only after group has been set, either found locally or fetched.
	 */
	private void showGroup() {
		((TextView) findViewById(R.id.tv_group_name)).setText(group.getGroupName());
		((TextView) findViewById(R.id.tv_group_id)).setText(group.getGroupId());
		List<String> names = new ArrayList<String>();
		for (String member : group.getMembers()) {
			User user = UserUtils.getUserInfo(member);
			// Members without local user info are listed by their raw id.
			names.add(user != null ? userManager.getShowName(user) : member);
		}
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// contains compares case-sensitively, so the username is lowercased to match member ids
		// stored in that form.
		boolean isMember = group.getMembers().contains(userManager.getCurrentUser().getUsername().toLowerCase());
		findViewById(R.id.btn_chat).setVisibility("agree".equals(getIntent().getStringExtra("state")) || isMember ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_chat) {
			// Passes the group name as teamName so ChatActivity can title itself without another
			// lookup.
			startActivity(new Intent(this, ChatActivity.class).putExtra("chatType", 2)
					.putExtra("groupId", groupId).putExtra("teamName", group.getGroupName()));
			// Finishing here takes the details screen off the back stack, so leaving the chat does
			// not return to it.
			finish();
		}
	}
}
