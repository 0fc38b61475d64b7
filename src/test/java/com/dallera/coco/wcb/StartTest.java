/*
 * Tests the splash screen Main and its update flow against the stub server's update entry. With no
 * server, or with the same version, it shows the version text and goes on to login. An optional
 * update can be cancelled into login, and cancelling a mandatory one closes the splash.
 * Downloading saves the package and opens the installer. updateDialog sets the server's version
 * and status, opens the splash, waits for the dialog and keeps the screen in main.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.update.Main;
import com.dallera.coco.wcb.update.NotificationUpdateActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TtsServer;

/** Start, update check and update download. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withoutUpdateServerShowsVersionAndGoesToLogin() {
		// With the server stopped the update check fails, and the splash still moves on to login.
		TtsServer.stop();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("当前是第1.0版本。\nLoading...", ((TextView) main.findViewById(R.id.welcome_info)).getText().toString());
		Intent next = waitForScreen();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void sameVersionGoesToLogin() throws Exception {
		AppDriver.whileTheServerWaits(TtsServer.start(), () -> {
			Robolectric.buildActivity(Main.class).setup();
			try {
				Thread.sleep(300);// the update check begins 100 ms after the splash shows
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		});
		assertEquals(LoginActivity.class.getName(), waitForScreen().getComponent().getClassName());
	}

	@Test
	public void optionalUpdateCancelledGoesToLogin() throws Exception {
		// Status 0 makes the update optional; its positive button cancels and leads to login.
		AlertDialog dialog = updateDialog("0");
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("修复若干问题\n提升定位精度"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), waitForScreen().getComponent().getClassName());
	}

	@Test
	public void mandatoryUpdateCancelledClosesTheApp() throws Exception {
		// Status 1 makes it mandatory; the same button now closes the splash and starts no screen.
		AlertDialog dialog = updateDialog("1");
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("这次更新极为重要"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the click", () -> true);
		assertNull(AppDriver.nextStarted());
		assertTrue(main.isFinishing());
	}

	@Test
	public void downloadSavesThePackageAndOpensTheInstaller() throws Exception {
		AlertDialog dialog = updateDialog("0");
		// The negative button starts the download screen.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		NotificationUpdateActivity update = (NotificationUpdateActivity) AppDriver.follow();
		// The installer intent is a VIEW with the APK MIME type, pointing at the saved file, which
		// holds the stub's package text.
		Intent installer = waitForScreen();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("placeholder package of version 2",
				new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "utf-8"));
		assertTrue(update.isFinishing());
	}

	@Test
	public void failedDownloadGoesToLogin() throws Exception {
		AlertDialog dialog = updateDialog("0");
		// Stopping the server after the dialog appears makes the download fail, and the flow falls
		// back to login.
		TtsServer.stop();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.follow();
		assertEquals(LoginActivity.class.getName(), waitForScreen().getComponent().getClassName());
	}

	/**
	 * Splash screen from the last updateDialog call, used by the mandatory-update test.
	 */
	private Main main;

	private AlertDialog updateDialog(String status) throws Exception {
		// Server version 2 is above the app's 1.0, so an update dialog appears; status selects its
		// kind.
		TtsServer.start().data().getJSONObject("update").put("version", "2").put("status", status);
		main = Robolectric.buildActivity(Main.class).setup().get();
		AppDriver.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent waitForScreen() {
		// Polls nextStarted and keeps the first non-null intent in a one-element array the lambda
		// can write.
		Intent[] next = new Intent[1];
		AppDriver.idleUntil("a new screen", () -> (next[0] = AppDriver.nextStarted()) != null);
		return next[0];
	}
}
