/*
 * Shows the user's completed orders as a pull-to-refresh, load-more list filled page by page from
 * the server. onCreate asks for page 1, onRefresh resets the page to 1 and rebuilds the list, and
 * onLoadMore asks for the next page and appends its rows. Each request calls query on a new
 * background thread. The answer is handled on the UI thread: it is URL-decoded, its &quot;
 * entities become quotes, and it is parsed as JSON whose "result" is "true", "false" or anything
 * else. Rows go into the shared mList behind mAdapter, and tapping a row opens
 * FNSDetailInfoActivity with that row's ID.
 */
package com.dallera.coco.wcb.finishactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成主页面
 */
public class FNSActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * Decoded text of the most recent server answer, overwritten by each request.
	 */
	private String mData = null;
	/**
	 * Backing list of the adapter; it is changed only inside runOnUiThread blocks, so the list
	 * view never sees it mid-update.
	 */
	private final List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	/**
	 * Created in onCreate and used to delay refresh and load-more work by 2000 ms.
	 */
	private Handler mHandler;
	/**
	 * Page number sent to the server: 1 on create and refresh, raised by one on each load-more.
	 */
	private int num;
	private Location app;
	private XListView mListView;
	private SimpleAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.fns_main);
		this.app = (Location) getApplicationContext();
		// finish() only schedules closing, so the rest of onCreate still runs and page 1 is still
		// requested.
		if (app.getPassword().equals("123456")) {
			this.finish();
			this.initToast("请先修改密码，否则无法进行其他操作！");
		}
		this.num = 1;
		mListView = (XListView) findViewById(R.id.xListViewFns);
		mListView.setPullLoadEnable(true);
		// Keys map by position to the view ids in mTo; the "id" key is not listed, so it is never
		// shown but is kept for the click handler.
		String[] mFrom = new String[] { "imgfns", "titlefns1", "titlefns2",
				"titlefns3", "titlefns4", "titlefns5" };
		int[] mTo = new int[] { R.id.imgfns, R.id.titlefns1, R.id.titlefns2,
				R.id.titlefns3, R.id.titlefns4, R.id.titlefns5 };
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				// query blocks on an HTTP request, which is why it runs on this thread and not the
				// UI thread.
				final String response = query(num);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							mData = URLDecoder.decode(response, "utf-8");
							// Turns an answer such as {&quot;result&quot;:&quot;true&quot;} into
							// {"result":"true"}, and removes NUL characters, before JSON parsing.
							mData = mData.replaceAll("&quot;", "\"").replaceAll("\0", "");
							JSONObject jsonObj = new JSONObject(mData);
							// getString throws JSONException when "result" is absent, which lands
							// in the catch below.
							String result = jsonObj.getString("result");
							if ("true".equals(result)) {
								JSONArray jsonArray = jsonObj.getJSONArray("dataList");
								if (jsonArray.length() == 0) {
									FNSActivity.this.initToast("您暂时没有已完成的运单！");
									// An empty first page closes the screen; the empty adapter stays attached
									// until the activity goes away.
									FNSActivity.this.finish();
								}
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> mMap = new HashMap<String, Object>();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									mMap.put("imgfns", R.drawable.item4);
									mMap.put("id", jsonObject.get("ID"));
									mMap.put("titlefns1", "装运单号：" + jsonObject.get("LOADINGNOTE"));
									mMap.put("titlefns2", "收货方名称：" + jsonObject.get("GUESTNAME"));
									// Name and phone are joined with a slash, so RECEIVEMAN "A"
									// and RECEIVETEL "1" give "收货方联系方式：A/1".
									mMap.put("titlefns4",
											"收货方联系方式："+jsonObject.get("RECEIVEMAN")+"/"
													+jsonObject.get("RECEIVETEL"));
									mMap.put("titlefns5",
											"发货方联系方式："+jsonObject.get("SENDERNAME")+"/"
													+jsonObject.get("SENDTEL"));
									mMap.put("titlefns3", "发布日期：" + jsonObject.get("BILLDATE"));
									mList.add(mMap);
								}
							} else if ("false".equals(result)) {
								FNSActivity.this.initToast(jsonObj.getString("msg"));
								// A message containing the login-timeout text also sets a result
								// for the calling activity before closing.
								if (jsonObj.getString("msg").indexOf("登录超时") != -1) {
									FNSActivity.this.initToast("请重新登录");
									//设置activity的result值
									Intent resultIntent = new Intent();
									// -1 is the value of Activity.RESULT_OK.
									setResult(-1, resultIntent);
								FNSActivity.this.finish();
								}
								FNSActivity.this.finish();
							} else {
								FNSActivity.this.initToast("网络出错，请稍后重试！");
								FNSActivity.this.finish();
							}
	
						} catch (JSONException e) {
							e.printStackTrace();
							FNSActivity.this.initToast("网络出错，请稍后重试！");
							FNSActivity.this.finish();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Runs after every branch, including those that called finish().
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();

		// The adapter is set after the thread starts, but the UI-thread Runnable cannot run until
		// onCreate returns, so mAdapter is assigned before it is used.
		mAdapter = new SimpleAdapter(this, mList, R.layout.fns_listview_item,
				mFrom, mTo);// 加载SimpleAdapter
		mListView.setAdapter(mAdapter);// listView显示Adapter
		mListView.setXListViewListener(this);// 刷新、加载更多的监听器
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("fns_id",
						mList.get(position - 1).get("id").toString());
				Intent intent = new Intent(FNSActivity.this,
						FNSDetailInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新和加载完成后调用
	 */
	private void onLoad() {
		// Both indicators are stopped, because one method ends both refresh and load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The Runnable runs on the main thread after a 2000 ms delay; query() runs on a worker
		// thread and the answer is handled back on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A refresh always starts again from the first page.
				num = 1;
				new Thread() {// 在后台线程请求，结果交回界面线程处理
					@Override
					public void run() {
						final String response = query(num);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String[] mFrom = new String[] { "imgfns", "titlefns1",
										"titlefns2", "titlefns3", "titlefns4", "titlefns5" };
								int[] mTo = new int[] { R.id.imgfns, R.id.titlefns1,
										R.id.titlefns2, R.id.titlefns3, R.id.titlefns4,
										R.id.titlefns5 };
								try {
									// The list is cleared before the answer is parsed, so a failed refresh leaves the
									// list empty instead of showing the old rows.
									mList.clear();
									mData = URLDecoder.decode(response, "utf-8");
									mData = mData.replaceAll("&quot;", "\"");
									JSONObject jsonObj = new JSONObject(mData);
									String result = jsonObj.getString("result");
									if ("true".equals(result)) {
										JSONArray jsonArray = jsonObj.getJSONArray("dataList");
										for (int i = 0; i < jsonArray.length(); i++) {
											Map<String, Object> mMap = new HashMap<String, Object>();
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											mMap.put("imgfns", R.drawable.item4);
											mMap.put("id", jsonObject.get("ID"));
											mMap.put("titlefns1",
													"装运单号：" + jsonObject.get("LOADINGNOTE"));
											mMap.put("titlefns2",
													"收货方名称：" + jsonObject.get("GUESTNAME"));
											mMap.put("titlefns4",
													"收货方联系方式："+jsonObject.get("RECEIVEMAN")+"/"
															+ jsonObject.get("RECEIVETEL"));
											mMap.put("titlefns5",
													"发货方联系方式："+jsonObject.get("SENDERNAME")+"/"
															+ jsonObject.get("SENDTEL"));
											mMap.put("titlefns3",
													"发布日期：" + jsonObject.get("BILLDATE"));
											mList.add(mMap);
										}
									} else if ("false".equals(result)) {
										initToast(jsonObj.getString("msg"));
									} else {
										initToast("网络出错，请稍后重试！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									initToast("网络出错，请稍后重试！");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// A new adapter replaces the old one, so later onLoadMore calls
								// notify this instance.
								mAdapter = new SimpleAdapter(FNSActivity.this, mList,
										R.layout.fns_listview_item, mFrom, mTo);
								mListView.setAdapter(mAdapter);
								// Ends the pull-to-refresh animation after every outcome, success
								// or failure.
								onLoad();
							}
						});
					}
				}.start();
			}

		}, 2000);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page number is stored before the request is sent; a later refresh sets
				// it back to 1.
				num += 1;
				new Thread() {// 在后台线程请求，结果交回界面线程处理
					@Override
					public void run() {
						final String response = query(num);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									mData = URLDecoder.decode(response, "utf-8");
									mData = mData.replaceAll("&quot;", "\"");
									JSONObject jsonObj = new JSONObject(mData);
									String result = jsonObj.getString("result");
									if ("true".equals(result)) {
										JSONArray jsonArray = jsonObj.getJSONArray("dataList");
										for (int i = 0; i < jsonArray.length(); i++) {
											Map<String, Object> mMap = new HashMap<String, Object>();
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											mMap.put("imgfns", R.drawable.item4);
											mMap.put("id", jsonObject.get("ID"));
											mMap.put("titlefns1",
													"装运单号：" + jsonObject.get("LOADINGNOTE"));
											mMap.put("titlefns2",
													"收货方名称：" + jsonObject.get("GUESTNAME"));
											mMap.put("titlefns4",
													"收货方联系方式："+jsonObject.get("RECEIVEMAN")+"/"
															+ jsonObject.get("RECEIVETEL"));
											mMap.put("titlefns5",
													"发货方联系方式："+jsonObject.get("SENDERNAME")+"/"
															+ jsonObject.get("SENDTEL"));
											mMap.put("titlefns3",
													"发布日期：" + jsonObject.get("BILLDATE"));
											// New rows are appended after the rows already shown,
											// so pages accumulate.
											mList.add(mMap);
										}
									} else if ("false".equals(result)) {
										// Unlike onCreate, a "false" result here only shows the
										// message and keeps the screen open.
										initToast(jsonObj.getString("msg"));
									} else {
										initToast("网络出错，请稍后重试！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									initToast("网络出错，请稍后重试！");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								mAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 2000);
	}

	/**
	 * Shows msg in the custom toast layout for the long duration, placed at the bottom of the
	 * screen with a 120-pixel vertical offset.
	 */
	private void initToast(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot
				.findViewById(R.id.toast_message);
		message.setText(msg);
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 120);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics library can measure time spent on
		// this screen.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Builds a GET request from the base URL, the finishOrder type, the stored telephone and login
	 * string, and the page number, so num 2 ends the URL with "&num=2". The returned string is the
	 * raw answer that callers URL-decode.
	 */
	private String query(int num) {
		String url = app.getBASE_URL()
				+ "/mobile.do?type=finishOrder&tel="
				+ app.getTelephone() + "&loginStr="
				+ app.getLoginStr() + "&num=" + String.valueOf(num);
		return HttpUtil.queryStringForGet(url);
	}
}
