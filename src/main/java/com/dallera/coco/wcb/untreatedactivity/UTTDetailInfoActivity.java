/*
 * Loads one order from the server, shows it, and lets the user accept it by picking a date and a
 * two-hour arrival slot. onCreate reads detail_id and status from the launching intent, binds
 * views, and starts a worker thread. That thread's query() reply goes to init() on the main
 * thread, which fills a header and up to 21 row slots. Accepting goes through a confirm dialog,
 * then DATE_DIALOG, then TIME_DIALOG, whose confirm button calls upData(); that sends submitInfo()
 * off the main thread. The back button and a successful accept both return the current status
 * under "status" with RESULT_OK, while a "false" order reply returns RESULT_CANCELED.
 */
package com.dallera.coco.wcb.untreatedactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.activity.OpenWebViewActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;
import com.dallera.coco.wcb.tools.MyDatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view it fills as a field, so the click listeners created in init() can read their
 * views later. The activity is the only owner of this state, and all view work happens on the main
 * thread.
 */
public class UTTDetailInfoActivity extends Activity {
	
	/**
	 * Back button: returns the current status to the caller with RESULT_OK and closes the screen.
	 */
	private Button imagegobackutt;
	/**
	 * Accept button: what it does depends on status, as set up by its listener in onCreate.
	 */
	private Button imagereceiveutt;
	/**
	 * Summary text views, one per row slot. The number in each name is the slot, which is one
	 * higher than the dataList index it shows, so tvutt1 shows entry 0.
	 */
	private TextView tvutt1,tvutt2,tvutt3,tvutt4,tvutt5,tvutt6,tvutt7,tvutt8,tvutt9,tvutt10,tvutt11,tvutt12,tvutt13,tvutt14,tvutt15,tvutt16,tvutt17,tvutt18,tvutt19,tvutt20,tvutt21;
	private ProgressDialog loadingDialog=null;
	/**
	 * Ids passed to showDialog(). onCreateDialog switches on them to build either the date picker
	 * or the list of time slots.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * Order id read from the launching extras. It is sent as the id parameter by both query() and
	 * submitInfo().
	 */
	private String detail_id;
	/**
	 * Acceptance state read from the extras. With "1", the accept button opens the confirm dialog;
	 * with "2", it only shows a toast. A successful accept in upData sets it to "2", and it is
	 * handed back to the caller on close.
	 */
	private String status;
	/**
	 * Set when the date dialog is built. onDateSet checks the picked date against it, and the
	 * picker opens on its date.
	 */
	private Calendar c = null;
	/**
	 * Reply text after URL decoding and cleanup. It is kept in a field after init() has parsed it.
	 */
	private String mData = null;
	/**
	 * Application object cast to Location. It supplies the base URL, telephone and login string
	 * that both request URLs are built from.
	 */
	private Location app;
	/**
	 * Picked date as year-month-day, with the month made 1-based and no zero padding. onDateSet
	 * sets it, and the time dialog's confirm button reads it.
	 */
	private String pickDate;
	/**
	 * Text of the chosen slot, taken from the items array in onCreateDialog; for example, index 3
	 * gives "6:00-8:00".
	 */
	private String pickTime;
	/**
	 * Container of each row slot. llutt n is made visible only when dataList has an entry at index
	 * n-1.
	 */
	private LinearLayout llutt1,llutt2,llutt3,llutt4,llutt5,llutt6,llutt7,llutt8,llutt9,llutt10,llutt11,llutt12,llutt13,llutt14,llutt15,llutt16,llutt17,llutt18,llutt19,llutt20,llutt21;
	/**
	 * Header views filled from top-level keys of the reply, from GUESTNAME through BILLDATE. They
	 * are looked up inside the utt_detail_head view.
	 */
	private TextView utt_detail_head_shfmc,utt_detail_head_shlxr,utt_detail_head_shlxdh,utt_detail_head_cysmc,utt_detail_head_fhfmc,utt_detail_head_fhfdh,utt_detail_head_djrq;
	/**
	 * Short fields of each slot, holding LOADINGNOTE, PLANQUANTITY, SOURCEADDR and CUSTOMERADDR of
	 * one entry. The suffix n matches llutt n and includeutt n. The two address views open
	 * OpenWebViewActivity when tapped.
	 */
	private TextView utt_detail1_zydh1,utt_detail1_jhsl1,utt_detail1_fhdz1,utt_detail1_shdz1,utt_detail1_zydh2,utt_detail1_jhsl2,utt_detail1_fhdz2,utt_detail1_shdz2,utt_detail1_zydh3,utt_detail1_jhsl3,utt_detail1_fhdz3,utt_detail1_shdz3,
			           utt_detail1_zydh4,utt_detail1_jhsl4,utt_detail1_fhdz4,utt_detail1_shdz4,utt_detail1_zydh5,utt_detail1_jhsl5,utt_detail1_fhdz5,utt_detail1_shdz5,utt_detail1_zydh6,utt_detail1_jhsl6,utt_detail1_fhdz6,utt_detail1_shdz6,utt_detail1_zydh7,utt_detail1_jhsl7,utt_detail1_fhdz7,utt_detail1_shdz7,
			           utt_detail1_zydh8,utt_detail1_jhsl8,utt_detail1_fhdz8,utt_detail1_shdz8,utt_detail1_zydh9,utt_detail1_jhsl9,utt_detail1_fhdz9,utt_detail1_shdz9,utt_detail1_zydh10,utt_detail1_jhsl10,utt_detail1_fhdz10,utt_detail1_shdz10,utt_detail1_zydh11,utt_detail1_jhsl11,utt_detail1_fhdz11,utt_detail1_shdz11,
			           utt_detail1_zydh12,utt_detail1_jhsl12,utt_detail1_fhdz12,utt_detail1_shdz12,utt_detail1_zydh13,utt_detail1_jhsl13,utt_detail1_fhdz13,utt_detail1_shdz13,utt_detail1_zydh14,utt_detail1_jhsl14,utt_detail1_fhdz14,utt_detail1_shdz14,utt_detail1_zydh15,utt_detail1_jhsl15,utt_detail1_fhdz15,utt_detail1_shdz15,
			           utt_detail1_zydh16,utt_detail1_jhsl16,utt_detail1_fhdz16,utt_detail1_shdz16,utt_detail1_zydh17,utt_detail1_jhsl17,utt_detail1_fhdz17,utt_detail1_shdz17,utt_detail1_zydh18,utt_detail1_jhsl18,utt_detail1_fhdz18,utt_detail1_shdz18,utt_detail1_zydh19,utt_detail1_jhsl19,utt_detail1_fhdz19,utt_detail1_shdz19,
			           utt_detail1_zydh20,utt_detail1_jhsl20,utt_detail1_fhdz20,utt_detail1_shdz20,utt_detail1_zydh21,utt_detail1_jhsl21,utt_detail1_fhdz21,utt_detail1_shdz21;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the Activity setup before any view or intent work in this method.
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);// 添加Activity到集合里面管理
		// The layout must be set before the findViewById calls below; until then they all return
		// null.
		setContentView(R.layout.utt_detail_info);
		// getApplicationContext() must return a Location instance, or this cast throws
		// ClassCastException.
		app = (Location)getApplicationContext();
		//获得intent
		Bundle bundle = getIntent().getExtras();
		// Both extras are read once here. Later, status changes only in upData after a successful
		// accept.
		detail_id = bundle.getString("detail_id");
		status = bundle.getString("status");
		//绑定控件
		llutt1 = (LinearLayout) findViewById(R.id.llutt1);
		llutt2 = (LinearLayout) findViewById(R.id.llutt2);
		llutt3 = (LinearLayout) findViewById(R.id.llutt3);
		llutt4 = (LinearLayout) findViewById(R.id.llutt4);
		llutt5 = (LinearLayout) findViewById(R.id.llutt5);
		llutt6 = (LinearLayout) findViewById(R.id.llutt6);
		llutt7 = (LinearLayout) findViewById(R.id.llutt7);
		llutt8 = (LinearLayout) findViewById(R.id.llutt8);
		llutt9 = (LinearLayout) findViewById(R.id.llutt9);
		llutt10 = (LinearLayout) findViewById(R.id.llutt10);
		llutt11 = (LinearLayout) findViewById(R.id.llutt11);
		llutt12 = (LinearLayout) findViewById(R.id.llutt12);
		llutt13 = (LinearLayout) findViewById(R.id.llutt13);
		llutt14 = (LinearLayout) findViewById(R.id.llutt14);
		llutt15 = (LinearLayout) findViewById(R.id.llutt15);
		llutt16 = (LinearLayout) findViewById(R.id.llutt16);
		llutt17 = (LinearLayout) findViewById(R.id.llutt17);
		llutt18 = (LinearLayout) findViewById(R.id.llutt18);
		llutt19 = (LinearLayout) findViewById(R.id.llutt19);
		llutt20 = (LinearLayout) findViewById(R.id.llutt20);
		llutt21 = (LinearLayout) findViewById(R.id.llutt21);
		// Both buttons are bound here, but their listeners are attached only after the request
		// thread has started. So the buttons respond while the order is still loading.
		imagegobackutt = (Button) findViewById(R.id.imagegobackutt);
		imagereceiveutt = (Button) findViewById(R.id.imagereceiveutt);
		// Summary views for the 21 slots. They stay as the layout defines them until init() fills
		// the ones that have data.
		tvutt1 = (TextView) findViewById(R.id.tvutt1);
		tvutt2 = (TextView) findViewById(R.id.tvutt2);
		tvutt3 = (TextView) findViewById(R.id.tvutt3);
		tvutt4 = (TextView) findViewById(R.id.tvutt4);
		tvutt5 = (TextView) findViewById(R.id.tvutt5);
		tvutt6 = (TextView) findViewById(R.id.tvutt6);
		tvutt7 = (TextView) findViewById(R.id.tvutt7);
		tvutt8 = (TextView) findViewById(R.id.tvutt8);
		tvutt9 = (TextView) findViewById(R.id.tvutt9);
		tvutt10 = (TextView) findViewById(R.id.tvutt10);
		tvutt11 = (TextView) findViewById(R.id.tvutt11);
		tvutt12 = (TextView) findViewById(R.id.tvutt12);
		tvutt13 = (TextView) findViewById(R.id.tvutt13);
		tvutt14 = (TextView) findViewById(R.id.tvutt14);
		tvutt15 = (TextView) findViewById(R.id.tvutt15);
		tvutt16 = (TextView) findViewById(R.id.tvutt16);
		tvutt17 = (TextView) findViewById(R.id.tvutt17);
		tvutt18 = (TextView) findViewById(R.id.tvutt18);
		tvutt19 = (TextView) findViewById(R.id.tvutt19);
		tvutt20 = (TextView) findViewById(R.id.tvutt20);
		tvutt21 = (TextView) findViewById(R.id.tvutt21);
		// init() runs once the answer arrives and may call finish() when the server answers
		// "false" or the reply cannot be parsed.
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				// This call blocks on the network, so it runs on the worker thread; Android does
				// not allow network I/O on the main thread.
				final String response = query();
				// init() touches views, and Android views may only be changed on the main thread,
				// so runOnUiThread posts it there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						init(response);
					}
				});
			}
		}.start();
		//点击事件
		imagegobackutt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// status goes back under "status" even when it has not changed, so the caller can
				// always read it from a back-button exit.
				Intent intent = new Intent();
				intent.putExtra("status", status);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		imagereceiveutt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Comparing with "1".equals keeps a null status from throwing. Only "1" opens the
				// confirm dialog and "2" shows a toast; any other value, including null, makes the
				// button do nothing.
				if("1".equals(status)){
					// Builds a yes/no confirm dialog. The positive button moves on to the date
					// picker, and the negative button only closes the dialog.
					new AlertDialog.Builder(UTTDetailInfoActivity.this).setTitle("任务接受提示")
				      .setMessage("确定接受此任务吗？")
				      .setPositiveButton("是", new DialogInterface.OnClickListener() {//添加确定按钮 
				    	  public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件   
				    		  // The confirm dialog is closed before the date picker opens, so the
				    		  // two dialogs are never shown stacked.
				    		  dialog.dismiss();	
				    		  // Accepting starts with the date picker; a valid date then opens
				    		  // TIME_DIALOG.
				    		  showDialog(DATE_DIALOG);	    		  
				      }    
				 }).setNegativeButton("否", new DialogInterface.OnClickListener() {//添加返回按钮
					 @Override
					public void onClick(DialogInterface dialog, int which) {//响应事件
						 // Declining only closes the dialog; status and the screen stay as they
						 // were.
						 dialog.dismiss();
						
					}    
					}).show();//在按键响应事件中显示此对话框 
			  }else if("2".equals(status)){
				  // When the order is already accepted, the user gets a toast and no request is
				  // sent.
				  initToast("您已接收过此单，无需再次接单！");
			  }  
			}
		});
	}
	/**
	 * Parses the order that query() loaded on a worker thread, fills the header, then fills one
	 * row slot per dataList entry. A missing key throws JSONException, which shows an error toast
	 * and closes the screen.
	 */
	private void init(String response) {
		// Header fields are looked up under their own parent view, so these ids resolve inside the
		// header block.
		View utt_head = findViewById(R.id.utt_detail_head);
		utt_detail_head_shfmc = (TextView) utt_head.findViewById(R.id.utt_detail_head_shfmc);
        utt_detail_head_shlxr = (TextView) utt_head.findViewById(R.id.utt_detail_head_shlxr);
        utt_detail_head_shlxdh = (TextView) utt_head.findViewById(R.id.utt_detail_head_shlxdh);
        utt_detail_head_cysmc = (TextView) utt_head.findViewById(R.id.utt_detail_head_cysmc);
        utt_detail_head_fhfmc = (TextView) utt_head.findViewById(R.id.utt_detail_head_fhfmc);
        utt_detail_head_fhfdh = (TextView) utt_head.findViewById(R.id.utt_detail_head_fhfdh);
        utt_detail_head_djrq = (TextView) utt_head.findViewById(R.id.utt_detail_head_djrq);
		try {
			// URLDecoder turns %XX sequences into UTF-8 characters and '+' into spaces. A literal
			// plus in the reply therefore has to arrive as %2B to survive this step.
			mData = URLDecoder.decode(response,"utf-8");
			// Turns &quot; back into real quotes so the text parses as JSON, and strips NUL
			// characters that would otherwise end up inside the parsed string.
			mData = mData.replaceAll("&quot;","\"").replaceAll("\0","");
			// Throws JSONException when the cleaned text is not a JSON object. The catch below
			// then shows a toast and closes the screen.
			JSONObject jsonObject = new JSONObject(mData);
			// result is compared as text. "true" fills the screen and "false" shows msg and
			// closes; any other value, or none, leaves the screen open with nothing filled.
			String result = jsonObject.getString("result");
			if("true".equals(result)){
				// Seven top-level keys feed the header. If any one is missing, the JSONException
				// path closes the screen even though earlier fields were already set.
				utt_detail_head_shfmc.setText(jsonObject.getString("GUESTNAME"));
			    utt_detail_head_shlxr.setText(jsonObject.getString("RECEIVEMAN"));
			    utt_detail_head_shlxdh.setText(jsonObject.getString("RECEIVETEL"));
			    utt_detail_head_cysmc.setText(jsonObject.getString("SUPPLIERNAME"));
			    utt_detail_head_fhfmc.setText(jsonObject.getString("SENDERNAME"));
			    utt_detail_head_fhfdh.setText(jsonObject.getString("SENDTEL"));
			    utt_detail_head_djrq.setText(jsonObject.getString("BILLDATE"));
				// getJSONArray throws if dataList is missing or is not an array. An empty array
				// leaves every row slot unfilled and does not raise an error.
				JSONArray jsonArray = jsonObject.getJSONArray("dataList");
				// Entry index i fills slot i+1 through the if blocks below. Each test is separate,
				// but only one can match on a pass. With 3 entries, slots 1 to 3 are filled;
				// entries from index 21 on match no block and are not shown.
				for(int i = 0; i < jsonArray.length(); i++){
					// opt returns the raw element, and the cast expects each dataList element to
					// be a JSON object.
					JSONObject jsonObject2 = (JSONObject)jsonArray.opt(i);
					// txt starts empty on each pass and is rebuilt only by the block that matches
					// this index.
					String txt="";
					if(i == 0){
					    // First slot. The blocks after this one repeat these same steps, each with
					    // its own numbered views.
					    llutt1.setVisibility(View.VISIBLE);
					    // Every slot includes the same row layout, so the children share ids.
					    // Looking them up through this include root gets slot 1's views, not the
					    // first match in the whole screen.
					    View view1 = findViewById(R.id.includeutt1);
				        // Nine labelled lines joined by newlines, taking keys LOADINGNOTE through
				        // DELIVERYNOTE. getString throws if any key is missing, which ends in the
				        // JSONException catch.
				        txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");					    
					    tvutt1.setText(txt);
					    // Same child ids as in every other slot. The include root above decides
					    // which slot these four views belong to.
					    utt_detail1_zydh1 = (TextView) view1.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl1 = (TextView) view1.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz1 = (TextView) view1.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz1 = (TextView) view1.findViewById(R.id.utt_detail1_shdz);
					    // LOADINGNOTE is shown twice: once in the summary text above and once in
					    // this short field.
					    utt_detail1_zydh1.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl1.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz1.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz1.setText(jsonObject2.getString("CUSTOMERADDR"));
					    // Tapping the SOURCEADDR view opens OpenWebViewActivity with the text
					    // under "address". The listener reads the field's text at tap time, not
					    // the JSON value seen here.
					    utt_detail1_fhdz1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz1.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    // The CUSTOMERADDR view works the same way, passing its own text as
					    // "address".
					    utt_detail1_shdz1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz1.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 1){
					    // Entry index 1 fills slot 2, using view2 and the fields ending in 2, in
					    // the same steps as slot 1.
					    llutt2.setVisibility(View.VISIBLE);
					    View view2 = findViewById(R.id.includeutt2);
					    txt ="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt2.setText(txt);
					    utt_detail1_zydh2 = (TextView) view2.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl2 = (TextView) view2.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz2 = (TextView) view2.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz2 = (TextView) view2.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh2.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl2.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz2.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz2.setText(jsonObject2.getString("CUSTOMERADDR"));
					    // Same address listeners as slot 1. Each one reads the slot-2 field it is
					    // attached to.
					    utt_detail1_fhdz2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz2.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz2.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 2){
					    // Entry index 2 fills slot 3, with lookups scoped to includeutt3.
					    llutt3.setVisibility(View.VISIBLE);
					    View view3 = findViewById(R.id.includeutt3);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt3.setText(txt);
					    utt_detail1_zydh3 = (TextView) view3.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl3 = (TextView) view3.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz3 = (TextView) view3.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz3 = (TextView) view3.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh3.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl3.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz3.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz3.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz3.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz3.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 3){
					    // Entry index 3 fills slot 4. Its nine summary keys and four short keys
					    // are the same as in slot 1.
					    llutt4.setVisibility(View.VISIBLE);
					    View view4 = findViewById(R.id.includeutt4);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt4.setText(txt);
					    utt_detail1_zydh4 = (TextView) view4.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl4 = (TextView) view4.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz4 = (TextView) view4.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz4 = (TextView) view4.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh4.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl4.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz4.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz4.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz4.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz4.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz4.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz4.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 4){
					    // Entry index 4 fills slot 5. A missing key here ends the whole screen,
					    // even though slots 1 to 4 were already filled.
					    llutt5.setVisibility(View.VISIBLE);
					    View view5 = findViewById(R.id.includeutt5);
					    txt ="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt5.setText(txt);
						utt_detail1_zydh5 = (TextView) view5.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl5 = (TextView) view5.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz5 = (TextView) view5.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz5 = (TextView) view5.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh5.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl5.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz5.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz5.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz5.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz5.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz5.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz5.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 5){
					    // Entry index 5 fills slot 6, with lookups scoped to includeutt6.
					    llutt6.setVisibility(View.VISIBLE);
					    View view6 = findViewById(R.id.includeutt6);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt6.setText(txt);
						utt_detail1_zydh6 = (TextView) view6.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl6 = (TextView) view6.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz6 = (TextView) view6.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz6 = (TextView) view6.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh6.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl6.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz6.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz6.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz6.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz6.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz6.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz6.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 6){
					    // Entry index 6 fills slot 7 in the same steps, using the fields ending in
					    // 7.
					    llutt7.setVisibility(View.VISIBLE);
					    View view7 = findViewById(R.id.includeutt7);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt7.setText(txt);
						utt_detail1_zydh7 = (TextView) view7.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl7 = (TextView) view7.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz7 = (TextView) view7.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz7 = (TextView) view7.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh7.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl7.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz7.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz7.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz7.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz7.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz7.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz7.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 7){
					    // Entry index 7 fills slot 8, with lookups scoped to includeutt8.
					    llutt8.setVisibility(View.VISIBLE);
					    View view8 = findViewById(R.id.includeutt8);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt8.setText(txt);
						utt_detail1_zydh8 = (TextView) view8.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl8 = (TextView) view8.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz8 = (TextView) view8.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz8 = (TextView) view8.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh8.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl8.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz8.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz8.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz8.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz8.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz8.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz8.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 8){
					    // Entry index 8 fills slot 9 in the same steps as the first slot.
					    llutt9.setVisibility(View.VISIBLE);
					    View view9 = findViewById(R.id.includeutt9);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt9.setText(txt);
						utt_detail1_zydh9 = (TextView) view9.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl9 = (TextView) view9.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz9 = (TextView) view9.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz9 = (TextView) view9.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh9.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl9.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz9.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz9.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz9.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz9.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz9.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz9.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 9){
					    // Entry index 9 fills slot 10, using view10 and the fields ending in 10.
					    llutt10.setVisibility(View.VISIBLE);
					    View view10 = findViewById(R.id.includeutt10);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt10.setText(txt);
						utt_detail1_zydh10 = (TextView) view10.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl10 = (TextView) view10.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz10 = (TextView) view10.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz10 = (TextView) view10.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh10.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl10.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz10.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz10.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz10.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz10.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz10.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz10.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 10){
					    // Entry index 10 fills slot 11, with lookups scoped to includeutt11.
					    llutt11.setVisibility(View.VISIBLE);
					    View view11 = findViewById(R.id.includeutt11);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt11.setText(txt);
						utt_detail1_zydh11 = (TextView) view11.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl11 = (TextView) view11.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz11 = (TextView) view11.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz11 = (TextView) view11.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh11.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl11.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz11.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz11.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz11.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz11.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz11.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz11.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 11){
					    // Entry index 11 fills slot 12 in the same steps, using the fields ending
					    // in 12.
					    llutt12.setVisibility(View.VISIBLE);
					    View view12 = findViewById(R.id.includeutt12);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt12.setText(txt);
						utt_detail1_zydh12 = (TextView) view12.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl12 = (TextView) view12.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz12 = (TextView) view12.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz12 = (TextView) view12.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh12.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl12.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz12.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz12.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz12.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz12.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz12.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz12.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 12){
					   	// Entry index 12 fills slot 13, with lookups scoped to includeutt13.
					   	llutt13.setVisibility(View.VISIBLE);
					   	View view13 = findViewById(R.id.includeutt13);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt13.setText(txt);
						utt_detail1_zydh13 = (TextView) view13.findViewById(R.id.utt_detail1_zydh);
						utt_detail1_jhsl13 = (TextView) view13.findViewById(R.id.utt_detail1_jhsl);
						utt_detail1_fhdz13 = (TextView) view13.findViewById(R.id.utt_detail1_fhdz);
						utt_detail1_shdz13 = (TextView) view13.findViewById(R.id.utt_detail1_shdz);
						utt_detail1_zydh13.setText(jsonObject2.getString("LOADINGNOTE"));
						utt_detail1_jhsl13.setText(jsonObject2.getString("PLANQUANTITY"));
						utt_detail1_fhdz13.setText(jsonObject2.getString("SOURCEADDR"));
						utt_detail1_shdz13.setText(jsonObject2.getString("CUSTOMERADDR"));
						utt_detail1_fhdz13.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz13.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
						utt_detail1_shdz13.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz13.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 13){
					    // Entry index 13 fills slot 14 in the same steps as the first slot.
					    llutt14.setVisibility(View.VISIBLE);
					    View view14 = findViewById(R.id.includeutt14);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt14.setText(txt);
						utt_detail1_zydh14 = (TextView) view14.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl14 = (TextView) view14.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz14 = (TextView) view14.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz14 = (TextView) view14.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh14.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl14.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz14.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz14.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz14.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz14.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz14.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz14.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 14){
					    // Entry index 14 fills slot 15, using view15 and the fields ending in 15.
					    llutt15.setVisibility(View.VISIBLE);
					    View view15 = findViewById(R.id.includeutt15);
					    txt = "装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
						tvutt15.setText(txt);
						utt_detail1_zydh15 = (TextView) view15.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl15 = (TextView) view15.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz15 = (TextView) view15.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz15 = (TextView) view15.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh15.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl15.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz15.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz15.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz15.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz15.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz15.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz15.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 15){
					    // Entry index 15 fills slot 16, with lookups scoped to includeutt16.
					    llutt16.setVisibility(View.VISIBLE);
					    View view16 = findViewById(R.id.includeutt16);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt16.setText(txt);
					    utt_detail1_zydh16 = (TextView) view16.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl16 = (TextView) view16.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz16 = (TextView) view16.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz16 = (TextView) view16.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh16.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl16.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz16.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz16.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz16.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz16.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz16.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz16.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 16){
					    // Entry index 16 fills slot 17 in the same steps, using the fields ending
					    // in 17.
					    llutt17.setVisibility(View.VISIBLE);
					    View view17 = findViewById(R.id.includeutt17);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt17.setText(txt);
					    utt_detail1_zydh17 = (TextView) view17.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl17 = (TextView) view17.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz17 = (TextView) view17.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz17 = (TextView) view17.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh17.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl17.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz17.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz17.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz17.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz17.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz17.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz17.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 17){
					    // Entry index 17 fills slot 18, with lookups scoped to includeutt18.
					    llutt18.setVisibility(View.VISIBLE);
					    View view18 = findViewById(R.id.includeutt18);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt18.setText(txt);
					    utt_detail1_zydh18 = (TextView) view18.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl18 = (TextView) view18.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz18 = (TextView) view18.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz18 = (TextView) view18.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh18.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl18.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz18.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz18.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz18.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz18.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz18.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz18.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 18){
					    // Entry index 18 fills slot 19 in the same steps as the first slot.
					    llutt19.setVisibility(View.VISIBLE);
					    View view19 = findViewById(R.id.includeutt19);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt19.setText(txt);
					    utt_detail1_zydh19 = (TextView) view19.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl19 = (TextView) view19.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz19 = (TextView) view19.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz19 = (TextView) view19.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh19.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl19.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz19.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz19.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz19.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz19.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz19.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz19.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 19){
					    // Entry index 19 fills slot 20, using view20 and the fields ending in 20.
					    llutt20.setVisibility(View.VISIBLE);
					    View view20 = findViewById(R.id.includeutt20);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt20.setText(txt);
					    utt_detail1_zydh20 = (TextView) view20.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl20 = (TextView) view20.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz20 = (TextView) view20.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz20 = (TextView) view20.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh20.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl20.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz20.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz20.setText(jsonObject2.getString("CUSTOMERADDR"));
					    utt_detail1_fhdz20.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz20.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz20.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz20.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}if(i == 20){
					    // Last slot: entry index 20 fills slot 21. No block handles a higher
					    // index, so a 22nd entry is read by opt but not shown.
					    llutt21.setVisibility(View.VISIBLE);
					    View view21 = findViewById(R.id.includeutt21);
					    txt="装运单号："+jsonObject2.getString("LOADINGNOTE")+"\n装货日期："+jsonObject2.getString("LOADINGDATE")+"\n收货日期："+jsonObject2.getString("RECEIPTDATE")+"\n订单号："+jsonObject2.getString("ORDERNO")+"\n产品编码："+jsonObject2.getString("PRODUCTNO")+"\n产品名称："+jsonObject2.getString("PRODUCTNAME")+"\n运输线路名称："+jsonObject2.getString("TRANSPORTATION")+"\n代加工厂名称："+jsonObject2.getString("SOURCENAME")+"\n发货备注："+jsonObject2.getString("DELIVERYNOTE");
					    tvutt21.setText(txt);
					    utt_detail1_zydh21 = (TextView) view21.findViewById(R.id.utt_detail1_zydh);
					    utt_detail1_jhsl21 = (TextView) view21.findViewById(R.id.utt_detail1_jhsl);
					    utt_detail1_fhdz21 = (TextView) view21.findViewById(R.id.utt_detail1_fhdz);
					    utt_detail1_shdz21 = (TextView) view21.findViewById(R.id.utt_detail1_shdz);
					    utt_detail1_zydh21.setText(jsonObject2.getString("LOADINGNOTE"));
					    utt_detail1_jhsl21.setText(jsonObject2.getString("PLANQUANTITY"));
					    utt_detail1_fhdz21.setText(jsonObject2.getString("SOURCEADDR"));
					    utt_detail1_shdz21.setText(jsonObject2.getString("CUSTOMERADDR"));
					    // Tapping the slot-21 SOURCEADDR view opens OpenWebViewActivity with its
					    // current text as "address".
					    utt_detail1_fhdz21.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_fhdz21.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					    utt_detail1_shdz21.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								 Bundle bundle = new Bundle();
							     bundle.putString("address", utt_detail1_shdz21.getText().toString());
								 Intent intent = new Intent(UTTDetailInfoActivity.this,OpenWebViewActivity.class);
					             intent.putExtras(bundle);
								 startActivity(intent);
							}
						});
					}
			   }
			}else if("false".equals(result)){
				//服务端返回失败
				initToast(jsonObject.getString("msg"));
				//返回之前界面
				Intent intent = new Intent();
				// A "false" reply returns RESULT_CANCELED with no status extra, unlike the back
				// button. If msg is missing, the catch below closes the screen instead.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		} catch (JSONException e) {
			// Covers invalid text and a missing key anywhere above. finish() runs without
			// setResult, so the caller gets Activity's default RESULT_CANCELED.
			initToast("网络链接错误，请稍后重试！");
			finish();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			// Every Java platform is required to support UTF-8, so this branch is not expected to
			// run. If it did, the screen would stay open and unfilled, with no toast.
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Sends the accept request with the chosen date and slot on a worker thread, then handles the
	 * reply on the main thread. It decodes and cleans the reply the same way init() does.
	 */
	private void upData(final String pDate, final String pTime) {
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				// submitInfo blocks on the network, so, as with query(), it runs here and hands
				// its reply to the main thread.
				final String answer = submitInfo(pDate,pTime);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The Runnable runs on the main thread, so initToast, setResult and finish
						// below are all allowed here.
						String mItem = null;
						try {
							mItem = URLDecoder.decode(answer,"utf-8");
							//解析Json数据
							mItem = mItem.replaceAll("&quot;","\"").replaceAll("\0","");
							JSONObject jsonObj = new JSONObject(mItem);
							// msg is read before result, so a reply without msg goes to the
							// JSONException branch and shows the failure toast, even when result
							// is "true".
							initToast(jsonObj.getString("msg").toString());
							// Only "true" counts as accepted. Any other result keeps the screen
							// open with status unchanged, after showing the server's msg, so the
							// user can try again.
							if(jsonObj.getString("result").toString().equals("true")){
								//接单成功
								status="2";
								Intent intent = new Intent();
								intent.putExtra("status", status);
								setResult(RESULT_OK, intent);
								finish();
							}
			
						} catch (UnsupportedEncodingException e) {
							// If decoding fails, status stays as it was and the screen stays open;
							// only a toast reports the failure.
							e.printStackTrace();
							initToast("接单失败，请稍后重试！");
						} catch (JSONException e) {
							e.printStackTrace();
							// Text that is not JSON, or a reply missing result or msg, ends here
							// with the same toast.
							initToast("接单失败，请稍后重试！");
						}
					}
				});
			}
		}.start();
	}
	/**
	 * Called by showDialog(). Managed dialogs are created once per id and then reused, so this
	 * code runs on the first showDialog of each id. Any id other than the two constants returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
		   Dialog dialog = null;
		   switch(id){
		   case DATE_DIALOG:
			// Read once, when the date dialog is built. It is both the picker's starting date and
			// the lower limit onDateSet checks against.
			c=Calendar.getInstance();
		    dialog = new MyDatePickerDialog(this,new OnDateSetListener(){
		    @Override
		    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {	
			   // Refuses only dates before c. A later year allows any month and day, the same year
			   // compares months, and the same month compares days. Example: with c at month index
			   // 4, day 10: month 3 is refused, month 5 day 1 is allowed, month 4 day 9 is
			   // refused, and month 4 day 10 is allowed.
			   if(c.get(Calendar.YEAR)>year){
				   initToast("您选择的年份不对，请重新选择！");
			   }else if(c.get(Calendar.YEAR)!=year){
				   // showDialog runs before pickDate is set. This works because the time dialog
				   // reads pickDate only when its confirm button is pressed.
				   showDialog(TIME_DIALOG);
				   // The picker's month is 0-based, so 1 is added. Nothing is zero-padded, so
				   // month index 0 with day 5 gives a string ending in -1-5.
				   pickDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth) ;
			   }else{
				   if(c.get(Calendar.MONTH)>month){
					   // A refused pick only shows a toast. The user has to press accept again to
					   // reopen the picker.
					   initToast("您选择的月份不对，请重新选择！");
				   }else if(c.get(Calendar.MONTH)!=month){
					   showDialog(TIME_DIALOG);
					   pickDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth) ;
				   }else{
					   if(c.get(Calendar.DAY_OF_MONTH)>dayOfMonth){
						   // Picking today itself passes, because only a day smaller than c's day
						   // is refused.
						   initToast("您选择的日不对，请重新选择！");
					   }else{
						   showDialog(TIME_DIALOG);
						   pickDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth) ;
					   } 
				   }   
			  } 
	      }}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		  break;
		  case TIME_DIALOG:
			  // Twelve two-hour slots covering a full day. The chosen string is sent as pickTime
			  // exactly as written here.
			  final String[] items = { "0:00-2:00", "2:00-4:00", "4:00-6:00","6:00-8:00","8:00-10:00", "10:00-12:00", "12:00-14:00","14:00-16:00","16:00-18:00","18:00-20:00", "20:00-22:00","22:00-24:00" }; // 创建一个数组
		      Builder builder = new AlertDialog.Builder(this);
		      builder.setIcon(android.R.drawable.ic_dialog_info);
		      builder.setTitle("请选择预计到达时间");
		      /*
		       * setItems是直接的显示数据 而setSingleChoiceItems是可以选择
		       *
		       * setSingleChoiceItems的第二个参数代表的是默认选择的是第几个，如果不需要默认选择传-1
		       */
		      //点选事件
		      final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		      // Row 0 starts checked, which matches ChoiceOnClickListener's starting which of 0,
		      // so confirming without a tap sends "0:00-2:00". Because the dialog is reused, the
		      // listener keeps the last choice the next time it opens.
		      builder.setSingleChoiceItems(items, 0, choiceListener);
		      //确定按钮点击事件
		      DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
		    	  	@Override
		  	        public void onClick(DialogInterface dialogInterface, int which) {
		  	        	// Reads the row last tapped in the list; the which passed to this button
		  	        	// handler is the button code, not the row.
		  	        	int choiceWhich = choiceListener.getWhich();
		  	        	pickTime = items[choiceWhich];
		  	        	// Starts the accept request with the date from onDateSet and the chosen
		  	        	// slot. Its result arrives asynchronously through upData.
		  	        	upData(pickDate,pickTime);
		  	        	// The dialog closes right away, while the request is still in flight.
		  	        	dialogInterface.dismiss();
		  	        }
		          };
		          builder.setPositiveButton("确定", btnListener);
		          builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					 @Override
					public void onClick(DialogInterface dialog, int which) {//响应事件
						 // Going back skips the request. pickDate keeps its value until the next
						 // valid pick.
						 dialog.dismiss();						
					}    
					});
		          // Built once and reused by showDialog for every later TIME_DIALOG request.
		          dialog = builder.create();
		      break;
		   }
		   return dialog;
	}
    /**
     * Stores the list row from each single-choice click so the confirm button can read it later.
     */
    private class ChoiceOnClickListener implements android.content.DialogInterface.OnClickListener {
	      /**
	       * Starts at 0 to match the row that setSingleChoiceItems marks as checked.
	       */
	      private int which = 0;
	      @Override
	      public void onClick(DialogInterface dialogInterface, int which) {
	      // For single-choice list clicks, which is the index of the tapped row.
	      this.which = which;
	      }
	      public int getWhich() {
	      return which;
	      }
	}
    
    /**
     * Shows msg in the custom toast layout instead of the default toast view. It uses long
     * duration and sits at the bottom, raised by 120 pixels.
     */
    private void initToast(String msg) {
 	   // Inflated without a parent, because a toast's view is not attached to this activity's
 	   // layout.
 	   View toastRoot = getLayoutInflater().inflate(
 				R.layout.toast, null);
 		TextView message = (TextView) toastRoot
 				.findViewById(R.id.toast_message);
 		// The text goes into the toast_message view inside the inflated layout.
 		message.setText(msg);
 		// A Toast built with new needs setView before show(), which is done below.
 		Toast toastStart = new Toast(this);
 		toastStart.setGravity(Gravity.BOTTOM, 0, 120);
 		toastStart.setDuration(Toast.LENGTH_LONG);
 		toastStart.setView(toastRoot);
 		toastStart.show();
   }
    @Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume, so each resume has a matching pause call.
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume, just as the pause call above follows super.onPause.
		StatService.onResume(this);
	}
	
	//自定义方法
	private String query() {
		// GET request with type=newOrder, built from the base URL, the telephone and login string
		// held by app, and detail_id. The values are appended as they are.
		final String url = app.getBASE_URL()+"/mobile.do?type=newOrder&tel="+app.getTelephone()+"&loginStr="+app.getLoginStr()+"&id="+detail_id;
		// Returns the reply string unchanged; init() does the decoding and parsing.
		return HttpUtil.queryStringForGet(url);
	}
	
	private String submitInfo(String pickdate,String picktime) {
		// Same parameters as query(), but with type=orders and the picked date and slot added.
		// pickTime is the slot text, for example "6:00-8:00".
		final String url = app.getBASE_URL()+"/mobile.do?type=orders&tel="+app.getTelephone()+"&loginStr="+app.getLoginStr()+"&id="+detail_id+"&pickDate="+pickdate+"&pickTime="+picktime;
		// Runs on upData's worker thread, and its reply goes back to the main thread there.
		return HttpUtil.queryStringForGet(url);
	}
}
