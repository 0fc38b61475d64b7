/*
 * Walks the app screen by screen: it starts the stub TtsServer, builds Main, and handles up to six
 * screens in turn. For each screen, it lets the main looper and background threads settle, prints
 * the visible texts and writes PNG snapshots. It then opens whichever activity that screen started
 * next. When the tel and psw system properties are set, it fills in and submits the login screen
 * on the way.
 */
package com.dallera.coco.wcb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.update.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TtsServer;

/**
 * Starts the app from its launcher (update.Main) against the server stand-in, follows every screen
 * the app itself opens, prints its texts and writes target/screens/N_Screen.png. Not a test:
 * run with `mvn test -Pstart`, and with -Dtel=... -Dpsw=... to log in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		TtsServer.start();
		String tel = System.getProperty("tel"), psw = System.getProperty("psw");
		Activity screen = Robolectric.buildActivity(Main.class).setup().get();
		for (int n = 1; screen != null && n <= 6; n++) {
			// A condition of true runs the main looper once; the 1.5 s sleep between two runs
			// gives network threads time to post their results.
			AppDriver.idleUntil("the screen to settle", () -> true);
			Thread.sleep(1500);
			AppDriver.idleUntil("the screen to settle", () -> true);
			show(n, screen);
			if (screen instanceof LoginActivity && tel != null && psw != null) {
				((EditText) screen.findViewById(R.id.et_phone)).setText(tel);
				((EditText) screen.findViewById(R.id.et_pwd)).setText(psw);
				screen.findViewById(R.id.btn_login).performClick();
				System.out.println("== tapped 登录 with " + tel);
			}
			Intent next = null;
			// Polls up to 100 times, about 5 s of sleeps, for a started activity; finding none
			// ends the walk.
			for (int i = 0; i < 100 && next == null; i++) {
				AppDriver.idleUntil("the app", () -> true);
				next = AppDriver.nextStarted();
				Thread.sleep(50);
			}
			screen = next == null ? null : AppDriver.open(next);
		}
	}

	private static void show(int n, Activity screen) throws Exception {
		String name = n + "_" + screen.getClass().getSimpleName();
		System.out.println("== screen " + name);
		for (String text : AppDriver.texts(screen)) {
			// Newlines become " / " so each text stays on one printed line.
			System.out.println("   " + text.replace("\n", " / "));
		}
		System.out.println("   picture: " + AppDriver.snapshot(screen.getWindow().getDecorView(), name));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog picture: " + AppDriver.snapshot(dialog.getWindow().getDecorView(), name + "_dialog"));
		}
	}
}
