/*
 * Exercises the notice list and the finished-order list against the stub server. Each list opens
 * from a main-screen item and first shows five rows. It grows to six after load more, drops back
 * to five after a pull-down refresh, and opens a detail screen for a tapped row. showsRows,
 * loadMore and pullDown drive the XListView and run the main looper. Refusal cases check a toast
 * and a closing screen; a timed-out login returns RESULT_OK to the main screen, which then starts
 * the login screen.
 */
package com.dallera.coco.wcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallera.coco.wcb.activity.LoginActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.finishactivity.FNSActivity;
import com.dallera.coco.wcb.finishactivity.FNSDetailInfoActivity;
import com.dallera.coco.wcb.noticeactivity.NoticeActivity;
import com.dallera.coco.wcb.noticeactivity.NoticeDetailInfoActivity;

import java.time.Duration;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.TtsServer;

/** Notices and finished orders: lists, refresh, load more, detail. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private TtsServer server;

	@Before
	public void startServer() throws Exception {
		server = TtsServer.start();
	}

	@Test
	public void noticesListRefreshLoadMoreAndDetail() {
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		main.findViewById(R.id.item7).performClick();
		NoticeActivity notices = (NoticeActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		XListView list = (XListView) notices.findViewById(R.id.xListViewNotice);
		// Five rows come with the first page; loadMore adds a sixth, and the pull-down refresh
		// reloads back to five.
		showsRows(list, 5);

		loadMore(list);
		showsRows(list, 6);
		pullDown(list);
		showsRows(list, 5);

		// Position 2 counts the list header, so the second notice is opened, and its id is
		// expected to be N2.
		list.performItemClick(null, 2, 2);
		NoticeDetailInfoActivity detail = (NoticeDetailInfoActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		assertEquals("N2", detail.getIntent().getStringExtra("notice_id"));
		AppDriver.idleUntil("the notice", () -> AppDriver.texts(detail).contains("装货时间调整"));
		assertTrue(AppDriver.texts(detail).contains("发布时间：2026-12-09"));

		// The headline text on the main screen opens the same detail screen and is followed with a
		// plain follow.
		main.findViewById(R.id.main_text_tzgg).performClick();
		NoticeDetailInfoActivity headline = (NoticeDetailInfoActivity) AppDriver.follow();
		AppDriver.idleUntil("the headline", () -> AppDriver.texts(headline).contains("近期降温，请注意防滑，夜间减速慢行。"));
	}

	@Test
	public void finishedOrdersListRefreshLoadMoreAndDetail() {
		server.quotesAsEntities = true;
		Activity main = AppDriver.loginAs("13800000001", "abc123");
		main.findViewById(R.id.item8).performClick();
		FNSActivity finished = (FNSActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		XListView list = (XListView) finished.findViewById(R.id.xListViewFns);
		showsRows(list, 5);
		loadMore(list);
		showsRows(list, 6);
		// Unlike the notice list, the refresh here runs inside whileTheServerWaits.
		AppDriver.whileTheServerWaits(server, () -> pullDown(list));
		showsRows(list, 5);

		// Position 1 is the first row after the header.
		list.performItemClick(null, 1, 1);
		FNSDetailInfoActivity detail = (FNSDetailInfoActivity) AppDriver.whileTheServerWaits(server, AppDriver::follow);
		AppDriver.idleUntil("the detail", () -> AppDriver.text(detail, R.id.fns_detail_head_shfmc).length() > 0);
		assertEquals("青岛农资公司", AppDriver.text(detail, R.id.fns_detail_head_shfmc));
		assertEquals("已完成", AppDriver.text(detail, R.id.fns_detail_head_djzt));
		// This order shows the second detail block and hides the third; the quantity field inside
		// includefns2 reads 20.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llfns2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llfns3).getVisibility());
		assertEquals("20", text(detail.findViewById(R.id.includefns2), R.id.fns_detail1_shsl));
	}

	@Test
	public void finishedOrdersRefusals() {
		// This driver has no finished orders, so the screen closes with a toast.
		Activity none = AppDriver.loginAs("13800000003", "wang88");
		none.findViewById(R.id.item8).performClick();
		finishes(AppDriver.follow());
		assertTrue(AppDriver.toasts().contains("您暂时没有已完成的运单！"));

		// This driver has not yet changed the password, so the screen refuses and closes.
		Activity unchanged = AppDriver.loginAs("13800000002", "123456");
		unchanged.findViewById(R.id.item8).performClick();
		finishes(AppDriver.follow());
		assertTrue(AppDriver.toasts().contains("请先修改密码，否则无法进行其他操作！"));
	}

	@Test
	public void timedOutLoginSendsTheDriverToLogin() throws Exception {
		// The same timeout check runs for the notice item and for the finished-order item.
		for (int item : new int[] { R.id.item7, R.id.item8 }) {
			Activity main = AppDriver.loginAs("13800000001", "abc123");
			main.findViewById(item).performClick();
			// The request intent is kept so that the screen's result can be handed back to main.
			Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
			// After reset, the screen's request is answered as a timed-out login.
			server.reset();
			Activity screen = AppDriver.follow();
			finishes(screen);
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			// Robolectric does not pass results between activities on its own, so main receives
			// the result by hand and then starts the login screen.
			shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		}
	}

	private static void showsRows(ListView list, int rows) {
		// Counts only data rows: the adapter count includes the XListView header and footer, so
		// both are subtracted.
		AppDriver.idleUntil(rows + " rows", () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == rows);
	}

	private static void finishes(Activity screen) {
		AppDriver.idleUntil("the screen to close", () -> screen.isFinishing());
	}

	private static void loadMore(XListView list) {
		// The last adapter item is the footer; clicking it loads more, and two seconds of looper
		// time let the load finish.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	private static Void pullDown(XListView list) {
		// Synthesises a drag from y=10 down to y=300 over 100 ms to pull the header into refresh,
		// then runs the looper for two seconds.
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Returns Void so that it can be passed as the step to whileTheServerWaits.
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
