/*
 * Drives the app's background work under Robolectric against the stub server. Location fixes flow
 * from the Android location manager and the Baidu listener into the server's positions list and
 * the daily log. Commands sent over a local TCP socket switch uploading on and off and ask for log
 * files. A separate test covers the alert raised when no network is active. Each location test
 * logs in through startLocationService, and log reads a log file back so that assertions can
 * search its text.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dallera.coco.wcb.activity.AssistActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.locationservice.LocationService;
import com.dallera.coco.wcb.socketservice.ServiceService;
import com.dallera.coco.wcb.tools.GetDate;
import com.dallera.coco.wcb.tools.WriterToFile;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.TtsServer;

/** Location reporting, TCP commands and the no-network alert. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * The login phone; the day's log file for this driver is named by the day, an underscore and
	 * this value.
	 */
	private static final String TEL = "13800000003";
	private TtsServer server;
	private Context app;

	@Before
	public void startServer() throws Exception {
		// Started before every test so the app has a backend to log in against and to report to.
		server = TtsServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aFixIsLoggedAndReportedToTheServer() throws Exception {
		// The fix is simulated before the service starts, so it is already there when the service
		// asks for a position.
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.25);
		fix.setLongitude(120.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		startLocationService();
		// Runs the looper until the server holds at least one reported position.
		AppDriver.idleUntil("the position", () -> server.data().optJSONArray("positions").length() > 0);
		JSONObject position = server.data().getJSONArray("positions").getJSONObject(0);
		assertEquals("36.25", position.getString("lat"));
		assertEquals("120.5", position.getString("lng"));
		assertEquals("61", position.getString("locType"));
		assertEquals("D003", position.getString("driverID"));
		assertEquals("ZY20261301", position.getString("loadingNote"));
		assertTrue(log(GetDate.GetDay() + "_" + TEL).contains("定位成功，GPS定位结果"));
		// Once the fix has been reported, the latest wake lock must no longer be held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A second fix goes straight into the Baidu listener, and the call is timed: it must
		// return within 2,000,000,000 ns, which is two seconds, so the callback may not wait on
		// the report.
		long start = System.nanoTime();
		Location.getInstance().myListener.onReceiveLocation(new BDLocation(61, 36.5, 120.75, 0, 0, "2026-12-13 08:00:00"));
		assertTrue("the fix callback waited", System.nanoTime() - start < 2000000000L);
		// The second report is appended at index 1 of positions.
		AppDriver.idleUntil("the second position", () -> server.data().optJSONArray("positions").length() > 1);
		assertEquals("36.5", server.data().getJSONArray("positions").getJSONObject(1).getString("lat"));
	}

	@Test
	public void noFixLogsTheFailureType() throws Exception {
		// No fix is simulated here, so the service is expected to write its scan-failure line to
		// the log instead.
		startLocationService();
		AppDriver.idleUntil("the log line", () -> log(GetDate.GetDay() + "_" + TEL).contains("扫描整合定位依据失败"));
	}

	@Test
	public void tcpCommandsSwitchUploadAndSendLogs() throws Exception {
		Intent service = startLocationService();
		assertEquals(ServiceService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the command service is created and started
		// by hand from the returned intent.
		Robolectric.buildService(ServiceService.class, service).create().startCommand(0, 1);
		Location location = Location.getInstance();
		String name = "tcp_" + System.nanoTime();
		// Length of the day's log before the commands, so the later check searches only the text
		// written after it.
		int logged = log(GetDate.GetDay()).length();
		// A log file with a unique, nanoTime-based name that the getLog command can then request.
		WriterToFile.initData("日志内容", name);
		Socket socket = connect();
		OutputStream out = socket.getOutputStream();
		// Commands are framed as |#|name|*|; upTrue sets the location's upload flag read by
		// getIsSC, and upFalse clears it.
		send(out, "|#|upTrue|*|");
		AppDriver.idleUntil("upTrue", () -> location.getIsSC());
		send(out, "|#|upFalse|*|");
		AppDriver.idleUntil("upFalse", () -> !location.getIsSC());
		// A getLog name that points outside the log folder must not be uploaded, so after both
		// requests uploads holds exactly one entry.
		send(out, "|#|getLog&../../etc/hostname|*|");
		send(out, "|#|getLog&" + name + "|*|");
		// The upload is stored under /log/, a number, an underscore and the file name; the number
		// is 1 for this single upload.
		AppDriver.idleUntil("the log upload", () -> server.uploads.containsKey("/log/1_" + name));
		assertEquals(1, server.uploads.size());
		AppDriver.idleUntil("the log line", () -> log(GetDate.GetDay()).substring(logged).contains("上传日志成功"));
		socket.close();
	}

	@Test
	public void noNetworkAlertsTheDriver() throws Exception {
		// With no active network, starting the location service takes the alert path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		// The alert is an AssistActivity showing a dialog, together with one notification,
		// vibration and a non-empty sound file on the sdcard.
		Activity assist = AppDriver.follow();
		assertTrue(assist instanceof AssistActivity);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("当前没有网络连接，请检查！", message.getText().toString());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(new File("/mnt/sdcard/TTSLog/neterror.mp3").length() > 0);
		// Confirming the dialog closes the assist screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(assist.isFinishing());
	}

	/** Logs in as a driver with a taken waybill and runs the location service the main screen starts. */
	private Intent startLocationService() {
		// Logging in starts the location service; Robolectric only records that intent, so it is
		// fetched here and run.
		AppDriver.loginAs(TEL, "wang88");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
		// Running the location service starts another service, and that recorded intent is
		// returned.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	/**
	 * Reads a file under WriterToFile.filePath as UTF-8 text; a missing file gives "", so polling
	 * callers simply see no match until the text appears.
	 */
	private static String log(String name) {
		try {
			return new String(Files.readAllBytes(new File(WriterToFile.filePath, name).toPath()),
					StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			return "";
		}
	}

	private static Socket connect() throws Exception {
		// Retries every 50 ms because the listener may not be open right after startCommand; once
		// more than 100 attempts have failed (about five seconds of sleeping), the last
		// ConnectException is thrown.
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", 54322);
			} catch (java.net.ConnectException e) {
				if (i > 100) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	private static void send(OutputStream out, String command) throws Exception {
		// Sends the command as gb2312 bytes, then pauses 300 ms so the receiver can handle it
		// before the next command is written.
		out.write(command.getBytes("gb2312"));
		out.flush();
		Thread.sleep(300);
	}
}
