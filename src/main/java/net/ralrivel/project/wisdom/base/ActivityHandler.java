/*
 * Delivers Android Handler messages to an IActivityHandleMessage callback along with the Activity.
 * It holds the Activity only weakly, so a queued message does not keep the Activity in memory.
 * After release() both references are gone and later messages are dropped.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
	private WeakReference<Activity> mActivity;
	private IActivityHandleMessage mActivityHandleMessage;
	
	public ActivityHandler(Activity activity, IActivityHandleMessage activityHandleMessage){
		mActivity = new WeakReference<Activity>(activity);
		mActivityHandleMessage = activityHandleMessage;
	}
	
	protected Activity getActivity(){
		return mActivity != null ? mActivity.get() : null;
	}
	
	protected IActivityHandleMessage getIActivityHandleMessage(){
		return mActivityHandleMessage;
	}
	
	public void release(){
		mActivityHandleMessage = null;
		mActivity.clear();
		mActivity = null;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Skips the message once release() has run or the Activity has been garbage collected.
		if(getIActivityHandleMessage() != null && getActivity() != null){
			getIActivityHandleMessage().handleMessage(msg, getActivity());
		}
	}
}
