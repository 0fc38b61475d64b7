/*
 * Started service that drives location requests through the shared Location application object.
 * Creation registers its listener and starts its client once. Each start command takes a wake
 * lock, asks for one fix and starts ServiceService if it is not running. When there is no network,
 * it also broadcasts an alert.
 */
package com.dallera.coco.wcb.locationservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallera.coco.wcb.socketservice.ServiceService;
import com.dallera.coco.wcb.tools.AssetCopyer;
import com.dallera.coco.wcb.tools.CheckService;
import com.dallera.coco.wcb.tools.NetworkState;

/**
 * 定位服务：每次启动请求一次定位，并启动指令监听服务和断网提醒
 */
public class LocationService extends Service {
	private Location app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (Location) getApplication();
		app.mLocationClient.registerLocationListener(app.myListener);
		app.mLocationClient.start();
		new AssetCopyer(this);// 复制断网提示音
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		app.getScreenLockLocation().acquireWakeLock();
		app.mLocationClient.requestLocation();
		if (!CheckService.isServiceStarted(this, ServiceService.class.getName())) {
			startService(new Intent(this, ServiceService.class));
		}
		if (!NetworkState.isNetworkAvailable(this)) {// 没有网络时发出提醒广播
			// setPackage limits the broadcast to receivers inside this app.
			sendBroadcast(new Intent("sendbroadcast.action").setPackage(getPackageName()));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
