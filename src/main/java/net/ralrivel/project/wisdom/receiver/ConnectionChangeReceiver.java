/*
 * Broadcast receiver that shows a short toast when a received broadcast finds no usable network.
 * When the network check passes it does nothing.
 */
package net.ralrivel.project.wisdom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.wisdom.R;

/**
 * 网络变化广播：网络断开时提示
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetWorkUtils.checkNetworkStatus(context)) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
}
