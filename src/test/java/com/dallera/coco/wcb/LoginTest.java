/*
 * Checks login and password handling against the stub server. A correct login opens the main
 * screen and stores the phone and driver id in LoginActivity's preferences. A checked remember box
 * also stores the password, so the next launch logs in by itself, while wrong or empty input keeps
 * the user on the login screen. The change-password screen is reached from the main screen and
 * driven by fill, and the server's drivers data shows whether the password changed. Logout clears
 * the saved login and returns to the login screen.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dallera.coco.wcb.activity.ChangePsdActivity;
import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.activity.TTSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TtsServer;

/** Login, saved password, change password and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private TtsServer server;

	@Before
	public void startServer() throws Exception {
		server = TtsServer.start();
	}

	@Test
	public void rightPasswordOpensMainScreenAndSavesPhoneOnly() {
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		assertTrue(main instanceof TTSActivity);
		SharedPreferences sp = prefs();
		assertEquals("13800000001", sp.getString("et_phone", null));
		assertEquals("D001", sp.getString("driverID", null));
		// Without the remember box, the password key is written as an empty string.
		assertEquals("", sp.getString("et_pwd", null));
	}

	@Test
	public void rememberedPasswordLogsInByItselfAtNextStart() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
		((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppDriver.follow() instanceof TTSActivity);
		assertEquals("abc123", prefs().getString("et_pwd", null));

		// A second launch reads the saved password back into the field and moves on to the main
		// screen with no tap.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("abc123", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(AppDriver.follow() instanceof TTSActivity);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = typeAndTap("13800000001", "wrong");
		AppDriver.idleUntil("the refusal", () -> AppDriver.toasts().contains("手机号或密码错误"));
		// No screen was started, and the login screen stays open.
		assertNull(AppDriver.nextStarted());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPhoneOrPasswordShowsFieldErrorAndSendsNothing() {
		LoginActivity login = typeAndTap("", "abc123");
		assertEquals("请输入手机号", ((EditText) login.findViewById(R.id.et_phone)).getError().toString());
		login = typeAndTap("13800000001", "");
		assertEquals("请输入密码", ((EditText) login.findViewById(R.id.et_pwd)).getError().toString());
		// A field error stops the request: the server records no checkLogin call.
		assertFalse(server.requests.toString().contains("checkLogin"));
	}

	@Test
	public void changedPasswordIsTheOneThatCountsNext() throws Exception {
		ChangePsdActivity change = openChangePassword();
		// The new password holds &, a space and +, which have meaning in URLs and forms; the
		// server must store it unchanged, and logging in with it must work.
		AppDriver.whileTheServerWaits(server, () -> fill(change, "abc123", "new&4 5+6", "new&4 5+6"));
		AppDriver.idleUntil("the answer", () -> AppDriver.toasts().contains("密码修改成功"));
		assertEquals("new&4 5+6", server.data().getJSONArray("drivers").getJSONObject(0).getString("psw"));
		AppDriver.loginAs("13800000001", "new&4 5+6");
	}

	@Test
	public void changePasswordRulesHold() throws Exception {
		ChangePsdActivity change = openChangePassword();
		// Mismatched new passwords are reported as a field error on the new-password box.
		fill(change, "abc123", "new456", "new789");
		assertEquals("新密码前后输入不一致！", ((EditText) change.findViewById(R.id.psd_new)).getError().toString());
		fill(change, "", "new456", "new456");
		assertEquals("旧密码不能为空", ((EditText) change.findViewById(R.id.psd_old)).getError().toString());
		fill(change, "abc123", "", "");
		assertEquals("新密码不能为空", ((EditText) change.findViewById(R.id.psd_new)).getError().toString());
		// A wrong old password is refused with a toast, and drivers[0].psw stays as it was.
		fill(change, "wrong", "new456", "new456");
		AppDriver.idleUntil("the refusal", () -> AppDriver.toasts().contains("旧密码不正确"));
		assertEquals("abc123", server.data().getJSONArray("drivers").getJSONObject(0).getString("psw"));
	}

	@Test
	public void logoutClearsSavedLoginAndOpensLogin() {
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		// item10 is the logout entry.
		main.findViewById(R.id.item10).performClick();
		assertEquals("", prefs().getString("et_phone", null));
		// isSave is read with a default of true, so reading false proves it was written as false.
		assertFalse(prefs().getBoolean("isSave", true));
		Intent next = AppDriver.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	private static LoginActivity typeAndTap(String tel, String psw) {
		// A fresh login screen is built for each call, so its field errors come only from this
		// tap.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(tel);
		((EditText) login.findViewById(R.id.et_pwd)).setText(psw);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	private static ChangePsdActivity openChangePassword() {
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		main.findViewById(R.id.item9).performClick();
		return (ChangePsdActivity) AppDriver.follow();
	}

	private static Void fill(ChangePsdActivity change, String old, String neu, String again) {
		((EditText) change.findViewById(R.id.psd_old)).setText(old);
		((EditText) change.findViewById(R.id.psd_new)).setText(neu);
		((EditText) change.findViewById(R.id.psd_again)).setText(again);
		// Tapping the confirm image and then the positive button of the latest dialog submits the
		// form.
		change.findViewById(R.id.imagefinishchangepsd).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition is always true; the call only lets queued main-thread work from the click
		// run.
		AppDriver.idleUntil("the dialog", () -> true);
		// Returns Void so that fill can be handed to whileTheServerWaits.
		return null;
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE, and PREFS_NAME is the file the login screen writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFS_NAME, 0);
	}
}
