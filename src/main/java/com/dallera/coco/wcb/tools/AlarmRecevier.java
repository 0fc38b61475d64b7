/*
 * Reacts to a broadcast with action sendbroadcast.action by waking the screen, possibly opening
 * AssistActivity, posting a notification that leads to the system settings screen, and vibrating
 * once. The wakelock field also acts as a guard: it is set on the first matching broadcast and
 * never cleared, so later broadcasts delivered to the same instance do nothing.
 */
package com.dallera.coco.wcb.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.dallera.coco.wcb.activity.AssistActivity;
import com.dallera.coco.wcb.activity.R;

/**
 * 定时器广播接收者
 * 
 */

public class AlarmRecevier extends BroadcastReceiver {
	
	NotificationManager mNotificationManager = null;
	private static String TAG = "AlarmRecevier";
	private PowerManager pm;
	private Vibrator mVibrator01;
	private PowerManager.WakeLock wakelock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("sendbroadcast.action") && wakelock == null) {
			pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Me tag");
			// The timeout makes the lock release itself after 10000 ms (10 s);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on instead of only keeping it on.
			wakelock.acquire(10000);

			// 弹出页面
			Intent i = new Intent();
			i.setClass(context, AssistActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
			// This checks the received broadcast intent, not i, so AssistActivity is started only
			// when nothing resolves as an activity for that intent.
			if (context.getPackageManager().resolveActivity(intent, 0) == null) {
				context.startActivity(i);
			}
			Log.i(TAG, "屏幕点亮了！!");
			Log.i(TAG, "wifi已经加锁");
			sendNotification(context,11);

			// 开启手机震动
			mVibrator01 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Pattern in ms: wait 100, vibrate 10, pause 100, vibrate 1000; -1 plays it once
			// without repeating.
			mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
			Log.i(TAG, "手机震动了！!");
		}
	}
	/**
	 * msgID is both the notification id and the PendingIntent request code, so a second call with
	 * the same id replaces the shown notification and, through FLAG_UPDATE_CURRENT, reuses its
	 * pending intent.
	 */
	public void  sendNotification(Context context ,int msgID) {
		String showInfo = "您当前没有网络连接...点击进入设置界面。";
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);// 进入手机设置界面
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification =new Notification(R.drawable.tts_logo,showInfo, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS
                | Notification.DEFAULT_SOUND;

        PendingIntent contentIntent =PendingIntent.getActivity(context, msgID, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, showInfo, "", contentIntent);

        // 发送该通知
        mNotificationManager.notify(msgID, notification);
	}

}
