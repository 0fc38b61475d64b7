// Stand-in for the Baidu location SDK (not served by any registry). Fixes come from Android's
// LocationManager (the device): its last GPS location is a type 61 fix; with none, type 62.
package com.baidu.location;

import android.content.Context;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Only sets a flag, unlike the Baidu SDK, whose start() itself begins locating; here listeners
	 * get a fix only from requestLocation().
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	// Reads the device's position and hands it to the listeners on a thread of its own.
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = current();
		new Thread() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		}.start();
		return 0;
	}

	private BDLocation current() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = null;
		try {
			fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (fix == null) {
			return new BDLocation();
		}
		return new BDLocation(BDLocation.TypeGpsLocation, fix.getLatitude(), fix.getLongitude(),
				fix.getSpeed(), fix.getBearing(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime())));
	}
}
