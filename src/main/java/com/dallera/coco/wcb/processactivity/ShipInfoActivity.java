/*
 * Shows one waybill's detail. The "result" extra is sent as LoadingNote on a new thread, and the
 * decoded JSON reply fills a fixed header of text views and a list of product rows. Each product
 * row is shown as one multi-line string. Any non-true result or parse failure shows a toast and
 * finishes the screen.
 */
package com.dallera.coco.wcb.processactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运单明细：单据头和产品行
 */
public class ShipInfoActivity extends Activity {
	private Location app;
	/**
	 * Waybill number from the "result" extra, appended to the query as it is.
	 */
	private String LoadingNote;
	private final List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	// 单据头控件与返回字段一一对应
	private static final int[] HEAD_IDS = { R.id.detail_head_zydh, R.id.detail_head_shfmc,
			R.id.detail_head_shlxr, R.id.detail_head_shlxdh, R.id.detail_head_fhfmc,
			R.id.detail_head_fhfdh, R.id.detail_head_djrq, R.id.detail_head_shdz,
			R.id.detail_head_fsgc, R.id.detail_head_fsgcdz, R.id.detail_head_yjfhsj,
			R.id.detail_head_yjdhsj, R.id.detail_head_bz, R.id.detail_head_ysxl };
	/**
	 * Index i of this array and HEAD_IDS form one pair, e.g. index 0 puts LOADINGNOTE into
	 * detail_head_zydh, so both must keep the same length and order.
	 */
	private static final String[] HEAD_KEYS = { "LOADINGNOTE", "GUESTNAME", "RECEIVEMAN",
			"RECEIVETEL", "SENDERNAME", "SENDTEL", "BILLDATE", "CUSTOMERADDR", "SOURCENAME",
			"SOURCEADDR", "SHIPDATE", "ETA", "MEMO", "TRANSPORTATION" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.shipinfo_info);
		app = (Location) getApplicationContext();
		LoadingNote = getIntent().getExtras().getString("result");
		// Looked up once on the UI thread and captured by the runnable below.
		final View head = findViewById(R.id.detail_head);
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				final String response = query();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String mData = URLDecoder.decode(response, "utf-8");
							mData = mData.replaceAll("&quot;", "\"").replaceAll("\0", "");
							JSONObject jsonObj = new JSONObject(mData);
							if ("true".equals(jsonObj.getString("result"))) {
								for (int i = 0; i < HEAD_IDS.length; i++) {
									((TextView) head.findViewById(HEAD_IDS[i])).setText(jsonObj.getString(HEAD_KEYS[i]));
								}
								JSONArray jsonArray = jsonObj.getJSONArray("dataList");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject row = jsonArray.getJSONObject(i);
									Map<String, Object> mMap = new HashMap<String, Object>();
									// Each row becomes one string of six labeled lines joined by
									// \n, shown by simple_list_item_1.
									mMap.put("text", "订单号：" + row.getString("ORDERNO") + "\n计划数量："
											+ row.getString("PLANQUANTITY") + "\n产品编码："
											+ row.getString("PRODUCTNO") + "\n产品名称："
											+ row.getString("PRODUCTNAME") + "\n单位：" + row.getString("UNIT")
											+ "\n运输线名称：" + row.getString("TRANSPORTATION"));
									mList.add(mMap);
								}
							} else {
								initToast(jsonObj.getString("msg"));
								if (jsonObj.getString("msg").indexOf("登录超时") != -1) {
									initToast("请重新登录");
									setResult(RESULT_OK, new Intent());
								}
								// Every non-true result finishes the screen; 登录超时 additionally
								// reports RESULT_OK to the caller.
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							initToast("网络链接较慢，请稍后重试！");
							finish();
						}
						((ListView) findViewById(R.id.shipinfo)).setAdapter(new SimpleAdapter(ShipInfoActivity.this, mList,
								android.R.layout.simple_list_item_1, new String[] { "text" },
								new int[] { android.R.id.text1 }));
					}
				});
			}
		}.start();
	}

	private void initToast(String msg) {
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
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
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private String query() {
		String url = app.getBASE_URL() + "/mobile.do?type=myOrderPaidInfoQuery&tel="
				+ app.getTelephone() + "&loginStr=" + app.getLoginStr()
				+ "&LoadingNote=" + LoadingNote;
		return HttpUtil.queryStringForGet(url);
	}
}
