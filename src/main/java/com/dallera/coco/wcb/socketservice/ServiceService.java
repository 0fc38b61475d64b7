/*
 * Keeps one TCP listener on port 54322 running: each onStart spawns a thread whose run starts the
 * static tcpThread, and onDestroy stops and clears it.
 */
package com.dallera.coco.wcb.socketservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallera.coco.wcb.locationservice.Location;

import java.net.Socket;

public class ServiceService extends Service implements Runnable{
	private Socket client;
	private Location app;
	private static tcpThread tcp;// 指令监听线程，服务销毁时关闭
	@Override
	public void onCreate() {
		super.onCreate();
		app = (Location) getApplicationContext();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Thread desktopServerThread = new Thread(new ServiceService());
		desktopServerThread.start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tcp != null && tcp.server != null) {
			tcp.stopTcp();
		}
		tcp = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		// Because tcp is static, every runnable instance sees the same listener, so repeated
		// onStart calls start a new one only when none exists or it has ended.
		if (tcp == null || !tcp.isAlive()) {// 已在监听时不再重复启动
			tcp = new tcpThread("54322");
			tcp.start();
		}
	}
}
