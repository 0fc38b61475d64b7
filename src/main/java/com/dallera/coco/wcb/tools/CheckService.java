/*
 * Tells whether a service whose class name equals ClassName is among up to 1000 running services.
 * A SecurityException is printed and reported as false, and so is no match.
 */
package com.dallera.coco.wcb.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CheckService {
	/*
	 * 判断之前运行的service实例是否仍在运行
	 */
	public static boolean isServiceStarted(Context ctx, String ClassName) {
	    try {
		    ActivityManager mActivityManager = (ActivityManager) ctx
		      .getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningServiceInfo> mRunningService = mActivityManager
		      .getRunningServices(1000);

		    for (ActivityManager.RunningServiceInfo amService: mRunningService) {

			 System.out.print(amService.service.getPackageName());
			 // Only the class name is compared, so a service of another app with the same class
			 // name also counts.
			 if (amService.service.getClassName().compareTo(ClassName) == 0) {
				      return true;
			  }
		  }
	    } catch (SecurityException e) {
		    e.printStackTrace();
	    }
	    return false;
	}

}
