/*
 * Android service that starts one LocalVideoServer on its first start command and stops that
 * server's HTTP server list when the service is destroyed.
 */
package net.ralrivel.project.wisdom.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 本地视频服务：启动时运行LocalVideoServer
 */
public class LocalVideoService extends Service {
	private LocalVideoServer mServer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the running server instead of creating a second one.
		if (mServer == null) {
			mServer = new LocalVideoServer();
			mServer.start();
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mServer != null) {
			mServer.getHttpServerList().stop();
			mServer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
