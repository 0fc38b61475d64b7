/*
 * Wraps one partial wake lock, which keeps the CPU but not the screen running, while a location
 * request is pending.
 */
package com.dallera.coco.wcb.locationservice;

import android.content.Context;
import android.os.PowerManager;

/**
 * 等待定位结果期间保持CPU运行的唤醒锁
 */
public class ScreenLockLocation {
	private PowerManager.WakeLock wakeLock;

	public ScreenLockLocation(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TTS:location");
		// Not reference-counted, so any number of acquires is undone by a single release.
		wakeLock.setReferenceCounted(false);
	}

	// 请求定位前加锁，最长一分钟
	public void acquireWakeLock() {
		wakeLock.acquire(60 * 1000);
	}

	// 收到定位结果后释放
	public void releaseWackLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
