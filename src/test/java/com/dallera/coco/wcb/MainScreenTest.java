/*
 * Tests the main screen after login against the stub server. Its status line is built from the
 * order's STATUS string, and the four sign-in steps must follow an order. Refresh, exit on the
 * back key and uploads of the log files the server asks for are covered too. Tests change the
 * order through server.order(TAKEN) and log in again to see the new text, and server.reset makes
 * the next request come back as a timed-out login. tap clicks an item, accepts its dialog when
 * asked and runs the main looper.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.activity.TTSActivity;
import com.dallera.coco.wcb.locationservice.LocationService;
import com.dallera.coco.wcb.tools.WriterToFile;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.TtsServer;

/** The main screen: waybill status, the four steps, refresh, exit and log upload. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The waybill already held by the driver who logs in with wang88.
	 */
	private static final String TAKEN = "ZY20261301";
	private TtsServer server;

	@Before
	public void startServer() throws Exception {
		server = TtsServer.start();
	}

	@Test
	public void statusOnOpening() throws Exception {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		assertEquals("您当前正在处理的运单！\n装运单号：" + TAKEN, AppDriver.text(main, R.id.main_text));
		assertEquals("请查看公告：冬季行车安全提示", AppDriver.text(main, R.id.main_text_tzgg));
		// Opening the main screen for a driver with a taken waybill starts the location service.
		assertEquals(LocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// STATUS holds four comma-separated flags, one per step; with 1,1,0,0 the first two steps
		// are done, so the line names the third step, arrival at the receiving factory.
		server.order(TAKEN).put("STATUS", "1,1,0,0");
		assertEquals("您当前正在处理的运单！\n装运单号：" + TAKEN + ",\n当前正在处理:到达收货工厂。",
				AppDriver.text(AppDriver.loginAs("13800000003", "wang88"), R.id.main_text));
		// A driver with a new order is asked to accept it, and a driver with none is told there is
		// nothing to handle.
		assertEquals("您有一张新运单，请点击接单！", AppDriver.text(AppDriver.loginAs("13800000001", "abc123"), R.id.main_text));
		assertEquals("您当前没有需要处理的运单！", AppDriver.text(AppDriver.loginAs("13800000002", "123456"), R.id.main_text));
	}

	@Test
	public void theFourStepsAreSignedInOrder() throws Exception {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		// item1 is arrival at loading, item11 loading done, item3 arrival at receiving and item12
		// receiving done; item11 and item12 need a confirm dialog, and each tap moves the status
		// line on one step.
		tap(main, R.id.item1, false);
		AppDriver.idleUntil("arrive at loading", () -> AppDriver.text(main, R.id.main_text).endsWith("当前正在处理:装货完成。"));
		tap(main, R.id.item11, true);
		AppDriver.idleUntil("loading done", () -> AppDriver.text(main, R.id.main_text).endsWith("当前正在处理:到达收货工厂。"));
		tap(main, R.id.item3, false);
		AppDriver.idleUntil("arrive at receiving", () -> AppDriver.text(main, R.id.main_text).endsWith("当前正在处理:收货完成。"));
		// After three steps, three of the four flags are set.
		assertEquals("1,1,1,0", server.order(TAKEN).getString("STATUS"));
		tap(main, R.id.item12, true);
		// The last step reopens the main screen, which then has no waybill to show.
		Activity again = AppDriver.follow();
		assertTrue(again instanceof TTSActivity);
		AppDriver.idleUntil("the new status", () -> AppDriver.text(again, R.id.main_text).length() > 0);
		assertEquals("您当前没有需要处理的运单！", AppDriver.text(again, R.id.main_text));

		JSONArray signs = server.order(TAKEN).getJSONArray("signs");
		assertEquals(4, signs.length());
		// Signs are stored in tap order, but their signType values do not follow that order: item1
		// sends 0, item11 sends 2, item3 sends 1 and item12 sends 3. Each day value is a 14-digit
		// string.
		int[] types = { 0, 2, 1, 3 };
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], signs.getJSONObject(i).getInt("signType"));
			assertTrue(signs.getJSONObject(i).getString("day").matches("\\d{14}"));
		}
	}

	@Test
	public void stepRulesShowTheirMessageAndSendNothing() throws Exception {
		Activity expired = AppDriver.loginAs("13800000003", "wang88");
		// After reset the first tap ends at the login screen with the timeout toast.
		server.reset();
		tap(expired, R.id.item1, false);
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it polled.
		AppDriver.idleUntil("the login screen", () -> (next[0] = AppDriver.nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(AppDriver.toasts().contains("登录超时，请重新登录"));

		// With only the first step done, item1 is refused as already done and item12 as out of
		// order; once the network is cleared, item11 is refused for lack of network.
		server.order(TAKEN).put("STATUS", "1,0,0,0");
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		server.requests.clear();
		tap(main, R.id.item1, false);
		tap(main, R.id.item12, false);
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(main, R.id.item11, true);
		assertTrue(AppDriver.toasts().containsAll(java.util.Arrays.asList("此步骤已操作过，无法再次操作！",
				"请先进行到达收货工厂操作，再进行收货完成操作！", "网络不可用，请检查网络信号！")));

		// A driver who has not yet accepted the new order cannot sign any step.
		Activity fresh = AppDriver.loginAs("13800000001", "abc123");
		tap(fresh, R.id.item1, false);
		assertTrue(AppDriver.toasts().contains("请先接单，在进行操作！"));
		Activity none = AppDriver.loginAs("13800000002", "123456");
		// Cleared so that the final check sees only requests made by the next tap, which must not
		// include a sign request.
		server.requests.clear();
		tap(none, R.id.item3, false);
		assertTrue(AppDriver.toasts().contains("没有需要处理的运单"));
		assertFalse(server.requests.toString().contains("signType"));
	}

	@Test
	public void refreshReopensTheMainScreen() {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		// Refresh starts a new main screen and finishes the old one.
		main.findViewById(R.id.main_refresh).performClick();
		assertTrue(AppDriver.follow() instanceof TTSActivity);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyAsksThenEndsEveryScreen() {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		// The back key is delivered through onKeyDown and asks for confirmation before closing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出系统？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the answer", () -> true);
		assertTrue(main.isFinishing());
		// Confirming exit kills the process, which ShadowProcess records instead of ending the
		// test.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void logsTheServerAsksForAreUploaded() throws Exception {
		// Two log files named by day and phone, in the form the app uses.
		String first = "2026-12-01_13800000003", second = "2026-12-02_13800000003";
		WriterToFile.initData("定位成功！", first);
		WriterToFile.initData("定位失败！", second);
		// requestedLogs lists, per phone, the files the server wants; the first entry points
		// outside the log folder and is skipped, so two uploads arrive, numbered 1_ and 2_.
		server.data().getJSONObject("requestedLogs").put("13800000003",
				new JSONArray().put("../../etc/hostname").put(first).put(second));
		AppDriver.loginAs("13800000003", "wang88");
		AppDriver.idleUntil("the log uploads", () -> server.uploads.containsKey("/log/2_" + second));
		assertTrue(new String(server.uploads.get("/log/1_" + first), java.nio.charset.StandardCharsets.UTF_8).contains("定位成功！"));
		assertEquals(2, server.uploads.size());
		// Once the files are uploaded, the requested list has no entry left at index 1.
		assertNull(server.data().getJSONObject("requestedLogs").getJSONArray("13800000003").optString(1, null));
	}

	/**
	 * Clicks the item, accepts the latest AlertDialog when confirm is set, then runs the main
	 * looper.
	 */
	private static void tap(Activity main, int item, boolean confirm) {
		main.findViewById(item).performClick();
		if (confirm) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		AppDriver.idleUntil("the tap", () -> true);
	}
}
