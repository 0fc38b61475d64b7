package com.dallera.coco.wcb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TtsServer;

/** Runs the app as a driver would: waits on its threads, follows the screens it opens, reads them. */
public final class AppDriver {
	private AppDriver() {
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(String what, BooleanSupplier condition) {
		// Ten-second deadline. The looper is idled before each check, so posted UI work is seen.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs work that background threads posted to the main thread through runOnUiThread or
			// a Handler.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// The 20 ms pause gives background threads time to finish their network calls
				// between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the step while the server holds its answers, as on a slow network, then lets them go;
	 * fails when the step waited for an answer on the main thread.
	 */
	public static <T> T whileTheServerWaits(TtsServer server, Supplier<T> step) {
		// Answers wait while held. release() returning true means the main thread blocked on one
		// of them.
		server.hold();
		T result = step.get();
		if (server.release()) {
			throw new AssertionError("the main thread waited for the server");
		}
		return result;
	}

	/** The next screen the app started, or null when it started none. */
	public static Intent nextStarted() {
		// Each call takes one started intent off the queue, so it is returned only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts a screen, and opens it. */
	public static Activity follow() {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the found intent back out.
		idleUntil("a new screen", () -> (next[0] = nextStarted()) != null);
		return open(next[0]);
	}

	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible, so its views
			// are laid out.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts shown on the screen and on its open dialog. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		// Only the latest dialog is read, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Hidden or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Logs in through the login screen and returns the main screen once it shows its status. */
	public static Activity loginAs(String tel, String psw) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(tel);
		((EditText) login.findViewById(R.id.et_pwd)).setText(psw);
		login.findViewById(R.id.btn_login).performClick();
		final Activity main = follow();
		// Both main_text and main_text_tzgg must have text, so both of the main screen's loads
		// have finished.
		idleUntil("the waybill status", () -> ((TextView) main.findViewById(R.id.main_text)).length() > 0
				&& ((TextView) main.findViewById(R.id.main_text_tzgg)).length() > 0);
		return main;
	}

	/** The text of a view on the screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of every toast shown so far, custom ones included. */
	public static List<String> toasts() {
		List<String> out = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// Custom toasts are read from toast_message in the toast layout. Plain ones go through
			// ShadowToast.
			out.add(toast.getView() == null ? ShadowToast.getTextOfLatestToast()
					: ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
		}
		return out;
	}

	/** Draws the screen to target/screens/NAME.png (needs NATIVE graphics mode). */
	public static File snapshot(View root, String name) throws IOException {
		// Each side is at least 1, because createBitmap rejects zero sizes, as on a view not yet
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens when it does not exist.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
