/*
 * Downloads the new install package. DownloadThread gets the package URL from UpdataInfoService,
 * streams the file into apkFile and posts messages to handler on the UI thread. A message with
 * what 0 carries a percent in arg1 for the progress dialog, and 1 opens the package installer on
 * apkFile. Any other value shows a failure toast and opens LoginActivity, and both of these final
 * messages finish this screen.
 */
package com.dallera.coco.wcb.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.tools.PrintAlertUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，显示进度，完成后打开安装界面
 */
public class NotificationUpdateActivity extends Activity {
	private ProgressDialog progressDialog = null;
	private File apkFile;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 下载进度
				progressDialog.setProgress(msg.arg1);
				return;
			}
			PrintAlertUtil.dismissDialog(progressDialog);
			if (msg.what == 1) {// 下载完成，打开安装界面
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {// 下载失败，进入登录界面
				Toast.makeText(NotificationUpdateActivity.this, "下载新版本失败", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(NotificationUpdateActivity.this, LoginActivity.class));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		((TextView) findViewById(R.id.welcome_info)).setText("正在下载新版本...");
		progressDialog = PrintAlertUtil.showDialog(this, "正在下载新版本...", 100);
		// In the app's external files directory; each download overwrites wcb.apk.
		apkFile = new File(getExternalFilesDir(null), "wcb.apk");
		new DownloadThread().start();
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			Message done = new Message();
			// Starts as failure and becomes 1 only after the whole body is copied, so a non-200
			// status or any exception reports failure.
			done.what = -1;
			try {
				UpdataInfo info = new UpdataInfoService(NotificationUpdateActivity.this)
						.getUpdataInfo(R.string.updataurl);
				HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				if (conn.getResponseCode() == 200) {
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int len, read = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						read += len;
						// getContentLength is -1 when the length is unknown, and then no progress
						// is sent; e.g. 500,000 of 2,000,000 bytes gives arg1 25.
						if (total > 0) {
							handler.sendMessage(handler.obtainMessage(0, read * 100 / total, 0));
						}
					}
					out.close();
					in.close();
					done.what = 1;
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(done);
		}
	}
}
