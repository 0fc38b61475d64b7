/*
 * Splash screen that shows the installed version, clears the TTSLog folder, then checks a server
 * for a newer release. The check runs on a worker thread. When it finds a newer version, it stores
 * the fetched info in the info field and posts message 1, and the handler then builds the update
 * dialog on the main thread. Every other outcome goes straight to LoginActivity from inside the
 * check itself. The dialog then does one of three things: it starts NotificationUpdateActivity
 * with the download flag set on the application, it continues to login, or, when the update is
 * mandatory, it closes the splash screen.
 */
package com.dallera.coco.wcb.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.DeleteFile;

public class Main extends Activity {
	private static final String TAG = "Main";
    public static int x = 0;
	private TextView welcome_info;
	private String versionName;
	private int currentVersionCode;
	private int versionCode;
	/**
	 * Written on the worker thread in isNeedUpdate and read by showUpdateDialog only after message
	 * 1 arrives, and that message is sent after the write.
	 */
	private UpdataInfo info;
	private LinearLayout ll_splash_main;
	private Location app;

	/***
	 * 检查更新,需要升级时弹出升级对话框
	 */
	private Handler handler = new Handler() {
		// Message 0 needs no handling, because isNeedUpdate has already opened the login screen in
		// that case.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// isNeedUpdate has already fetched the update info on the worker thread below; 1
			// means a newer version is there.
			if (msg.what == 1) {
				Log.i(TAG, "弹出来升级对话框");
				showUpdateDialog();
			}

		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		welcome_info = (TextView) findViewById(R.id.welcome_info);
		app = (Location) getApplication();//返回当前的应用程序；
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// penaltyDeath ends the process when a leaked SQLite object or closable object is found,
		// while thread-policy violations are only logged.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());

		DeleteFile.getFiles("/sdcard/TTSLog");

		// getVersion also fills versionName, so it has to run before the welcome text below uses
		// it. If the lookup fails, the code is 0 and the name stays null.
		versionCode = getVersion();
		welcome_info.setText("当前是第" + versionName + "版本。\nLoading...");

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					sleep(100);
					// isNeedUpdate does network work, so it runs here and not on the main thread,
					// where the thread policy above would log it.
					handler.sendEmptyMessage(isNeedUpdate(versionCode) ? 1 : 0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();

		// 设置全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("检测到新版本");
		// 两种升级情况,up_status=0或者=1; 0时表示可更新,但不影响使用;1需要强制更新
		if (info.getUpdateStatus().equals("0")){
			builder.setMessage(info.getDescription().replace("|", "\n") + "\n\n" + "是否下载更新?");
			// Note the labels: the negative button starts the download and the positive one skips
			// to login.
			builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent(Main.this,
							NotificationUpdateActivity.class);
					startActivity(it);// 开始跳转
					app.setDownload(true);// 表示即将软件升级
					finish();
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadMainUI();
				}
			});
			builder.show();
		} else if (info.getUpdateStatus().equals("1")) {
			builder.setMessage("这次更新极为重要，如不更新数据将不同步。\n\n" + info.getDescription().replace("|", "\n") + "\n\n" + "是否下载更新?");
			builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent(Main.this,
							NotificationUpdateActivity.class);
					startActivity(it);// 开始跳转
					app.setDownload(true);
					finish();
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// For a mandatory update, declining closes the splash screen without reaching
					// login.
					finish();
				}
			});
			builder.show();
		} else {
			Toast.makeText(this, "更新出错跳入登录界面", Toast.LENGTH_SHORT).show();
			loadMainUI();
		}
	}

	private boolean isNeedUpdate(int versionCode) {
		boolean res = false;
		UpdataInfoService service = new UpdataInfoService(this);
		try {
			info = service.getUpdataInfo(R.string.updataurl);
			String strVersion = info.getVersion();
			// A non-numeric version makes parseInt throw, and the catch below turns that into a
			// normal start. Example: remote 5 against installed 4 returns true; remote 5 against
			// installed 5 opens login and returns false.
			int version = Integer.parseInt(strVersion);
			if (version > versionCode) {
				Log.i(TAG, "有最新版本,需要升级");
				res = true;
			} else {
				Log.i(TAG, "版本相同,无需升级, 进入主界面");
				loadMainUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取更新信息异常, 进入主界面");
			loadMainUI();
		}
		return res;
	}

	private void loadMainUI() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private int getVersion() {
		int versionCode = 0;
		try {
			// 获取版本信息
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName; // 获取版本名称
			versionCode = info.versionCode; // 获取版本号

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
