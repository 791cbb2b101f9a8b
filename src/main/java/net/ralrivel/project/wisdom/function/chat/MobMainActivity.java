/*
 * Message center screen that hosts a conversation-list fragment and shows the total unread count
 * in its title. The title count is recomputed in each onResume, and the fragment rebuilds its rows
 * in its own onResume. The static activityInstance and the public chatHistoryFragment let other
 * code reach both while the screen is alive.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 消息：会话列表，标题显示未读消息数
 */
public class MobMainActivity extends SubFragmentActivity {

	/**
	 * Cleared in onDestroy only while it still points to this instance.
	 */
	public static MobMainActivity activityInstance;
	public ChatHistoryFragment chatHistoryFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mob_main);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		activityInstance = this;
		chatHistoryFragment = new ChatHistoryFragment();
		// replace keeps a single list fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chatHistoryFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadLabel();
	}

	/**
	 * 刷新标题上的未读消息数
	 */
	public void updateUnreadLabel() {
		int count = 0;
		// Sums unread counts over every conversation; with 2 and 3 unread the title reads 消息(5),
		// and with none it is plain 消息.
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		setHeaderTitle(count > 0 ? "消息(" + count + ")" : "消息");
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * 会话列表：有消息的会话，显示对方（或群）名称和最后一条消息
	 */
	public static class ChatHistoryFragment extends ListFragment {

		/**
		 * Conversation ids in row order, so a clicked position indexes straight into this list; it
		 * is rebuilt together with the rows.
		 */
		private List<String> mIds = new ArrayList<String>();

		@Override
		public void onResume() {
			super.onResume();
			refresh();
		}

		public void refresh() {
			// Skipped while detached, because the adapter needs an activity context.
			if (getActivity() == null) {
				return;
			}
			mIds.clear();
			List<String> rows = new ArrayList<String>();
			for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
				List<EMMessage> messages = entry.getValue().getAllMessages();
				// Conversations without messages are left out of both mIds and rows, which keeps
				// the two aligned by position.
				if (messages.isEmpty()) {
					continue;
				}
				mIds.add(entry.getKey());
				int unread = entry.getValue().getUnreadMsgCount();
				// Row format is the name, then an unread count in parentheses when above zero,
				// then the body of the newest message, for example name(2)：body.
				rows.add(getName(entry.getKey()) + (unread > 0 ? "(" + unread + ")" : "") + "：" + messages.get(messages.size() - 1).getBody());
			}
			setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		}

		private String getName(String id) {
			// A known group id wins; otherwise the id is treated as a user and falls back to the
			// raw id.
			EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
			if (group != null) {
				return group.getGroupName();
			}
			User user = UserUtils.getUserInfo(id);
			return user != null ? UserManager.getInstance().getShowName(user) : id;
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			String conversationId = mIds.get(position);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// Whether the id is a local group decides group or single chat; for a group,
			// ChatActivity looks up the title itself.
			if (EMClient.getInstance().groupManager().getGroup(conversationId) != null) {
				intent.putExtra("chatType", 2).putExtra("groupId", conversationId);
			} else {
				intent.putExtra("userId", conversationId).putExtra("showName", getName(conversationId));
			}
			startActivity(intent);
		}
	}
}
