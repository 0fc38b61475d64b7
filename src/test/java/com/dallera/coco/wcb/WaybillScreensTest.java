/*
 * Tests the screens of a single waybill against the stub server. Accepting a new order goes
 * through a confirm, a date picker and a time-slot dialog. Also covered are the waybill view and
 * its timed-out path, the paid-in screen with a camera picture upload, and web-map navigation to
 * an order address. Results between screens are handed back with receiveResult, since Robolectric
 * does not deliver them itself. openPaidIn, takePicture, pickDate and confirm each perform one
 * user step and then run the main looper.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.OpenWebViewActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.activity.TTSActivity;
import com.dallera.coco.wcb.processactivity.PaidInActivity;
import com.dallera.coco.wcb.processactivity.ShipInfoActivity;
import com.dallera.coco.wcb.untreatedactivity.UTTDetailInfoActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.TtsServer;

/** Order detail and accept, waybill, paid-in with a picture, navigation. */
@RunWith(RobolectricTestRunner.class)
public class WaybillScreensTest {
	private static final String TAKEN = "ZY20261301";
	private TtsServer server;

	@Before
	public void startServer() throws Exception {
		server = TtsServer.start();
	}

	@Test
	public void acceptingAnOrderAsksDateAndSlotThenTakesIt() throws Exception {
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		main.findViewById(R.id.main_text).performClick();
		// The intent is kept so the detail screen's result can be handed to main later.
		Intent detailIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		UTTDetailInfoActivity detail = (UTTDetailInfoActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		AppDriver.idleUntil("the order", () -> AppDriver.text(detail, R.id.utt_detail_head_shfmc).length() > 0);
		assertEquals("青岛农资公司", AppDriver.text(detail, R.id.utt_detail_head_shfmc));
		// This order shows the second detail block and hides the third.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llutt2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llutt3).getVisibility());

		// Accepting asks for confirmation first, then for a date.
		detail.findViewById(R.id.imagereceiveutt).performClick();
		confirm();
		// Yesterday is refused with a toast starting 您选择的, and a date picker is again the latest
		// dialog.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(day);
		assertTrue(AppDriver.toasts().toString(), AppDriver.toasts().get(AppDriver.toasts().size() - 1).startsWith("您选择的"));

		// Adding two days to yesterday gives tomorrow, which is accepted and opens the slot list.
		day.add(Calendar.DAY_OF_MONTH, 2);
		pickDate(day);
		AlertDialog slots = (AlertDialog) ShadowDialog.getLatestDialog();
		// Slot 4 in the list is stored by the server as PICKTIME 8:00-10:00.
		slots.getListView().performItemClick(null, 4, 4);
		AppDriver.whileTheServerWaits(server, () -> slots.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		AppDriver.idleUntil("the order taken", () -> detail.isFinishing());
		assertEquals("1", server.order("ZY20261201").getString("ISNEWORDER"));
		assertEquals("8:00-10:00", server.order("ZY20261201").getString("PICKTIME"));

		Intent result = shadowOf(detail).getResultIntent();
		// Delivering the detail's result makes main show the accepted waybill at its first step.
		shadowOf(main).receiveResult(detailIntent, Activity.RESULT_OK, result);
		assertEquals("您当前正在处理的运单！\n装运单号：ZY20261201,\n当前正在处理:到达装货工厂。", AppDriver.text(main, R.id.main_text));
	}

	@Test
	public void waybillShowsTheCurrentLoadingNote() throws Exception {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		main.findViewById(R.id.item2).performClick();
		Intent shipIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		ShipInfoActivity ship = (ShipInfoActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		AppDriver.idleUntil("the waybill", () -> AppDriver.text(ship, R.id.detail_head_zydh).length() > 0);
		assertEquals(TAKEN, AppDriver.text(ship, R.id.detail_head_zydh));
		// The waybill list for this loading note has three rows.
		assertEquals(3, ((android.widget.ListView) ship.findViewById(R.id.shipinfo)).getCount());

		// After reset the reopened waybill screen is refused and finishes, and its result sends
		// main to login.
		server.reset();
		ShipInfoActivity timedOut = (ShipInfoActivity) AppDriver.open(shipIntent);
		AppDriver.idleUntil("the refusal", () -> timedOut.isFinishing());
		shadowOf(main).receiveResult(shipIntent, shadowOf(timedOut).getResultCode(), shadowOf(timedOut).getResultIntent());
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void paidInPictureIsUploadedAndKeptAgainstTheWaybill() throws Exception {
		server.quotesAsEntities = true;
		PaidInActivity paidIn = openPaidIn();
		assertEquals("青岛市城阳区春阳路20号", AppDriver.text(paidIn, R.id.detail_head_shdz));
		assertTrue(AppDriver.text(paidIn, R.id.tvw1).startsWith("订单号：DD300100"));
		assertEquals(View.GONE, paidIn.findViewById(R.id.llt4).getVisibility());

		takePicture(paidIn);
		AppDriver.idleUntil("the upload", () -> AppDriver.toasts().contains("上传成功！"));
		// The first picture is stored as /pic/1_ plus the loading note plus .jpg, and the server
		// keeps its bytes under that path.
		String path = server.order(TAKEN).getJSONArray("pictures").getJSONObject(0).getString("path");
		assertEquals("/pic/1_" + TAKEN + ".jpg", path);
		assertTrue(server.uploads.get(path).length > 0);
	}

	@Test
	public void refusedUploadSaysSo() throws Exception {
		PaidInActivity paidIn = openPaidIn();
		// Stopping the server before the picture makes the upload fail.
		TtsServer.stop();
		takePicture(paidIn);
		AppDriver.idleUntil("the refusal", () -> AppDriver.toasts().contains("上传失败！"));
	}

	@Test
	public void navigationSearchesTheAddressOnAWebMap() throws Exception {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		main.findViewById(R.id.item6).performClick();
		OpenWebViewActivity map = (OpenWebViewActivity) AppDriver.follow();
		String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
		// The loaded URL is the R.string.maps prefix followed by the address, URL-encoded as
		// UTF-8.
		assertEquals(map.getString(R.string.maps) + java.net.URLEncoder.encode("青岛市城阳区春阳路20号", "utf-8"), url);

		PaidInActivity paidIn = openPaidIn();
		// Tapping the factory address starts a screen whose address extra holds that address.
		paidIn.findViewById(R.id.detail_head_fsgcdz).performClick();
		assertEquals("济南市历城区工业北路88号", AppDriver.nextStarted().getStringExtra("address"));

		// A main screen built without login and with no server has no waybill, so navigation is
		// refused.
		TtsServer.stop();
		TTSActivity unknown = Robolectric.buildActivity(TTSActivity.class).setup().get();
		unknown.findViewById(R.id.item5).performClick();
		assertTrue(AppDriver.toasts().contains("没有需要处理的运单"));
	}

	/**
	 * Logs in, opens paid-in from item4, and waits until its address field is filled.
	 */
	private PaidInActivity openPaidIn() {
		Activity main = AppDriver.loginAs("13800000003", "wang88");
		main.findViewById(R.id.item4).performClick();
		PaidInActivity paidIn = (PaidInActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		AppDriver.idleUntil("the paid-in details", () -> AppDriver.text(paidIn, R.id.detail_head_shdz).length() > 0);
		return paidIn;
	}

	private static void takePicture(PaidInActivity paidIn) {
		// External storage is marked as mounted before the picture tap.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		paidIn.findViewById(R.id.upload_pic_paidin).performClick();
		// The camera request is taken from Robolectric's record and answered with a 64x48 bitmap
		// in the data extra, the way a camera returns a thumbnail.
		Intent camera = shadowOf(paidIn).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(paidIn).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static void pickDate(Calendar day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, which is what updateDate expects.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the date", () -> true);
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the dialog", () -> true);
	}
}
