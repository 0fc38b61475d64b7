/*
 * Shows the detail of one finished order, chosen by the "fns_id" intent extra, as a header plus up
 * to 21 item rows. onCreate binds the row views and starts a worker thread that fetches the order
 * with query(). The raw reply is handed back to the main thread, where init decodes it, parses it
 * as JSON and fills the header and one row per element of "dataList". A "false" result shows the
 * server message in a custom toast and closes the screen. onPause and onResume report to the
 * StatService analytics library.
 */
package com.dallera.coco.wcb.finishactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNSDetailInfoActivity extends Activity {
	/**
	 * Application object cast to Location; query() reads the base URL, telephone and login string
	 * from it.
	 */
	private Location app;
	/**
	 * Order id taken from the launching intent in onCreate and sent as the "id" request parameter.
	 */
	private String fns_id = null;
	/**
	 * Response text after URL-decoding and cleanup; it is written and read only inside init.
	 */
	private String mData = null;

	/**
	 * Header labels, looked up inside the fns_detail_head container when init runs, not in
	 * onCreate.
	 */
	private TextView fns_detail_head_shfmc, fns_detail_head_shlxr,
			fns_detail_head_shlxdh, fns_detail_head_cysmc,
			fns_detail_head_fhfmc, fns_detail_head_fhfdh,
			fns_detail_head_djzt, fns_detail_head_djrq;
	// 装运单号
	private TextView tvfns1, tvfns2, tvfns3, tvfns4, tvfns5, tvfns6, tvfns7,
			tvfns8, tvfns9, tvfns10, tvfns11, tvfns12, tvfns13, tvfns14,
			tvfns15, tvfns16, tvfns17, tvfns18, tvfns19, tvfns20, tvfns21;
	/**
	 * Per-row planned-quantity labels; row n's view is looked up inside includefnsn only when
	 * dataList has an element at index n-1, so rows without data leave it null.
	 */
	private TextView fns_detail1_jhsl1, fns_detail1_jhsl2, fns_detail1_jhsl3,
			fns_detail1_jhsl4, fns_detail1_jhsl5, fns_detail1_jhsl6,
			fns_detail1_jhsl7, fns_detail1_jhsl8, fns_detail1_jhsl9,
			fns_detail1_jhsl10, fns_detail1_jhsl11, fns_detail1_jhsl12,
			fns_detail1_jhsl13, fns_detail1_jhsl14, fns_detail1_jhsl15,
			fns_detail1_jhsl16, fns_detail1_jhsl17, fns_detail1_jhsl18,
			fns_detail1_jhsl19, fns_detail1_jhsl20, fns_detail1_jhsl21;
	/**
	 * Per-row LOADNUM labels, bound the same lazy way as the planned-quantity fields above.
	 */
	private TextView fns_detail1_fhsl1, fns_detail1_fhsl2, fns_detail1_fhsl3,
			fns_detail1_fhsl4, fns_detail1_fhsl5, fns_detail1_fhsl6,
			fns_detail1_fhsl7, fns_detail1_fhsl8, fns_detail1_fhsl9,
			fns_detail1_fhsl10, fns_detail1_fhsl11, fns_detail1_fhsl12,
			fns_detail1_fhsl13, fns_detail1_fhsl14, fns_detail1_fhsl15,
			fns_detail1_fhsl16, fns_detail1_fhsl17, fns_detail1_fhsl18,
			fns_detail1_fhsl19, fns_detail1_fhsl20, fns_detail1_fhsl21;
	/**
	 * Per-row SIGNNUM labels, bound the same lazy way; a row whose index is past the end of
	 * dataList never binds its label.
	 */
	private TextView fns_detail1_shsl1, fns_detail1_shsl2, fns_detail1_shsl3,
			fns_detail1_shsl4, fns_detail1_shsl5, fns_detail1_shsl6,
			fns_detail1_shsl7, fns_detail1_shsl8, fns_detail1_shsl9,
			fns_detail1_shsl10, fns_detail1_shsl11, fns_detail1_shsl12,
			fns_detail1_shsl13, fns_detail1_shsl14, fns_detail1_shsl15,
			fns_detail1_shsl16, fns_detail1_shsl17, fns_detail1_shsl18,
			fns_detail1_shsl19, fns_detail1_shsl20, fns_detail1_shsl21;

	/**
	 * Containers for the 21 item rows; init makes a container VISIBLE only when dataList has an
	 * element for it, and never hides one again.
	 */
	private LinearLayout llfns1, llfns2, llfns3, llfns4, llfns5, llfns6,
			llfns7, llfns8, llfns9, llfns10, llfns11, llfns12, llfns13,
			llfns14, llfns15, llfns16, llfns17, llfns18, llfns19, llfns20,
			llfns21;

	/**
	 * Binds the layout and row views, then starts the background request; the views must exist
	 * before init can write into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with ExitSystem's shared instance before any other setup.
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.fns_detail_info);

		// The cast succeeds only if the application class declared for the app is Location;
		// otherwise it throws ClassCastException.
		app = (Location) getApplicationContext();
		// Precondition: the intent must carry extras with a "fns_id" string, otherwise getExtras()
		// can return null and this line throws before the request starts.
		fns_id = getIntent().getExtras().getString("fns_id");

		// Row containers are looked up by fixed ids llfns1 to llfns21, one per possible dataList
		// element.
		llfns1 = (LinearLayout) findViewById(R.id.llfns1);
		llfns2 = (LinearLayout) findViewById(R.id.llfns2);
		llfns3 = (LinearLayout) findViewById(R.id.llfns3);
		llfns4 = (LinearLayout) findViewById(R.id.llfns4);
		llfns5 = (LinearLayout) findViewById(R.id.llfns5);
		llfns6 = (LinearLayout) findViewById(R.id.llfns6);
		llfns7 = (LinearLayout) findViewById(R.id.llfns7);
		llfns8 = (LinearLayout) findViewById(R.id.llfns8);
		llfns9 = (LinearLayout) findViewById(R.id.llfns9);
		llfns10 = (LinearLayout) findViewById(R.id.llfns10);
		llfns11 = (LinearLayout) findViewById(R.id.llfns11);
		llfns12 = (LinearLayout) findViewById(R.id.llfns12);
		llfns13 = (LinearLayout) findViewById(R.id.llfns13);
		llfns14 = (LinearLayout) findViewById(R.id.llfns14);
		llfns15 = (LinearLayout) findViewById(R.id.llfns15);
		llfns16 = (LinearLayout) findViewById(R.id.llfns16);
		llfns17 = (LinearLayout) findViewById(R.id.llfns17);
		llfns18 = (LinearLayout) findViewById(R.id.llfns18);
		llfns19 = (LinearLayout) findViewById(R.id.llfns19);
		llfns20 = (LinearLayout) findViewById(R.id.llfns20);
		llfns21 = (LinearLayout) findViewById(R.id.llfns21);

		// Description labels for each row, also fixed at 21; tvfnsn receives the multi-line text
		// for dataList index n-1.
		tvfns1 = (TextView) findViewById(R.id.tvfns1);
		tvfns2 = (TextView) findViewById(R.id.tvfns2);
		tvfns3 = (TextView) findViewById(R.id.tvfns3);
		tvfns4 = (TextView) findViewById(R.id.tvfns4);
		tvfns5 = (TextView) findViewById(R.id.tvfns5);
		tvfns6 = (TextView) findViewById(R.id.tvfns6);
		tvfns7 = (TextView) findViewById(R.id.tvfns7);
		tvfns8 = (TextView) findViewById(R.id.tvfns8);
		tvfns9 = (TextView) findViewById(R.id.tvfns9);
		tvfns10 = (TextView) findViewById(R.id.tvfns10);
		tvfns11 = (TextView) findViewById(R.id.tvfns11);
		tvfns12 = (TextView) findViewById(R.id.tvfns12);
		tvfns13 = (TextView) findViewById(R.id.tvfns13);
		tvfns14 = (TextView) findViewById(R.id.tvfns14);
		tvfns15 = (TextView) findViewById(R.id.tvfns15);
		tvfns16 = (TextView) findViewById(R.id.tvfns16);
		tvfns17 = (TextView) findViewById(R.id.tvfns17);
		tvfns18 = (TextView) findViewById(R.id.tvfns18);
		tvfns19 = (TextView) findViewById(R.id.tvfns19);
		tvfns20 = (TextView) findViewById(R.id.tvfns20);
		tvfns21 = (TextView) findViewById(R.id.tvfns21);

		// init runs only after setContentView and the row lookups above, since it writes into
		// those views. The request runs on a worker thread and init parses its answer back on
		// the main thread.
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				// The network call blocks this worker thread, not the UI thread; the result string
				// is captured as final so the Runnable below can read it.
				final String response = query();
				// View changes are only allowed on the main thread, so parsing and display are
				// posted there rather than run here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						init(response);
					}
				});
			}
		}.start();
	}

	/**
	 * Parses the server reply and fills the screen. Three outcomes: result "true" fills the header
	 * and rows, "false" shows msg and finishes, and any other value leaves the header labels bound
	 * but empty. JSON errors show a generic toast and keep the screen open.
	 */
	private void init(String response) {
		// The header labels are searched inside the fns_detail_head view, so their ids only need
		// to be unique within that container.
		View fns_head = findViewById(R.id.fns_detail_head);
		fns_detail_head_shfmc = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_shfmc);
		fns_detail_head_shlxr = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_shlxr);
		fns_detail_head_shlxdh = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_shlxdh);
		fns_detail_head_cysmc = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_cysmc);
		fns_detail_head_fhfmc = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_fhfmc);
		fns_detail_head_fhfdh = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_fhfdh);
		fns_detail_head_djzt = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_djzt);
		fns_detail_head_djrq = (TextView) fns_head
				.findViewById(R.id.fns_detail_head_djrq);

		try {
			// The reply arrives URL-encoded; for example "a%22b+c" decodes to a"b c, because
			// URLDecoder turns '+' into a space.
			mData = URLDecoder.decode(response, "utf-8");
			// HTML quote entities become real quotes so the text parses as JSON;
			// {&quot;result&quot;:&quot;true&quot;} becomes {"result":"true"}.
			mData = mData.replaceAll("&quot;", "\"");
			// NUL characters are stripped, since JSONObject would not accept them between tokens.
			mData = mData.replaceAll("\0", "");
			// Malformed text throws JSONException here, which the catch below turns into the
			// generic error toast.
			JSONObject jsonObject = new JSONObject(mData);
			// getString throws JSONException when "result" is absent, so a reply without it also
			// ends in the generic toast.
			String result = jsonObject.getString("result");
			// Comparing with the literal first keeps this check free of a null dereference on
			// result.
			if ("true".equals(result)) {
				fns_detail_head_shfmc
						.setText(jsonObject.getString("GUESTNAME"));
				fns_detail_head_shlxr
						.setText(jsonObject.getString("RECEIVEMAN"));
				fns_detail_head_shlxdh
						.setText(jsonObject.getString("RECEIVETEL"));
				fns_detail_head_cysmc
						.setText(jsonObject.getString("SUPPLIERNAME"));
				fns_detail_head_fhfmc
						.setText(jsonObject.getString("SENDERNAME"));
				fns_detail_head_fhfdh.setText(jsonObject.getString("SENDTEL"));
				// The status label is fixed text rather than a response field, because this screen
				// is only used for finished orders.
				fns_detail_head_djzt.setText("已完成");
				fns_detail_head_djrq.setText(jsonObject.getString("BILLDATE"));

				// "dataList" must be present and be an array; if it is missing, the header stays
				// filled but no row is shown and the error toast appears.
				JSONArray jsonArray = jsonObject.getJSONArray("dataList");
				// Each index from 0 to 20 has its own branch below; elements at index 21 or higher
				// match none and are silently skipped.
				for (int i = 0; i < jsonArray.length(); i++) {

					// Each element must be a JSON object; opt does not throw for an index inside
					// the bounds the loop uses.
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					// Holds the description built by whichever branch matches; with at most one
					// match per index it is rebuilt on every pass.
					String txt = null;
					// Index 0 fills row 1. Every branch follows the same steps: show the
					// container, find its include, write the description, bind and fill the three
					// quantity labels.
					if (i == 0) {
						llfns1.setVisibility(View.VISIBLE);
						// All includes reuse the ids fns_detail1_jhsl, fns_detail1_fhsl and
						// fns_detail1_shsl, so each lookup must be scoped to this row's include or
						// it would hit the first match in the whole layout.
						View view1 = (View) findViewById(R.id.includefns1);
						// Eight fields joined with labels and newlines; a missing key throws
						// JSONException and stops the loop, so earlier rows stay filled and later
						// rows stay unchanged.
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						// The description goes to tvfns1, which sits outside the include and was
						// bound in onCreate.
						tvfns1.setText(txt);

						fns_detail1_jhsl1 = (TextView) view1
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl1 = (TextView) view1
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl1 = (TextView) view1
								.findViewById(R.id.fns_detail1_shsl);
						// Quantities are shown as the strings getString returns, so a numeric 12
						// in the JSON appears as "12".
						fns_detail1_jhsl1.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl1.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl1.setText(jsonObject2
								.getString("SIGNNUM"));

					}
					// Index 1 fills row 2 with includefns2; the checks are separate ifs rather
					// than else-ifs, but only one of them can match a given index.
					if (i == 1) {
						llfns2.setVisibility(View.VISIBLE);
						View view2 = (View) findViewById(R.id.includefns2);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns2.setText(txt);

						fns_detail1_jhsl2 = (TextView) view2
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl2 = (TextView) view2
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl2 = (TextView) view2
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl2.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl2.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl2.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 2 fills row 3; the row number is always the array index plus one.
					if (i == 2) {
						llfns3.setVisibility(View.VISIBLE);
						View view3 = (View) findViewById(R.id.includefns3);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns3.setText(txt);

						fns_detail1_jhsl3 = (TextView) view3
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl3 = (TextView) view3
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl3 = (TextView) view3
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl3.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl3.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl3.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 3 fills row 4 in the same way.
					if (i == 3) {
						llfns4.setVisibility(View.VISIBLE);
						View view4 = (View) findViewById(R.id.includefns4);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns4.setText(txt);

						fns_detail1_jhsl4 = (TextView) view4
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl4 = (TextView) view4
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl4 = (TextView) view4
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl4.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl4.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl4.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 4 fills row 5; a list of exactly five elements shows rows 1 to 5 and
					// leaves rows 6 to 21 as the layout set them.
					if (i == 4) {
						llfns5.setVisibility(View.VISIBLE);
						View view5 = (View) findViewById(R.id.includefns5);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns5.setText(txt);

						fns_detail1_jhsl5 = (TextView) view5
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl5 = (TextView) view5
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl5 = (TextView) view5
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl5.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl5.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl5.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 5) {
						llfns6.setVisibility(View.VISIBLE);
						View view6 = (View) findViewById(R.id.includefns6);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns6.setText(txt);

						fns_detail1_jhsl6 = (TextView) view6
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl6 = (TextView) view6
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl6 = (TextView) view6
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl6.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl6.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl6.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 6 fills row 7.
					if (i == 6) {
						llfns7.setVisibility(View.VISIBLE);
						View view7 = (View) findViewById(R.id.includefns7);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns7.setText(txt);

						fns_detail1_jhsl7 = (TextView) view7
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl7 = (TextView) view7
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl7 = (TextView) view7
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl7.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl7.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl7.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 7) {
						llfns8.setVisibility(View.VISIBLE);
						View view8 = (View) findViewById(R.id.includefns8);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns8.setText(txt);

						fns_detail1_jhsl8 = (TextView) view8
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl8 = (TextView) view8
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl8 = (TextView) view8
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl8.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl8.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl8.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 8 fills row 9.
					if (i == 8) {
						llfns9.setVisibility(View.VISIBLE);
						View view9 = (View) findViewById(R.id.includefns9);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns9.setText(txt);

						fns_detail1_jhsl9 = (TextView) view9
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl9 = (TextView) view9
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl9 = (TextView) view9
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl9.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl9.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl9.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 9) {
						llfns10.setVisibility(View.VISIBLE);
						View view10 = (View) findViewById(R.id.includefns10);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns10.setText(txt);

						fns_detail1_jhsl10 = (TextView) view10
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl10 = (TextView) view10
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl10 = (TextView) view10
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl10.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl10.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl10.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 10 fills row 11.
					if (i == 10) {
						llfns11.setVisibility(View.VISIBLE);
						View view11 = (View) findViewById(R.id.includefns11);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns11.setText(txt);

						fns_detail1_jhsl11 = (TextView) view11
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl11 = (TextView) view11
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl11 = (TextView) view11
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl11.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl11.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl11.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 11) {
						llfns12.setVisibility(View.VISIBLE);
						View view12 = (View) findViewById(R.id.includefns12);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns12.setText(txt);

						fns_detail1_jhsl12 = (TextView) view12
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl12 = (TextView) view12
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl12 = (TextView) view12
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl12.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl12.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl12.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 12 fills row 13.
					if (i == 12) {
						llfns13.setVisibility(View.VISIBLE);
						View view13 = (View) findViewById(R.id.includefns13);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns13.setText(txt);

						fns_detail1_jhsl13 = (TextView) view13
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl13 = (TextView) view13
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl13 = (TextView) view13
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl13.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl13.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl13.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 13) {
						llfns14.setVisibility(View.VISIBLE);
						View view14 = (View) findViewById(R.id.includefns14);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns14.setText(txt);

						fns_detail1_jhsl14 = (TextView) view14
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl14 = (TextView) view14
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl14 = (TextView) view14
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl14.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl14.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl14.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 14 fills row 15.
					if (i == 14) {
						llfns15.setVisibility(View.VISIBLE);
						View view15 = (View) findViewById(R.id.includefns15);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns15.setText(txt);

						fns_detail1_jhsl15 = (TextView) view15
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl15 = (TextView) view15
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl15 = (TextView) view15
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl15.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl15.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl15.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 15) {
						llfns16.setVisibility(View.VISIBLE);
						View view16 = (View) findViewById(R.id.includefns16);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns16.setText(txt);

						fns_detail1_jhsl16 = (TextView) view16
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl16 = (TextView) view16
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl16 = (TextView) view16
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl16.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl16.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl16.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 16 fills row 17.
					if (i == 16) {
						llfns17.setVisibility(View.VISIBLE);
						View view17 = (View) findViewById(R.id.includefns17);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns17.setText(txt);

						fns_detail1_jhsl17 = (TextView) view17
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl17 = (TextView) view17
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl17 = (TextView) view17
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl17.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl17.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl17.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 17) {
						llfns18.setVisibility(View.VISIBLE);
						View view18 = (View) findViewById(R.id.includefns18);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns18.setText(txt);

						fns_detail1_jhsl18 = (TextView) view18
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl18 = (TextView) view18
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl18 = (TextView) view18
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl18.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl18.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl18.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 18 fills row 19.
					if (i == 18) {
						llfns19.setVisibility(View.VISIBLE);
						View view19 = (View) findViewById(R.id.includefns19);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns19.setText(txt);

						fns_detail1_jhsl19 = (TextView) view19
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl19 = (TextView) view19
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl19 = (TextView) view19
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl19.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl19.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl19.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					if (i == 19) {
						llfns20.setVisibility(View.VISIBLE);
						View view20 = (View) findViewById(R.id.includefns20);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns20.setText(txt);

						fns_detail1_jhsl20 = (TextView) view20
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl20 = (TextView) view20
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl20 = (TextView) view20
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl20.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl20.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl20.setText(jsonObject2
								.getString("SIGNNUM"));
					}
					// Index 20 is the last handled element and fills row 21, the final row in the
					// layout; adding rows would need new fields, layout ids and a branch.
					if (i == 20) {
						llfns21.setVisibility(View.VISIBLE);
						View view21 = (View) findViewById(R.id.includefns21);
						txt = "装运单号：" + jsonObject2.getString("LOADINGNOTE")
								+ "\n订单号："
								+ jsonObject2.getString("ORDERNO") + "\n产品编码："
								+ jsonObject2.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject2.getString("PRODUCTNAME")
								+ "\n产品批次："
								+ jsonObject2.getString("BATCH")
								+ "\n运输线路名称："
								+ jsonObject2.getString("TRANSPORTATION")
								+ "\n代加工厂名称："
								+ jsonObject2.getString("SOURCENAME")
								+ "\n发货备注："
								+ jsonObject2.getString("DELIVERYNOTE");
						tvfns21.setText(txt);

						fns_detail1_jhsl21 = (TextView) view21
								.findViewById(R.id.fns_detail1_jhsl);
						fns_detail1_fhsl21 = (TextView) view21
								.findViewById(R.id.fns_detail1_fhsl);
						fns_detail1_shsl21 = (TextView) view21
								.findViewById(R.id.fns_detail1_shsl);
						fns_detail1_jhsl21.setText(jsonObject2
								.getString("PLANQUANTITY"));
						fns_detail1_fhsl21.setText(jsonObject2
								.getString("LOADNUM"));
						fns_detail1_shsl21.setText(jsonObject2
								.getString("SIGNNUM"));
					}
				}
			} else if ("false".equals(result)) {
				// The server's own msg is shown; getString throws if msg is missing, and that case
				// lands in the generic JSON error handler instead.
				initToast(jsonObject.getString("msg"));
				// Closing right after the toast is fine, because the toast is not attached to this
				// activity's window and stays visible after finish.
				FNSDetailInfoActivity.this.finish();
			}

		} catch (JSONException e) {
			// Parse failures and missing keys both end here; the screen is not closed, so anything
			// filled before the failure stays visible.
			initToast("网络链接错误，请稍后重试！");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this branch is not expected to
			// run; it only prints the trace.
			e.printStackTrace();
		}

	}

	/**
	 * Shows msg in a long-duration toast built from the custom R.layout.toast view, placed near
	 * the bottom of the screen.
	 */
	private void initToast(String msg) {
		// Inflating with a null parent is required here because a toast view has no parent when it
		// is created.
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot
				.findViewById(R.id.toast_message);
		message.setText(msg);
		Toast toastStart = new Toast(FNSDetailInfoActivity.this);
		// Bottom gravity with no horizontal offset and a vertical offset of 120 pixels from the
		// bottom edge.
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

	/*
	 * 发送请求，获取已完成订单的明细
	 */
	private String query() {
		// The GET URL carries type=finishOrderInfo plus tel, loginStr and id, joined directly from
		// the Location values and fns_id.
		String url = app.getBASE_URL() + "/mobile.do?type=finishOrderInfo"
				+ "&tel=" + app.getTelephone() + "&loginStr="
				+ app.getLoginStr() + "&id=" + fns_id;
		// Returns whatever string HttpUtil gives back; init receives it unchanged on the UI
		// thread.
		return HttpUtil.queryStringForGet(url);
	}

}
