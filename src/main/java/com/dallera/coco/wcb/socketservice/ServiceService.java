package com.dallera.coco.wcb.socketservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallera.coco.wcb.locationservice.Location;

import java.net.Socket;

public class ServiceService extends Service implements Runnable{
	private Socket client;
	private Location BASE_URL;
	@Override
	public void onCreate() {
		super.onCreate();
		BASE_URL = (Location) getApplicationContext();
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
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		new tcpThread("54322").start();
	}
}
