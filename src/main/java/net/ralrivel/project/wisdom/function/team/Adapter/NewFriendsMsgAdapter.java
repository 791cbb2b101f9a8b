/*
 * Binds stored invite messages (friend requests, group applications and group invitations) to
 * swipeable list rows, choosing the prompt text and status button from each message's status.
 * Tapping the agree button starts acceptInvitation on a worker thread: it calls the Hyphenate
 * client method that matches the status, marks the message AGREED, stores the status through
 * InviteMessgeDao, and then updates the button on the UI thread. The adapter is also the click
 * listener for each row body and delete area. Both handlers read the row position from the view
 * tag set in getView and reload the stored message list before acting. The context is cast to
 * Activity for results and UI-thread posting, so it must be one.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;
import java.util.UUID;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.swipe.SwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgDetailActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> implements OnClickListener{

	private Context mContext;
	/**
	 * Holds the item most recently bound in getView or clicked on the status button, shared
	 * between those paths rather than kept per row.
	 */
	private InviteMessage msg;
	private InviteMessgeDao messgeDao;
	private PreferenceService mPreference;
	private List<InviteMessage> mMessageList;
	private InviteMessage mCurrentMessage;
	private InviteMessgeDao mInviteMessgeDao;
	private OnItemClickListener mOnItemClickListener;
	private FrameLayout mContentParent;
	/**
	 * Position of the row whose delete area was tapped last, set in onClick before the stored list
	 * is read.
	 */
	private int mPosition;

	private OnDataChangedListener onDataChangedListener;

	/**
	 * textViewResourceId only reaches ArrayAdapter; getView inflates row_invite_msg itself, so the
	 * id does not shape the rows.
	 */
	public NewFriendsMsgAdapter(Context context, int textViewResourceId,
			List<InviteMessage> objects, OnDataChangedListener mOnDataChangedListener) {
		super(context, textViewResourceId, objects);
		mContext = context;
		messgeDao = new InviteMessgeDao(context);
		this.onDataChangedListener = mOnDataChangedListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the layout is inflated
			// and its views looked up only when there is no view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.row_invite_msg, null);
				holder.item = (RelativeLayout)convertView.findViewById(R.id.new_friend_list_item_rel);
				holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
				holder.reason = (TextView) convertView.findViewById(R.id.message);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.status = (Button) convertView
						.findViewById(R.id.user_state);
				holder.arrow = (ImageView)convertView.findViewById(R.id.new_friend_arrow_img);
				holder.delete = (LinearLayout)convertView.findViewById(R.id.new_friend_list_item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// Tagging the row body and delete area with the position lets the single onClick in
			// this adapter find the item without a listener per row.
			holder.item.setOnClickListener(this);
			holder.item.setTag(position);

			holder.delete.setOnClickListener(this);
			holder.delete.setTag(position);

			// The status button's listener reads this tag when clicked, so it acts on the item now
			// bound to the row, not the one bound when the listener was created.
			holder.status.setTag(position);
			String strAdd = mContext.getResources().getString(R.string.Has_agreed_to_your_friend_request);
			String strAgree = mContext.getResources().getString(R.string.agree);
			String strRefuse = mContext.getResources().getString(R.string.refuse);
			String strFriend = mContext.getResources().getString(R.string.Request_to_add_you_as_a_friend);
			String strGroup = mContext.getResources().getString(R.string.Apply_to_the_group_of);
			String strAgreed = mContext.getResources().getString(R.string.Has_agreed_to);
			String strRefused = mContext.getResources().getString(R.string.Has_refused_to);
			String strInvited = mContext.getResources().getString(R.string.invite_join_group);

			msg = getItem(position);
			if (msg != null) {


				// A non-null group id marks a group message, and the reason "welcome" selects the
				// invitation text; for example, group "Math" with reason "welcome" shows
				// strInvited followed by "Math".
				if(msg.getGroupId()!=null){
					if("welcome".equals(msg.getReason())){
						holder.reason.setText(strInvited+msg.getGroupName());
					}else{
						holder.reason.setText("申请加入 "+msg.getGroupName()+" 群");
					}
					
				}else{
					// A friend request with an empty reason falls back to the generic request
					// text; a null reason is treated the same way.
					if(TextUtils.isEmpty(msg.getReason())){
						holder.reason.setText(strFriend);
					}else{
						holder.reason.setText(msg.getReason());
					}
					
				}
				
				
				
				
				
				
				Log.e("ACE", "msg.getStatus()==="+msg.getStatus());
				Log.e("ACE", "msg.getGroupName()==="+msg.getGroupName());
				Log.e("ACE", "msg.getGroupInviter()==="+msg.getGroupInviter());
				Log.e("ACE", "msg.getGroupId()==="+msg.getGroupId());
				Log.e("ACE", "msg.getReason()==="+msg.getReason());
				
				
				holder.name.setText(UserManager.getInstance().getShowName(msg));

				// The status branches below may overwrite the reason text set above; for example,
				// BEAGREED always replaces it with strAdd, and BEREFUSED with a fixed refusal
				// sentence.
				if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
					holder.reason.setText(strAdd);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText(strAgreed);
					holder.status.setTextColor(mContext.getResources().getColor(
							android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				} else if (msg.getStatus() == InviteMesageStatus.BEREFUSED) {
					holder.reason.setText("已拒绝你的好友请求");
					holder.status.setVisibility(View.GONE);
				} else if (msg.getStatus() == InviteMesageStatus.BEINVITEED
						|| msg.getStatus() == InviteMesageStatus.BEAPPLYED
						|| msg.getStatus() == InviteMesageStatus.GROUPINVITATION
						) {
					
					// A recycled row may have had the button hidden by the refused branch, or its
					// background cleared by an agreed one, so it is made visible, given its
					// background back and re-enabled on each bind of an actionable status.
					holder.status.setVisibility(View.VISIBLE);
					holder.arrow.setVisibility(View.GONE);

					holder.status.setBackgroundResource(R.color.common_button_bg);
					holder.status.setEnabled(true);
					holder.status.setTextColor(mContext.getResources().getColor(
							android.R.color.white));
					holder.status.setText(strAgree);
					

					// For the actionable statuses, the generic text replaces the reason only when
					// the reason is empty, so a sender's own message is kept.
					if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
						
						if(StringUtil.isEmpty(msg.getReason())){
						holder.reason.setText(strFriend);
						}
						
					} else if (msg.getStatus() == InviteMesageStatus.BEAPPLYED) {
						
						if(TextUtils.isEmpty(msg.getReason())){
							holder.reason.setText(strGroup + msg.getGroupName());
						}
			
					} else if (msg.getStatus() == InviteMesageStatus.GROUPINVITATION) {

						if(("welcome".equals(msg.getReason()))||TextUtils.isEmpty(msg.getReason())){
							holder.reason.setText(strInvited + msg.getGroupName());
						}
						
					}
					// The listener is attached only in this branch, which covers the statuses that
					// can still be agreed to.
					holder.status.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int position = (Integer)v.getTag();
							msg = getItem(position);
							Log.e("ACE", "BBBBBBBBBBBBBBBBBBBB");
							acceptInvitation(holder.status, msg);
							// The button is disabled and restyled at once, before the worker
							// thread finishes, so the row cannot be tapped again while the request
							// is pending.
							holder.arrow.setVisibility(View.VISIBLE);
							
							
							holder.status.setBackgroundDrawable(null);
							holder.status.setEnabled(false);
							holder.status.setText(strAgree);
							holder.status.setTextColor(mContext.getResources().getColor(
									android.R.color.black));
							
							
							// For a group invitation, a text message is saved locally as if
							// received in the group conversation from the inviter, with a random
							// UUID as its id, so the join shows up in that chat.
							if(msg.getStatus()==InviteMesageStatus.GROUPINVITATION){
								
								String strJoinGroup = mContext.getResources().getString(R.string.Invite_you_to_join_a_group_chat);
								
								EMMessage msgge=EMMessage.createReceiveMessage(EMMessage.Type.TXT);
								msgge.setChatType(EMMessage.ChatType.GroupChat);
								msgge.setFrom(msg.getGroupInviter());
								msgge.setTo(msg.getGroupId());
								msgge.setMsgId(UUID.randomUUID().toString());
								msgge.addBody(new EMTextMessageBody(UserManager.getInstance().getShowName(msg) +" "+strJoinGroup));
								EMClient.getInstance().chatManager().saveMessage(msgge);
								
							}
							
						}
					});
				} else if (msg.getStatus() == InviteMesageStatus.AGREED) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText(strAgreed);
					holder.status.setTextColor(mContext.getResources().getColor(
							android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				} else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText(strRefused);
					holder.status.setTextColor(mContext.getResources().getColor(
							android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				}
				// The avatar is loaded from the thumbnail path derived from the message's avatar
				// value.
				UserUtils.setUserAvatar(getContext(),holder.avator, AppContext.getInstance().getThumbPath(msg.getAvatar()));
			}
		} 
		catch (Exception e) {
			// Any exception while binding is only printed, and the row is returned, which may
			// leave it partly updated.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Per-row view references cached in the row's tag by getView.
	 */
	private static class ViewHolder {
		ImageView avator;
		TextView name;
		TextView reason;
		Button status;
		RelativeLayout item;
		ImageView arrow;
		LinearLayout delete;
		SwipeLayout swipeLayout;
	}

	/**
	 * Shows a non-cancelable progress dialog, runs the accept call on a new thread, and reports
	 * the outcome on the UI thread. The button and message passed in are captured, so the outcome
	 * applies to the row that was tapped.
	 */
	private void acceptInvitation(final Button btnStatus, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		String strAdding = mContext.getResources().getString(R.string.Are_agree_with);
		final String strAgreed = mContext.getResources().getString(R.string.Has_agreed_to);
		final String strAgreeFail = mContext.getResources().getString(R.string.Agree_with_failure);
		pd.setMessage(strAdding);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		// The Hyphenate calls block on the network, so they run off the UI thread, and the dialog
		// stays up until one of the runOnUiThread blocks dismisses it.
		new Thread(new Runnable() {
			public void run() {
				try {

					if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
						EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
						
					} 
					else if (msg.getStatus() == InviteMesageStatus.BEAPPLYED) { 

						EMClient.getInstance().groupManager().acceptApplication(msg.getFrom(), msg.getGroupId());
					} else if (msg.getStatus() == InviteMesageStatus.GROUPINVITATION) {
						
						
						EMClient.getInstance().groupManager().acceptInvitation(msg.getGroupId(),msg.getGroupInviter());
						
					}
					
					// Reached after whichever accept call matched the status and did not throw.
					// The status becomes AGREED and the reason becomes a fixed agreed sentence.
					msg.setStatus(InviteMesageStatus.AGREED);
					msg.setReason("对方同意您的好友申请，和他（她）成为好友");

					ContentValues values = new ContentValues();
					// The status is stored as its enum ordinal, so changing the order of
					// InviteMesageStatus constants would change how stored rows are read.
					values.put("status", msg.getStatus().ordinal());
					messgeDao = new InviteMessgeDao(getContext());
					messgeDao.updateMessage(msg.getId(), values);
					
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							// On success the dialog closes, the button shows the agreed text and
							// stays disabled, and the host activity's result is set to 1.
							pd.dismiss();
							btnStatus.setBackgroundDrawable(null);
							btnStatus.setEnabled(false);
							btnStatus.setText(strAgreed);
							((Activity) mContext).setResult(1);
							
						}
					});
				} 
				catch (Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
	
						public void run() {
							pd.dismiss();
							// On failure the dialog closes and the exception message is appended
							// to the failure text in a short toast; the button stays disabled from
							// the click handler.
							Toast.makeText(mContext, strAgreeFail + e.getMessage(), Toast.LENGTH_SHORT).show();
							
						}
						
					});

				}
			}
		}).start();
	}

	/**
	 * Callback taking a row position; the constructor stores the listener passed in.
	 */
	public interface OnDataChangedListener {
		public void onChanged(int position);
	}
	
	/**
	 * The listener is called after a row is deleted, with a null parent view, the clicked view,
	 * the position and id 0.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener = onItemClickListener;
	}
	
	 /**
	  * Opens the chat screen for the message's sender, passing the sender id and the display name
	  * from UserManager.
	  */
	 private void startChatActivity(InviteMessage msg){
     	Intent it = new Intent(mContext,ChatActivity.class);
     	it.putExtra("userId", msg.getFrom());
     	it.putExtra("showName", UserManager.getInstance().getShowName(msg));
     	mContext.startActivity(it);
     }

	@Override
	public void onClick(View v) {
		// Both branches depend on the position tag set in getView.
		int position = (Integer)v.getTag();
		if(v.getId()==R.id.new_friend_list_item_delete){
			mPosition = position;
			
			InviteMessgeDao mInviteMessgeDao = new InviteMessgeDao(mContext);
			// The stored list is read again. The entry at the tapped position supplies the sender
			// id for the delete, and the adapter item at the same position is removed.
			mMessageList = mInviteMessgeDao.getMessagesList();
			
				mInviteMessgeDao.deleteMessage(mMessageList.get(mPosition).getFrom());
				remove(getItem(mPosition));
				
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(null, v, position, 0);
					
					
				}
				// Redraws the list so the remaining rows are bound again with their new positions
				// as tags.
				notifyDataSetChanged();
			}else if(v.getId()==R.id.new_friend_list_item_rel){
				mInviteMessgeDao = new InviteMessgeDao(mContext);
				mMessageList = mInviteMessgeDao.getMessagesList();
				
				// The message at the tapped position in the stored list is passed whole as an
				// extra to the detail screen, started with request code 1.
				mCurrentMessage = mMessageList.get(position);
				Intent it = new Intent(mContext,NewFriendsMsgDetailActivity.class);
				it.putExtra("message", mCurrentMessage);
				((Activity) mContext).startActivityForResult(it, 1);
			
			
			
		}
		
	}
	
}
