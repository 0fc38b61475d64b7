/*
 * Shows one loading note's detail from the server and lets the driver photograph and upload an
 * image for it. onCreate reads the note number, fetches the detail on a background thread with
 * query() and hands the reply to init on the UI thread, which fills a header and up to 13 item
 * rows or finishes with a message. The photo button opens the camera with request code 1.
 * onActivityResult saves the returned bitmap as a JPEG and starts UploadThread, which uploads the
 * file, registers the returned server path through query(path, signType) and reports to mhandle.
 * The signUpload flag, set before the thread starts and cleared by the handler, keeps a second
 * photo result from being uploaded while one is in progress.
 */
package com.dallera.coco.wcb.processactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.activity.OpenWebViewActivity;
import com.dallera.coco.wcb.activity.R;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;
import com.dallera.coco.wcb.tools.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidInActivity extends Activity
{
	/**
	 * Application object cast from getApplicationContext; it supplies the base URL, telephone,
	 * login string and driver id used by every request built here.
	 */
	private Location app;
	private Bitmap photo;
	/**
	 * LoadingNote is the note number read from the "result" extra; it is sent with every request
	 * and names the saved photo file. sstatus and pstatus are copied from the first item row only.
	 */
	private String LoadingNote, sstatus, pstatus;
	/**
	 * Thirteen fixed row containers, one per dataList entry; init makes row N visible for entry
	 * N-1, so entries past the 13th have no row.
	 */
	private LinearLayout llt1, llt2, llt3, llt4, llt5, llt6, llt7, llt8, llt9, llt10, llt11,
			llt12, llt13;
	/**
	 * Text views matching the row containers by number; each gets the formatted text of its entry.
	 */
	private TextView tvw1, tvw2, tvw3, tvw4, tvw5, tvw6, tvw7, tvw8, tvw9, tvw10, tvw11, tvw12,
			tvw13;
	/**
	 * Header fields, looked up in init from the included detail_head view rather than in onCreate.
	 */
	private TextView detail_head_zydh, detail_head_shfmc, detail_head_shlxr, detail_head_shlxdh,
			detail_head_fhfmc, detail_head_fhfdh, detail_head_djrq, detail_head_shdz,
			detail_head_fhlxr, detail_head_fsgc, detail_head_fsgcdz, detail_head_bz,
			detail_head_yjdhsj, detail_head_yjfhsj, detail_head_ysxl;
	private Bundle bundlere;
	/**
	 * Holds the running upload thread so the handler can call interrupt on it after its result
	 * arrives.
	 */
	private UploadThread myThread;
	/**
	 * True from the moment an upload thread is started until mhandle handles its message; while
	 * true, onActivityResult ignores new camera results.
	 */
	private boolean signUpload = false;
	private File file;
	/**
	 * Fixed folder under external storage for captured photos; init creates it, and saveMyBitmap
	 * writes into it.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/temp_image";
	/**
	 * Created as a field, so its messages are handled on the thread that constructs the activity;
	 * UploadThread posts here so that toasts and setResult run there and not on the upload thread.
	 */
	private Handler mhandle = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							// Cleared before the switch, so whatever the outcome, the next camera
							// result can start a new upload.
							signUpload = false;
							switch (msg.what)
							{
								// Success: the note number is returned to the caller as
								// "loadingNote" with RESULT_OK. The activity stays open, so the
								// caller gets it only when this screen finishes.
								case 1:
								{
									Intent resultIntent = new Intent();
									bundlere = new Bundle();
									bundlere.putString("loadingNote", LoadingNote);
									resultIntent.putExtras(bundlere);
									setResult(RESULT_OK, resultIntent);
									initToast("上传成功！");
									break;
								}
								case 2:
									initToast("上传失败！");
									break;
								// UploadThread sets only 1 or 2; what stays 0 only when an
								// unchecked exception escapes its try, and its finally block still
								// sends the message, which lands here.
								default:
									initToast("网络错误，请稍后重试！");
									break;
							}
							myThread.interrupt();
						}
					};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.paidin_info);
		// The cast throws ClassCastException unless the application class is Location.
		app = (Location) getApplicationContext();
		// The note number must be present before the query thread starts, because query() encodes
		// it into the URL.
		LoadingNote = getIntent().getExtras().getString("result");
		llt1 = (LinearLayout) this.findViewById(R.id.llt1);
		llt2 = (LinearLayout) this.findViewById(R.id.llt2);
		llt3 = (LinearLayout) this.findViewById(R.id.llt3);
		llt4 = (LinearLayout) this.findViewById(R.id.llt4);
		llt5 = (LinearLayout) this.findViewById(R.id.llt5);
		llt6 = (LinearLayout) this.findViewById(R.id.llt6);
		llt7 = (LinearLayout) this.findViewById(R.id.llt7);
		llt8 = (LinearLayout) this.findViewById(R.id.llt8);
		llt9 = (LinearLayout) this.findViewById(R.id.llt9);
		llt10 = (LinearLayout) this.findViewById(R.id.llt10);
		llt11 = (LinearLayout) this.findViewById(R.id.llt11);
		llt12 = (LinearLayout) this.findViewById(R.id.llt12);
		llt13 = (LinearLayout) this.findViewById(R.id.llt13);
		tvw1 = (TextView) this.findViewById(R.id.tvw1);
		tvw2 = (TextView) this.findViewById(R.id.tvw2);
		tvw3 = (TextView) this.findViewById(R.id.tvw3);
		tvw4 = (TextView) this.findViewById(R.id.tvw4);
		tvw5 = (TextView) this.findViewById(R.id.tvw5);
		tvw6 = (TextView) this.findViewById(R.id.tvw6);
		tvw7 = (TextView) this.findViewById(R.id.tvw7);
		tvw8 = (TextView) this.findViewById(R.id.tvw8);
		tvw9 = (TextView) this.findViewById(R.id.tvw9);
		tvw10 = (TextView) this.findViewById(R.id.tvw10);
		tvw11 = (TextView) this.findViewById(R.id.tvw11);
		tvw12 = (TextView) this.findViewById(R.id.tvw12);
		tvw13 = (TextView) this.findViewById(R.id.tvw13);
		// The network call runs off the UI thread; only init, which touches views, is posted back
		// with runOnUiThread.
		new Thread()
		{// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run()
			{
				final String response = query();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						init(response);
					}
				});
			}
		}.start();
		// 拍照上传：拍照后在onActivityResult中保存并上传
		this.findViewById(R.id.upload_pic_paidin).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No output URI is given, so the camera returns a small bitmap in the "data"
				// extra, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			}
		});
	}

	/**
	 * @desc 用查询到的单据详情填充页面
	 */
	private void init(String response)
	{
		// Header views are found inside the detail_head include, so their ids only need to be
		// unique within that layout.
		View view_detail = findViewById(R.id.detail_head);
		detail_head_zydh = (TextView) view_detail.findViewById(R.id.detail_head_zydh);
		detail_head_shfmc = (TextView) view_detail.findViewById(R.id.detail_head_shfmc);
		detail_head_shlxr = (TextView) view_detail.findViewById(R.id.detail_head_shlxr);
		detail_head_shlxdh = (TextView) view_detail.findViewById(R.id.detail_head_shlxdh);
		detail_head_fhfmc = (TextView) view_detail.findViewById(R.id.detail_head_fhfmc);
		detail_head_fhfdh = (TextView) view_detail.findViewById(R.id.detail_head_fhfdh);
		detail_head_djrq = (TextView) view_detail.findViewById(R.id.detail_head_djrq);
		detail_head_shdz = (TextView) view_detail.findViewById(R.id.detail_head_shdz);
		detail_head_fhlxr = (TextView) view_detail.findViewById(R.id.detail_head_fhlxr);
		detail_head_fsgc = (TextView) view_detail.findViewById(R.id.detail_head_fsgc);
		detail_head_fsgcdz = (TextView) view_detail.findViewById(R.id.detail_head_fsgcdz);
		detail_head_yjfhsj = (TextView) view_detail.findViewById(R.id.detail_head_yjfhsj);
		detail_head_yjdhsj = (TextView) view_detail.findViewById(R.id.detail_head_yjdhsj);
		detail_head_bz = (TextView) view_detail.findViewById(R.id.detail_head_bz);
		detail_head_ysxl = (TextView) view_detail.findViewById(R.id.detail_head_ysxl);
		// 打开或创建文件夹
		File savePath = new File(saveDir);
		// The photo folder is created here, after the detail reply arrives. A photo taken before
		// init runs may find no folder, in which case opening the output stream fails and
		// saveMyBitmap returns null, so no upload starts.
		if (!savePath.exists())
		{
			savePath.mkdirs();
		}

		try
		{
			// 返回JSON处理结果
			mData = URLDecoder.decode(response, "utf-8");
			// The server reply is URL-encoded and may carry HTML-escaped quotes and NUL
			// characters; both are cleaned out before parsing. For example,
			// {&quot;result&quot;:&quot;true&quot;} becomes {"result":"true"}.
			mData = mData.replaceAll("&quot;", "\"").replaceAll("\0", "");
			JSONObject jsonObj = new JSONObject(mData);
			// getString throws JSONException when a key is missing, so any absent header or row
			// field sends control to the catch blocks, which toast and finish the screen.
			String result = jsonObj.getString("result");

			// The result field is compared as a string: "true" fills the page, "false" shows the
			// server message, and any other value is treated as a network error.
			if ("true".equals(result))
			{
				detail_head_zydh.setText(jsonObj.getString("LOADINGNOTE"));
				detail_head_shfmc.setText(jsonObj.getString("GUESTNAME"));
				detail_head_shlxr.setText(jsonObj.getString("RECEIVEMAN"));
				detail_head_shlxdh.setText(jsonObj.getString("RECEIVETEL"));
				detail_head_fhfmc.setText(jsonObj.getString("SENDERNAME"));
				detail_head_fhfdh.setText(jsonObj.getString("SENDTEL"));
				detail_head_djrq.setText(jsonObj.getString("BILLDATE"));
				detail_head_shdz.setText(Html.fromHtml("<u>" + jsonObj.getString("CUSTOMERADDR")
						+ "</u>"));
				detail_head_shdz.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						bundle.putString("address", detail_head_shdz.getText().toString());
						Intent intent = new Intent(PaidInActivity.this, OpenWebViewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				detail_head_fsgc.setText(jsonObj.getString("SOURCENAME"));
				detail_head_fsgcdz.setText(Html.fromHtml("<u>" + jsonObj.getString("SOURCEADDR")
						+ "</u>"));
				detail_head_fsgcdz.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						bundle.putString("address", detail_head_fsgcdz.getText().toString());
						Intent intent = new Intent(PaidInActivity.this, OpenWebViewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				detail_head_yjfhsj.setText(jsonObj.getString("SHIPDATE"));
				detail_head_yjdhsj.setText(jsonObj.getString("ETA"));
				detail_head_bz.setText(jsonObj.getString("MEMO"));
				detail_head_ysxl.setText(jsonObj.getString("TRANSPORTATION"));

				// 返回LIST处理结果
				JSONArray jsonArray = jsonObj.getJSONArray("dataList");
				JSONObject jsonObject;
				String txt;
				// Each entry is matched to its row by index. An empty dataList leaves every row
				// hidden; with 15 entries, indices 13 and 14 match no branch and are skipped
				// without error.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					jsonObject = (JSONObject) jsonArray.opt(i);
					// Only the first entry supplies sstatus and pstatus.
					if (i == 0)
					{
						llt1.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep1);
						// Read before the row text is built, so a first entry without SSTATUS or
						// PSTATUS fails the whole page through the JSONException path.
						sstatus = jsonObject.getString("SSTATUS");
						pstatus = jsonObject.getString("PSTATUS");
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						// Each shown row also adds its ID, ORDERNO and PRODUCTNO to mList, in row
						// order, keeping that list the same size as the number of visible rows.
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw1.setText(txt);
					}
					if (i == 1)
					{
						llt2.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep2);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw2.setText(txt);
					}
					if (i == 2)
					{
						llt3.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep3);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw3.setText(txt);
					}
					if (i == 3)
					{
						llt4.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep4);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw4.setText(txt);
					}
					if (i == 4)
					{
						llt5.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep5);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw5.setText(txt);
					}
					if (i == 5)
					{
						llt6.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep6);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw6.setText(txt);
					}
					if (i == 6)
					{
						llt7.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep7);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw7.setText(txt);
					}
					if (i == 7)
					{
						llt8.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep8);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw8.setText(txt);
					}
					if (i == 8)
					{
						llt9.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep9);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw9.setText(txt);
					}
					if (i == 9)
					{
						llt10.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep10);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw10.setText(txt);
					}
					if (i == 10)
					{
						llt11.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep11);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw11.setText(txt);
					}
					if (i == 11)
					{
						llt12.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep12);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw12.setText(txt);
					}
					if (i == 12)
					{
						llt13.setVisibility(View.VISIBLE);
						this.findViewById(R.id.includep13);
						txt = "订单号：" + jsonObject.getString("ORDERNO") + "\n计划数量："
								+ jsonObject.getString("PLANQUANTITY") + "\n产品编码："
								+ jsonObject.getString("PRODUCTNO") + "\n产品名称："
								+ jsonObject.getString("PRODUCTNAME") + "\n单位："
								+ jsonObject.getString("UNIT") + "\n运输线名称："
								+ jsonObject.getString("TRANSPORTATION");
						mMap = new HashMap<String, Object>();
						mMap.put("ID", jsonObject.getString("ID"));
						mMap.put("ORDERNO", jsonObject.getString("ORDERNO"));
						mMap.put("PRODUCTNO", jsonObject.getString("PRODUCTNO"));
						mList.add(mMap);
						tvw13.setText(txt);
					}
				}
			}
			else if ("false".equals(result))
			{
				// 弹出提示信息
				initToast(jsonObj.getString("msg"));
				// The timeout check is a substring match on the server message, so any message
				// containing 登录超时 triggers the re-login path.
				if (jsonObj.getString("msg").indexOf("登录超时") != -1)
				{
					initToast("请重新登录");
					Intent resultIntent = new Intent();
					// Result code 3000 with an empty intent tells the caller the login expired;
					// the finish below then delivers it.
					setResult(3000, resultIntent);
				}
				finish();
			}
			else
			{
				initToast("网络链接错误，请稍后重试！");
				finish();
			}
		}
		catch (JSONException e1)
		{
			// Encoding, JSON parse and missing-key failures all end the same way: a toast and
			// finish.
			e1.printStackTrace();
			initToast("网络链接较慢，请稍后重试！");
			finish();
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			initToast("网络链接较慢，请稍后重试！");
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The captured bitmap is released before the activity is torn down.
		destoryImage();
		super.onDestroy();
	}

	// 销毁位图并释放内存回收
	private void destoryImage()
	{
		// photo stays null until a camera result arrives, so the check skips recycling when no
		// picture was taken.
		if (photo != null)
		{
			photo.recycle();
			photo = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// All four conditions must hold: only request code 1 comes from the photo button, a
		// cancelled camera returns a code other than RESULT_OK, and a set signUpload means an
		// upload is still running.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && !signUpload)
		{
			// The bitmap is kept in a field so destoryImage can recycle it when the activity is
			// destroyed.
			photo = (Bitmap) data.getExtras().get("data");
			// The file is named after the note number, so each new capture for the same note
			// replaces the earlier file.
			pic_url = saveMyBitmap(LoadingNote, photo);
			// A null path means storage was not mounted or the file could not be opened; no thread
			// starts and signUpload stays false.
			if (pic_url != null)
			{
				signUpload = true;
				myThread = new UploadThread();
				myThread.start();
			}
		}
	}

	/**
	 * Filled by init with one map per displayed row; it only grows, and nothing shown clears it.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	private Map<String, Object> mMap = null;
	/**
	 * Holds the decoded and cleaned detail reply between the decode step and JSON parsing in init.
	 */
	private String mData = null;

	/**
	 * Builds the detail-query GET URL from the application's base URL, telephone, login string and
	 * note number, then returns the reply text from HttpUtil.
	 */
	private String query()
	{
		// The login string and order number are URL-encoded, as in the submit query below.
		String url = null;
		// UTF-8 is a charset every Java platform must support, so the catch below is not reached
		// in practice and url is always built.
		try
		{
			url = app.getBASE_URL() + "/mobile.do?type=myOrderPaidInfoQuery&tel="
					+ app.getTelephone() + "&loginStr=" + URLEncoder.encode(app.getLoginStr(), "utf-8")
					+ "&LoadingNote=" + URLEncoder.encode(LoadingNote, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return HttpUtil.queryStringForGet(url);
	}

	// 上传图片信息
	private String query(String path, String signType)
	{
		// The login string and order number are URL-encoded; path and signType are appended as
		// they are. path is the server path returned by the upload step.
		String url = null;
		try
		{
			// driverID is appended unencoded, after path and signType.
			url = app.getBASE_URL() + "/mobile.do?type=picUpload&tel="
					+ app.getTelephone() + "&loginStr=" + URLEncoder.encode(app.getLoginStr(), "utf-8")
					+ "&LoadingNote=" + URLEncoder.encode(LoadingNote, "utf-8") + "&path=" + path + "&signType=" + signType
					+ "&driverID=" + app.getDriverId();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Called only from UploadThread, so this network request runs off the UI thread.
		return HttpUtil.queryStringForGet(url);
	}

	// 提交订单信息
	private String query(String jsonObj)
	{
		// Builds the order-submit URL; only the JSON payload is URL-encoded here, while the login
		// string is appended as it is.
		String url = null;
		try
		{
			url = app.getBASE_URL() + "/mobile.do?type=myOrderPaidInfoSubmit&tel="
					+ app.getTelephone() + "&loginStr=" + app.getLoginStr()
					+ "&jsonObject=" + URLEncoder.encode(jsonObj, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return HttpUtil.queryStringForGet(url);
	}

	// 自定义样式的Toast提示
	private void initToast(String msg)
	{
		// The toast uses the inflated custom layout in place of the default text view.
		LayoutInflater inflater = getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
		message.setText(msg);
		Toast toastStart = new Toast(this);
		// The toast is placed at the bottom with a vertical offset of 120, and shown for the long
		// duration.
		toastStart.setGravity(Gravity.BOTTOM, 0, 120);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	@Override
	protected void onPause()
	{
		// The activity's pause and resume are passed on to the statistics service.
		super.onPause();
		// Statistics 百度统计集成
		StatService.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Statistics 百度统计集成
		StatService.onResume(this);
	}

	/**
	 * 保存位图到指定sd卡
	 */
	@SuppressLint("SdCardPath")
	public String saveMyBitmap(String bitName, Bitmap mBitmap)
	{
		FileOutputStream fOut = null;
		String s = null;
		// Writing is attempted only when external storage is mounted; otherwise a toast is shown
		// and null is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// The path is saveDir plus the note number; a note "A1" gives temp_image/A1.jpg under
			// the external storage root.
			File f = new File(saveDir, bitName + ".jpg");
			// Any earlier file is deleted first, so the exists check below normally passes and a
			// fresh file is written.
			f.delete();
			if (!f.exists())
			{
				try
				{
					f.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					fOut = new FileOutputStream(f);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return null;// 文件无法写入，不返回路径
				}
				// Quality 100 is the highest JPEG quality that compress accepts.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				try
				{
					fOut.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					fOut.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// The absolute path is returned once the file could be opened, even if a later write
			// step above threw and was only logged.
			s = f.getAbsoluteFile().toString();
		}
		else
		{
			// Returning null here stops onActivityResult from starting an upload.
			initToast("sdcard无效或没有插入!");
		}
		return s;
	}

	// 待上传图片的本地路径
	private String pic_url = null;

	// 上传图片异步线程
	private class UploadThread extends Thread
	{
		/**
		 * Two steps, in order: the file is sent to uploadFile.do, then the server path from that
		 * reply is registered with query(path, "1"). A false result or an error at either step
		 * makes the outcome 2.
		 */
		@Override
		public void run()
		{
			// what starts at 0 and is set to 1 or 2 on every path through the try and catch
			// blocks.
			Message msg = new Message();
			try
			{
				// 返回JSON处理结果
				String uploadResult = URLDecoder.decode(UploadUtil.uploadFile(pic_url, app
						.getBASE_URL() + "/uploadFile.do", LoadingNote, app.getTelephone(),
						"1", app.getDriverId()), "utf-8");
				// The upload reply gets the same decoding and cleanup as the detail reply in init
				// before it is parsed.
				uploadResult = uploadResult.replaceAll("&quot;", "\"").replaceAll("\0", "");
				JSONObject jsonUploadResult = new JSONObject(uploadResult);
				// The server path is used only when the upload result is "true"; otherwise the
				// registration call is never made.
				if ("true".equals(jsonUploadResult.getString("result").toString()))
				{
					// 返回JSON处理结果
					String uploadInfo = URLDecoder.decode(
							query(jsonUploadResult.getString("path").toString(), "1"), "utf-8");
					// The registration reply is cleaned the same way before its result field is
					// read.
					uploadInfo = uploadInfo.replaceAll("&quot;", "\"").replaceAll("\0", "");

					// Only when both the upload and the registration return "true" is the outcome
					// 1, which makes the handler set RESULT_OK.
					if ("true".equals(new JSONObject(uploadInfo).getString("result").toString()))
					{
						msg.what = 1;
					}
					else
					{
						msg.what = 2;
					}
				}
				else
				{
					msg.what = 2;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				// A failed decode is reported as a failed upload and not as a network error.
				e.printStackTrace();
				msg.what = 2;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				msg.what = 2;
			}
			finally
			{
				// Sending from finally makes sure the handler always runs, clearing signUpload
				// even when an unchecked exception escapes the try.
				mhandle.sendMessage(msg);
			}
		}
	}
}
