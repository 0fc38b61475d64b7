/*
 * Shows a paged list of notices from the server. Each load runs query for the page in num on a new
 * thread. The reply then goes to readPage on the UI thread, which appends row maps to mList, and
 * onLoad refreshes the adapter and stops the XListView indicators. Pull-to-refresh resets num to 1
 * and load-more adds one, both after a 2 s delay, and tapping a row opens NoticeDetailInfoActivity
 * with that row's id.
 */
package com.dallera.coco.wcb.noticeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知公告列表
 */
public class NoticeActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * Rows behind mAdapter, changed only on the UI thread; each map holds the adapter's three keys
	 * plus "id".
	 */
	private final List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	private Handler mHandler;
	private int num;
	private Location app;
	private XListView mListView;
	private SimpleAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.notice_main);
		app = (Location) getApplicationContext();
		num = 1;
		mListView = (XListView) findViewById(R.id.xListViewNotice);
		mListView.setPullLoadEnable(true);
		// The loader's UI runnable is posted from another thread, so it runs only after onCreate
		// returns and mAdapter, created below, is already set.
		loadPage();
		mAdapter = new SimpleAdapter(this, mList, R.layout.notice_listview_item,
				new String[] { "imgnotice", "titlenotice1", "titlenotice2" },
				new int[] { R.id.imgnotice, R.id.titlenotice1, R.id.titlenotice2 });
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// List positions are offset by one from mList indices, so position - 1 picks the
				// tapped row's map; its id is passed on as a string.
				bundle.putString("notice_id", mList.get(position - 1).get("id").toString());
				Intent intent = new Intent(NoticeActivity.this, NoticeDetailInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 在后台线程请求第num页，回到界面线程加入列表（第1页先清空）
	private void loadPage() {
		new Thread() {
			@Override
			public void run() {
				final String response = query(num);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (num == 1) {
							mList.clear();
						}
						// The empty-list toast shows only when the server answered true yet no
						// rows exist, e.g. page 1 with an empty dataList.
						if (readPage(response) && mList.isEmpty()) {
							initToast("暂时没有通知公告！");
						}
						// Runs after every outcome, so the refresh and load-more indicators always
						// stop.
						onLoad();
					}
				});
			}
		}.start();
	}

	// 把一页结果加入列表；登录超时时返回结果并关闭
	private boolean readPage(String response) {
		try {
			String mData = URLDecoder.decode(response, "utf-8");
			mData = mData.replaceAll("&quot;", "\"").replaceAll("\0", "");
			JSONObject jsonObj = new JSONObject(mData);
			if ("true".equals(jsonObj.getString("result"))) {
				JSONArray jsonArray = jsonObj.getJSONArray("dataList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Map<String, Object> mMap = new HashMap<String, Object>();
					mMap.put("imgnotice", R.drawable.item4);
					mMap.put("id", jsonObject.get("ID"));
					mMap.put("titlenotice1", jsonObject.get("TITLE"));
					// optString gives "" for a missing MAKEDATE, while get throws for a missing ID
					// or TITLE and lands in the catch.
					mMap.put("titlenotice2", "发布时间：" + jsonObject.optString("MAKEDATE"));
					mList.add(mMap);
				}
				return true;
			}
			// A non-true result shows the server's msg; a msg containing 登录超时 also closes this
			// screen, reporting RESULT_OK to the caller.
			initToast(jsonObj.getString("msg"));
			if (jsonObj.getString("msg").indexOf("登录超时") != -1) {
				initToast("请重新登录");
				setResult(RESULT_OK, new Intent());
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any decode, JSON or missing-key failure ends here with false, so no empty-list toast
			// follows.
			initToast("网络出错，请稍后重试！");
		}
		return false;
	}

	private void onLoad() {
		mAdapter.notifyDataSetChanged();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				num = 1;
				loadPage();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				num += 1;
				loadPage();
			}
		}, 2000);
	}

	private void initToast(String msg) {
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
		message.setText(msg);
		Toast toastStart = new Toast(this);
		// Custom toast view from R.layout.toast, placed 120 px above the bottom edge.
		toastStart.setGravity(Gravity.BOTTOM, 0, 120);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private String query(int num) {
		// Builds the GET URL from the application's base URL, phone, login string and page number,
		// e.g. page 2 ends in &num=2.
		String url = app.getBASE_URL() + "/mobile.do?type=notice&tel="
				+ app.getTelephone() + "&loginStr=" + app.getLoginStr()
				+ "&num=" + String.valueOf(num);
		return HttpUtil.queryStringForGet(url);
	}
}
