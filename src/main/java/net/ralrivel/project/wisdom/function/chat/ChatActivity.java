/*
 * Chat screen for one conversation, with a single user or, when the chatType extra is 2, with a
 * group. onCreate resolves the conversation id and title from the intent and registers a message
 * listener with the chat client. onResume, every send and every incoming message for this
 * conversation rebuild the whole visible list from the stored conversation and mark it read. The
 * static activityInstance exposes the live screen to other code and is cleared in onDestroy only
 * while it still points to this instance.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 聊天界面：单聊（userId、showName）或群聊（chatType为2、groupId、teamName）
 */
public class ChatActivity extends SubFragmentActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it holds whichever ChatActivity was created
	 * last and is still alive.
	 */
	public static ChatActivity activityInstance;

	/**
	 * Conversation id, which is the group id for group chats and the user id otherwise; it is the
	 * key for loading messages and the recipient of sends.
	 */
	private String toChatUsername;
	private int chatType;
	private ListView mListView;
	private EditText mEtContent;
	/**
	 * Backing list of the adapter; refresh clears and refills it in place so the adapter keeps
	 * seeing the same list object.
	 */
	private List<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	/**
	 * 收到本会话的新消息时刷新列表
	 */
	private final EMMessageListener mMessageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				// A group message belongs to the conversation named by its recipient (the group),
				// and a single-chat message to its sender, so this picks the id to compare with
				// toChatUsername.
				String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
				if (toChatUsername.equals(id)) {
					// Views and the adapter must be touched on the UI thread, so the rebuild is
					// posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							refresh();
						}
					});
					// One refresh reloads the entire conversation, so the loop stops at the first
					// matching message.
					return;
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		activityInstance = this;
		// Defaults to 1 when the extra is absent; any value other than 2 is handled as single
		// chat.
		chatType = getIntent().getIntExtra("chatType", 1);
		String title;
		if (chatType == 2) {
			toChatUsername = getIntent().getStringExtra("groupId");
			EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
			title = getIntent().getStringExtra("teamName");
			// The group name from the local store is only a fallback when no teamName extra came
			// in; if neither exists, the id becomes the title below.
			if (StringUtil.isEmpty(title) && group != null) {
				title = group.getGroupName();
			}
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			title = getIntent().getStringExtra("showName");
		}
		setHeaderTitle(StringUtil.isNotEmpty(title) ? title : toChatUsername);

		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
		mListView.setAdapter(mAdapter);
		mEtContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// Paired with removeMessageListener in onDestroy; without that, the listener would keep
		// calling refresh on a destroyed screen.
		EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 从会话中重新读取消息，并记为已读
	 */
	private void refresh() {
		mRows.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		// No conversation yet: the adapter is still notified because mRows was just cleared.
		if (conversation == null) {
			mAdapter.notifyDataSetChanged();
			return;
		}
		conversation.markAllMessagesAsRead();
		for (EMMessage message : conversation.getAllMessages()) {
			mRows.add(getSenderName(message.getFrom()) + "：" + message.getBody());
		}
		mAdapter.notifyDataSetChanged();
		// Scrolls to the newest message at the bottom.
		mListView.setSelection(mRows.size() - 1);
	}

	private String getSenderName(String from) {
		// A missing sender, or the logged-in account compared ignoring case, is shown as 我.
		if (from == null || from.equalsIgnoreCase(EMClient.getInstance().getCurrentUser())) {
			return "我";
		}
		User user = UserUtils.getUserInfo(from);
		// Falls back to the raw id when no local user info exists.
		return user != null ? userManager.getShowName(user) : from;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			String content = mEtContent.getText().toString().trim();
			// Trimmed input that is empty, including whitespace-only text, is ignored.
			if (content.length() == 0) {
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
			// New messages default to single chat, so group chats are marked GroupChat before
			// sending to reach the group conversation.
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			EMClient.getInstance().chatManager().sendMessage(message);
			mEtContent.setText("");
			// Refreshes at once so the sent message shows without waiting for a listener callback.
			refresh();
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
		// Guards against clearing a newer instance that was created before this one was destroyed.
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
