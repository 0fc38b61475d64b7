/*
 * Process-wide registry of screens: each activity adds itself on creation. exit() finishes each
 * activity in the order added, empties the list and kills the app's process.
 */
package com.dallera.coco.wcb.tools;

import android.app.Activity;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开过的界面，退出系统时逐个关闭
 */
public class ExitSystem {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ExitSystem instance;

	private ExitSystem() {
	}

	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot create two.
	 */
	public static synchronized ExitSystem getInstance() {
		if (null == instance) {
			instance = new ExitSystem();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有Activity并结束进程
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		Process.killProcess(Process.myPid());
	}
}
