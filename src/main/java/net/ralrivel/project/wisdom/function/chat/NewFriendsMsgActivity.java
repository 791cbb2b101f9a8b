/*
 * Lists friend invitation messages read from InviteMessgeDao, lets the user open one in a detail
 * screen, and can clear them all after a confirmation dialog. Each return to the screen reloads
 * the list from the DAO and builds a new adapter. So does each result from the detail screen, so
 * the view follows the stored messages and not edits made to an older list.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.NewFriendsMsgAdapter;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends SubFragmentActivity implements View.OnClickListener{

	private ListView mListView;
	private NewFriendsMsgAdapter mAdapter;
	private InviteMessgeDao mInviteMessgeDao;
	/**
	 * Current rows: replaced by a fresh DAO read in onResume and after detail results, and emptied
	 * by clearInviteMessage.
	 */
	private List<InviteMessage> mMessageList;
	/**
	 * Message of the last tapped row, later replaced by the message the detail screen returns and
	 * then used to open the chat.
	 */
	private InviteMessage mCurrentMessage;

	/**
	 * Request code for the clear confirmation dialog; the detail screen uses request code 1.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,View.GONE);
		setHeaderTitle("新朋友");
		getRightImageBtn().setImageDrawable(getResources().getDrawable(R.drawable.mm_title_remove));
		getRightImageBtn().setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);

		mInviteMessgeDao = new InviteMessgeDao(this);
		mMessageList = mInviteMessgeDao.getMessagesList();
		// A null or empty list shows the no-data layout and skips the adapter and click listener
		// setup.
		if (null == mMessageList || mMessageList.size() == 0){
			newFriendsNoDataLayout(null);
		}else{
			setAdapter();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mCurrentMessage = mMessageList.get(position);
					Intent it = new Intent(NewFriendsMsgActivity.this, NewFriendsMsgDetailActivity.class);
					it.putExtra("message", mCurrentMessage);
					startActivityForResult(it,1);
				}
			});

			// The cast assumes the SDK helper singleton is a DemoHXSDKHelper, which provides the
			// contact list that holds the item_new_friends entry.
			DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
			User user = sdkHelper.getContactList().get("item_new_friends");
			if (user != null) {
				// 将"申请与通知"的未读消息数改为0
				user.setUnreadMsgCount(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The confirmation dialog is offered only while the list holds at least one message.
		if(v.getId() == getRightImageBtn().getId() && mMessageList.size() > 0){
			String st6 = "是否清空邀请信息？";
			startActivityForResult(
					new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
							.putExtra("msg", st6).putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
			// 清空列表
			if (resultCode == RESULT_OK) {
				clearInviteMessage();
				newFriendsNoDataLayout(null);
			}
		}
		// Detail result code 1 reloads the list and opens a chat with the message returned in
		// data; result code 2 only reloads.
		if (requestCode == 1 && resultCode == 1){
			mCurrentMessage = (InviteMessage) data.getSerializableExtra("message");
			mMessageList = mInviteMessgeDao.getMessagesList();
			setAdapter();
			startChatActivity();
		}
		if (requestCode == 1 && resultCode == 2){
			mMessageList = mInviteMessgeDao.getMessagesList();
			setAdapter();
		}
	}

	/**
	 * 进入聊天界面
	 */
	private void startChatActivity() {
		Intent it = new Intent(this,ChatActivity.class);
		// Needs mCurrentMessage to be set; its sender becomes the chat user id.
		it.putExtra("userId", mCurrentMessage.getFrom());
		it.putExtra("showName", userManager.getShowName(mCurrentMessage));
		startActivity(it);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter(){
		mAdapter = new NewFriendsMsgAdapter(this, 1, mMessageList,new NewFriendsMsgAdapter.OnDataChangedListener() {
			@Override
			public void onChanged(int count) {
				// When the adapter reports zero or fewer items, the no-data view is shown.
				if(count <= 0){
					showNoDataLayout(null);
				}
			}
		});
		mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mMessageList.isEmpty()){
					newFriendsNoDataLayout(null);
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("deprecation")
	private void clearInviteMessage() {
		InviteMessgeDao dao = new InviteMessgeDao(this);
		dao.deleteMessage(null);
		// After the stored messages are deleted, the in-memory list is emptied and the adapter
		// notified so the rows disappear at once.
		mMessageList.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so every time the screen comes to the front it rereads
		// the DAO and rebuilds the adapter.
		mInviteMessgeDao = new InviteMessgeDao(this);
		mMessageList = mInviteMessgeDao.getMessagesList();
		setAdapter();

	}
}
