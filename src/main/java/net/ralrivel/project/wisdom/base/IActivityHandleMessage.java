package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Message;

public interface IActivityHandleMessage {
	
	/**
	 * 处理消息
	 * 
	 * @param msg
	 * @param activity
	 */
	public void handleMessage(Message msg,Activity activity);
	
}
