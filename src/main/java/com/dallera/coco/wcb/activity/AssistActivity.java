/*
 * Shows a one-button alert telling the user there is no network connection, and it can appear over
 * the lock screen. Confirming the alert dismisses the dialog and also finishes the activity.
 */
package com.dallera.coco.wcb.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dallera.coco.wcb.tools.CustomDialog;

public class AssistActivity extends Activity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist);
		Window win = getWindow();
		// Flags from the three addFlags calls accumulate. Together they let the window dismiss the
		// keyguard, show while the device is locked, turn the screen on and keep it on.
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showAlertDialog();
	}
	
	public void showAlertDialog() {//TTS提示当前没有网络连接，请检查
		CustomDialog.Builder cdb = new CustomDialog.Builder(this) ;
		cdb.setMessage("当前没有网络连接，请检查！") ;//提示信息
		cdb.setTitle("TTS提示您");//标题
		// 通过在AlertDialog中设置按钮和点击事件
		cdb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				// Closing the dialog also ends the activity, so the activity lives only as long as
				// this alert.
				AssistActivity.this.finish() ;//关闭当前界面
			}
		});

		CustomDialog cd = cdb.create() ;
		// 需要手动调用Dialog.show()来显示，否则无任何响应
		cd.show() ;
	}
}
