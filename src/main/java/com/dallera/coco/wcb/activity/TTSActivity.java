package com.dallera.coco.wcb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.finishactivity.FNSActivity;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.locationservice.LocationService;
import com.dallera.coco.wcb.noticeactivity.NoticeActivity;
import com.dallera.coco.wcb.noticeactivity.NoticeDetailInfoActivity;
import com.dallera.coco.wcb.processactivity.PaidInActivity;
import com.dallera.coco.wcb.processactivity.ShipInfoActivity;
import com.dallera.coco.wcb.tools.CustomDialog;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.FileUpload;
import com.dallera.coco.wcb.tools.GetDate;
import com.dallera.coco.wcb.tools.HttpUtil;
import com.dallera.coco.wcb.tools.NetworkState;
import com.dallera.coco.wcb.tools.PrintAlertUtil;
import com.dallera.coco.wcb.tools.WriterToFile;
import com.dallera.coco.wcb.untreatedactivity.UTTDetailInfoActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTSActivity extends Activity {
	private TextView main_name, main_text, main_text_tzgg;
	private ImageButton item1, item2, item3, item4, item5, item6, item7, item8, item9, item10, item11, item12;
	private ImageView refresh;
	private Handler mHandler = null, handlersign = null, mNoticeHandler = null, reHandler = null, ckHandler=null;
	private boolean isOK;
	private String mData, receiveFrom, sendTo, status, mStatus, notice_data, notice_id;
	private Location app;
	private ProgressDialog loadingDialog = null;
	private String[] parts;
	private String item001 = "", item003 = "", item0011 = "", item0012="";
	private String new_loadingNote = "";
	private String id = "", old_id = "", new_id = "";
	private String loadingNote = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.tts_main);
		app = (Location) getApplicationContext();
		isOK = false;
		main_name = (TextView) findViewById(R.id.main_name);
		main_text = (TextView) findViewById(R.id.main_text);
		main_text_tzgg = (TextView) findViewById(R.id.main_text_tzgg);
		item1 = (ImageButton) findViewById(R.id.item1);
		item2 = (ImageButton) findViewById(R.id.item2);
		item3 = (ImageButton) findViewById(R.id.item3);
		item4 = (ImageButton) findViewById(R.id.item4);
		item5 = (ImageButton) findViewById(R.id.item5);
		item6 = (ImageButton) findViewById(R.id.item6);
		item7 = (ImageButton) findViewById(R.id.item7);
		item8 = (ImageButton) findViewById(R.id.item8);
		item9 = (ImageButton) findViewById(R.id.item9);
		item10 = (ImageButton) findViewById(R.id.item10);
		item11 = (ImageButton) findViewById(R.id.item11);
		item12 = (ImageButton) findViewById(R.id.item12);
		refresh = (ImageView) findViewById(R.id.main_refresh);
		main_name.setText("我来运欢迎您:" + app.getDriverName());

		// 处理主界面运单状态的handler
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isOK == true) {
					PrintAlertUtil.dismissDialog(loadingDialog);
					showGPSDialog();// 显示GPS设置项的对话框
				} else {
					isOK = true;
				}

				if (msg.what == -3) {
					initToast("网络出现不稳定，请稍后重试！");
				} else if (msg.what == -2) {
					initToast("网络出现不稳定，请稍后重试！");
				} else if (msg.what == -1) {
					initToast(msg.obj.toString());
					initToast("请重新登录");
					Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (msg.what == 0) {
					main_text.setText("您当前没有需要处理的运单！");
				} else if (msg.what == 1) {
					main_text.setText("您有一张新运单，请点击接单！");
				} else if (msg.what == 2) {
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:收货完成。");
				} else if (msg.what == 3) {
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:到达收货工厂。");
				} else if (msg.what == 4) {
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:装货完成。");
				} else if (msg.what == 5) {
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote);
				}

				if (msg.arg1 == 1) {
					item1.setImageResource(R.drawable.icon_gray_14);
				} else if (msg.arg1 == 11) {
					item1.setImageResource(R.drawable.icon_gray_14);
					item11.setImageResource(R.drawable.icon_gray_4);
				} 
				
				if (msg.arg2 == 3) {
					item3.setImageResource(R.drawable.icon_gray_5);
				} else if (msg.arg2 == 12) {
					item3.setImageResource(R.drawable.icon_gray_5);
					item12.setImageResource(R.drawable.icon_gray_9);
				} 
				super.handleMessage(msg);
			}
		};
		// 处理请求通知公告的handler
		mNoticeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isOK == true) {
					PrintAlertUtil.dismissDialog(loadingDialog);
					showGPSDialog();// 显示GPS设置项的对话框
				} else {
					isOK = true;
				}
				if (msg.what == -1) {
					main_text_tzgg.setText("获取信息失败，请稍后重试。");
				} else if (msg.what == 1) {
					main_text_tzgg.setText("暂时没有通知公告！");
				} else if (msg.what == 2) {
					main_text_tzgg.setText("请查看公告：" + msg.obj.toString());
				}
				super.handleMessage(msg);
			}
		};
		// 处理重新加载的handler
		reHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PrintAlertUtil.dismissDialog(loadingDialog);
				if (msg.what == 1) {
					Intent intent = new Intent(TTSActivity.this, TTSActivity.class);
					startActivity(intent);
					finish();

				} else if (msg.what == 2) {
					initToast("网络不可用，请检查网络信号！");
				}
				super.handleMessage(msg);
			}
		};		
		//处理检测日志文件的handler（延时）
		ckHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Location.getInstance().signUpload=true;
				super.handleMessage(msg);
			}
		};
		
		// 处理请求修改运单状态的handler
		handlersign = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PrintAlertUtil.dismissDialog(loadingDialog);
				if (msg.what == -1) {
					initToast("网络不稳定，提交失败！请稍后再试。");// 网络问题不能提交成功的
				} else if (msg.what == -2) {
					initToast(msg.obj.toString());
				} else if (msg.what == 0) { // 登录超时
					initToast("请重新登录");
					Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (msg.what == 1) {// 到达装货工厂
					initToast(msg.obj.toString());
					item001 = "";// 到达装货工厂步骤完成
					item1.setImageResource(R.drawable.icon_gray_14);//到达装货工厂-置灰
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:装货完成。");
				} else if (msg.what == 3) {// 到达收货地
					initToast(msg.obj.toString());
					item003 = "";// 到达收货工厂完成，走收货步骤
					item3.setImageResource(R.drawable.icon_gray_5);//到达收货工厂-置灰
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:收货完成。");
				}else if (msg.what == 11) {//装货完成
					initToast(msg.obj.toString());
					item0011 = "";// 装货完成步骤完成
					item11.setImageResource(R.drawable.icon_gray_4);//装货完成-置灰
					main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:到达收货工厂。");
				}else if (msg.what == 12) {//收货完成
					item0012 = "";// 收货完成步骤完成
					item12.setImageResource(R.drawable.icon_gray_9);//收货完成-置灰
					initToast(msg.obj.toString());
					finish();
					Intent intent = new Intent(TTSActivity.this, TTSActivity.class);
					startActivity(intent);

				}
				super.handleMessage(msg);
			}
		};
		loadingDialog = PrintAlertUtil.showDialog(this, "正在加载，请稍后...");// 实现加载等待框
		main_text.setOnClickListener(new OnClickListener() {// 当前订单详细信息
					@Override
					public void onClick(View v) {
						if ("1".equals(status) || "2".equals(status)) {
							Bundle bundle = new Bundle();
							bundle.putString("detail_id", new_id);// 将id值传递到活动中。
					        bundle.putString("status", status);// in UTTDetailInfoActivity

							Intent intent = new Intent(TTSActivity.this, UTTDetailInfoActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 100);
						} else if ("0".equals(status)) {
							initToast("没有需要处理的运单");
						}
					}
				});

		main_text_tzgg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("notice_id", notice_id);
				Intent intent = new Intent(TTSActivity.this, NoticeDetailInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		Thread theard1 = new MyThread();// 主界面运单状态查询线程
		Thread theard2 = new MyNoticeThread();// 主界面通知公告查询线程
		theard1.start();
		theard2.start();

		item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 到达装货工厂
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");
				} else if ("".equals(item001) && !"".equals(old_id)) { // 顺序控制
					initToast("此步骤已操作过，无法再次操作！");
				} else if ("".equals(old_id)) {
					initToast("请先接单，在进行操作！");
				} else if (!"".equals(item001)) {
					// 上传一次定位信息
					LocationClient mLocClient = Location.getInstance().mLocationClient;
					if (mLocClient != null) {
						if (mLocClient.isStarted())
							mLocClient.requestLocation();
					}
					if (NetworkState.isNetworkAvailable(TTSActivity.this)) {// 网络可用时才提交
						loadingDialog = PrintAlertUtil.showDialog(TTSActivity.this, "正在加载，请稍后...");// 实现加载等待框
						if (!"".equals(app.getLoadingNote()) && app.getLoadingNote() != null) {
							WriterToFile.initData("到达装货工厂！   点击时间："+GetDate.GetToday()+"  司机手机:"+app.getTelephone(),app.getLoadingNote());
						}
						Thread theard = new Item1Thread();
						theard.start();

					} else {
						initToast("网络不可用，请检查网络信号！");
					}
				}

			}
		});

		item2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 运单明细
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");
				} else if ("".equals(old_id)) {
					initToast("请先接单，在进行操作！");
				} else {
					parts = loadingNote.split(",");
					Bundle bundle = new Bundle();
					bundle.putString("result", loadingNote);
					Intent intent = new Intent(TTSActivity.this, ShipInfoActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
				}

			}
		});
		item3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 到达收货工厂
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");

				} else if ("".equals(item003) && !"".equals(old_id)) { // 顺序控制
					initToast("此步骤已操作过，无法再次进行操作！");

				} else if ("".equals(old_id)) {
					initToast("请先接单，在进行操作！");

				} else if (!"".equals(item003)) {
					// 上传一次定位信息
					LocationClient mLocClient = Location.getInstance().mLocationClient;
					if (mLocClient != null) {
						if (mLocClient.isStarted())
							mLocClient.requestLocation();
					}
					parts = item003.split(",");
					if (item0011.indexOf(item003)!= -1&&!"".equals(item0011)) {
						initToast("请先进行装货完成操作，再进行到达收货工厂操作！");
					} else {
						if (NetworkState.isNetworkAvailable(TTSActivity.this)) {// 网络可用时才提交
							loadingDialog = PrintAlertUtil.showDialog(TTSActivity.this, "正在加载，请稍后...");// 实现加载等待框
							if (!"".equals(app.getLoadingNote()) && app.getLoadingNote() != null) {
								WriterToFile.initData("到达收货工厂！   点击时间："+GetDate.GetToday()+"  司机手机:"+app.getTelephone(),app.getLoadingNote());
							}
							Thread theard = new Item3Thread();
							theard.start();

						} else {
							initToast("网络不可用，请检查网络信号！");
						}
					}
				}
			}
		});
		item4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 实际收货
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");
				} else if ("".equals(old_id)) {
					initToast("请先接单，在进行操作！");
				} else {
					parts = loadingNote.split(",");
					Bundle bundle = new Bundle();
					bundle.putString("result", loadingNote);
					Intent intent = new Intent(TTSActivity.this, PaidInActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 300);

				}
			}
		});
		item5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 装货地址导航
				if ("0".equals(status) || sendTo == null) {// 状态未查到时没有地址
					initToast("没有需要处理的运单");
				} else {
					parts = sendTo.split(",");
					Bundle bundle = new Bundle();
					bundle.putString("address", sendTo);
					Intent intent = new Intent(TTSActivity.this, OpenWebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		item6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 收货地址导航
				if ("0".equals(status) || receiveFrom == null) {// 状态未查到时没有地址
					initToast("没有需要处理的运单");
				} else {
					parts = receiveFrom.split(",");
					Bundle bundle = new Bundle();
					bundle.putString("address", receiveFrom);
					Intent intent = new Intent(TTSActivity.this, OpenWebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}

			}
		});
		item7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 通知公告
				Intent intent5 = new Intent(TTSActivity.this, NoticeActivity.class);
				startActivityForResult(intent5, 400);
			}
		});
		item8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 已完成运单
				Intent intent2 = new Intent(TTSActivity.this, FNSActivity.class);
				startActivityForResult(intent2, 500);
			}
		});
		item9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 修改密码
				Intent changepsd = new Intent(TTSActivity.this, ChangePsdActivity.class);
				startActivityForResult(changepsd, 600);
			}
		});
		item10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 退出登录
				// 清除保存的登录信息
				SharedPreferences sp = getSharedPreferences("MyUserInfo", MODE_PRIVATE);
				Editor spEd = sp.edit();
				spEd.putString("et_phone", "");
				spEd.putString("driverID", "");
				spEd.putString("et_pwd", "");
				spEd.putBoolean("isSave", false);
				spEd.commit();
				Intent i = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
			}
		});
		item11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 装货完成
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");
				} else if ("".equals(item0011) && !"".equals(old_id)) { // 顺序控制
					initToast("此步骤已操作过，无法再次进行操作！");

				}  else if ("".equals(old_id)) {
					initToast("请先接单，在进行操作！");

				}else {
					//上传一次定位信息
					LocationClient mLocClient = Location.getInstance().mLocationClient;
					if (mLocClient != null) {
						if (mLocClient.isStarted())
							mLocClient.requestLocation();
					}
					parts = item0011.split(",");
					if (item001.indexOf(item0011) != -1&&!"".equals(item001)) {
						initToast("请先进行到达装货工厂操作，再进行装货完成操作！");
					} else {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(TTSActivity.this).setTitle("提示")
								.setMessage("是否确定装货完成？");
						builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (NetworkState.isNetworkAvailable(TTSActivity.this)) {// 网络可用时才提交
									loadingDialog = PrintAlertUtil.showDialog(TTSActivity.this, "正在加载，请稍后...");// 实现加载等待框
									if (!"".equals(app.getLoadingNote()) && app.getLoadingNote() != null) {
										WriterToFile.initData("装货完毕！   点击时间："+GetDate.GetToday()+"  司机手机:"+app.getTelephone(),app.getLoadingNote());
									}
									Thread theard = new Item11Thread();
									theard.start();
								} else {
									initToast("网络不可用，请检查网络信号！");
								}
								dialog.dismiss();
							}
						});
						builder1.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder1.show();
					}
				}
			}
		});
		item12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 收货完成
				if ("0".equals(status)) {
					initToast("没有需要处理的运单");
				} else if ("".equals(item0012) && !"".equals(old_id)) { // 顺序控制
					initToast("此步骤已操作过，无法再次进行操作！");
				} else if("".equals(old_id)) {
					initToast("请先接单，在进行操作！");
				}else {
					//上传一次定位信息
					LocationClient mLocClient = Location.getInstance().mLocationClient;
					if (mLocClient != null) {
						if (mLocClient.isStarted())
							mLocClient.requestLocation();
					}
					parts = item0012.split(",");
					if (item003.indexOf(item0012) != -1&&!"".equals(item003)) {
						initToast("请先进行到达收货工厂操作，再进行收货完成操作！");
					} else {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(TTSActivity.this).setTitle("提示")
								.setMessage("是否确定收货完成？");
						builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (NetworkState.isNetworkAvailable(TTSActivity.this)) {// 网络可用时才提交
									loadingDialog = PrintAlertUtil.showDialog(TTSActivity.this, "正在加载，请稍后...");// 实现加载等待框
									if (!"".equals(app.getLoadingNote()) && app.getLoadingNote() != null) {
										WriterToFile.initData("收货完毕！   点击时间："+GetDate.GetToday()+"  司机手机:"+app.getTelephone(),app.getLoadingNote());
									}
									Thread theard = new Item12Thread();
									theard.start();
								} else {
									initToast("网络不可用，请检查网络信号！");
								}
								dialog.dismiss();
							}
						});
						builder1.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder1.show();
					}
				}
			}
		});

		refresh.setOnClickListener(new OnClickListener() {// 订单状态刷新

					@Override
					public void onClick(View v) {
						loadingDialog = PrintAlertUtil.showDialog(TTSActivity.this, "正在加载，请稍后...");// 实现加载等待框
						Thread theard = new ReThread();
						theard.start();
					}
				});		
		//判断是否有log文件需要上传
		if(Location.getInstance().signUpload){
			Thread theard = new CheckThread();
			theard.start();	
			Location.getInstance().signUpload=false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				String new_status = data.getExtras().getString("status");
				if (!status.equals("2") && new_status.equals("2")) {
					status = new_status;
					old_id = new_id;
					item1.setImageResource(R.drawable.icon14);
					item3.setImageResource(R.drawable.icon5);
					item11.setImageResource(R.drawable.icon4);
					item2.setImageResource(R.drawable.icon10);
					item12.setImageResource(R.drawable.icon9);
					item4.setImageResource(R.drawable.icon7);
					if (item0012.length() != 0 && !"".equals(item0012)) {
						main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + loadingNote + ",\n当前正在处理:到达装货工厂。");
						item001 = loadingNote + ",";
						item003 = loadingNote + ",";
						item0011 = loadingNote + ",";
						item0012 = loadingNote + ",";
					} else {
						main_text.setText("您当前正在处理的运单！\n" + "装运单号：" + new_loadingNote + ",\n当前正在处理:到达装货工厂。");
						item001 = new_loadingNote + ",";
						item003 = new_loadingNote + ",";
						item0011 = new_loadingNote + ",";
						item0012 = new_loadingNote + ",";
					}

				}
			}
		} else if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				initToast("请重新登录");
				Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (requestCode == 300) {
			if (resultCode == 3000) {
				initToast("请重新登录");
				Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (requestCode == 400) {
			if (resultCode == RESULT_OK) {
				initToast("请重新登录");
				Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (requestCode == 500) {
			if (resultCode == RESULT_OK) {
				initToast("请重新登录");
				Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (requestCode == 600) {
			if (resultCode == RESULT_OK) {
				initToast("请重新登录");
				Intent intent = new Intent(TTSActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} 

	}

	// 判断gps开启状态
	private boolean isGpsEnable() {
		LocationManager lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	// 判断手机是否有GPS设备
	private boolean hasGPSDevice() {
		final LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null)
			return false;
		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	// 显示gps设置对话框
	private void showGPSDialog() {
		if (!isGpsEnable() && hasGPSDevice()) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("您没有开启GPS\n" + "点击“确定”前往开启！");
			builder.setTitle("TTS提示您");
			builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						// The Android SDK doc says that the
						// location settings
						// activity
						// may not be found. In that case show the
						// general
						// settings.

						// General settings activity
						intent.setAction(Settings.ACTION_SETTINGS);
						try {
							startActivity(intent);
						} catch (Exception e) {
						}
					}

				}
			});

			builder.create().show();
		}
	}

	private void initToast(String msg) {// 提示框封装
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
		message.setText(msg);
		Toast toastStart = new Toast(TTSActivity.this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 120);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	// 司机端运单步骤提交
	private String query(String result, String type) {
		String url = app.getBASE_URL() + "/mobile.do?type=sign&signType=" + type + "&tel="
				+ app.getTelephone() + "&loginStr=" + app.getLoginStr() + "&LoadingNote=" + result + "&lat="
				+ app.getLat() + "&lng=" + app.getLng() + "&day=" + GetDate.GetTime();
		return HttpUtil.queryStringForGet(url);
	}

	// 司机端运单状态信息
	private String query() {
		String url = app.getBASE_URL() + "/mobile.do?type=myOrder";
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("tel", app.getTelephone()));
		formparams.add(new BasicNameValuePair("loginStr", app.getLoginStr()));
		String aString = HttpUtil.queryStringForPost(url, formparams);
		Log.e("TTSActivity", "我的订单信息："+aString);
		return aString;
	}

	// 获取通知公告
	private String query(int num) {
		String url = app.getBASE_URL() + "/mobile.do?type=notice&tel=" + app.getTelephone() + "&loginStr="
				+ app.getLoginStr() + "&num=" + String.valueOf(num);
		return HttpUtil.queryStringForGet(url);
	}
	// 检测日志文件参数
		private String getLog() {
			String url = app.getBASE_URL() + "/mobile.do?type=applyServer&cmd=getLog&tel=" + app.getTelephone() + "&loginStr="
					+ app.getLoginStr();
			return HttpUtil.queryStringForGet(url);
		}
	// 主界面订单状态请求线程
	public class MyThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {

				mData = URLDecoder.decode(query(), "utf-8");
				mData = mData.replaceAll("&quot;", "\"");
				mData = mData.replaceAll("\u0000", "");
				JSONObject jsonObject = new JSONObject(mData);

				String result = jsonObject.getString("result");

				JSONObject obj;
				int x = -1, y = -1;
				if ("true".equals(result)) {
					JSONArray jsonArray = jsonObject.getJSONArray("dataList");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						if ("1".equals(jsonObj.getString("ISNEWORDER"))) {
							x = i;
						}
						if ("0".equals(jsonObj.getString("ISNEWORDER"))) {
							y = i;
						}
					}
					if (y != -1 && x != -1) {
						obj = jsonArray.getJSONObject(x); // 旧的对象

						old_id = obj.getString("ID").toString();
						loadingNote = obj.getString("LOADINGNOTE").toString();
						sendTo = obj.getString("SOURCEADDR").toString();
						receiveFrom = obj.getString("CUSTOMERADDR").toString();

						obj = jsonArray.getJSONObject(y); // 新的对象

						new_id = obj.getString("ID").toString();
						new_loadingNote = obj.getString("LOADINGNOTE").toString();
						app.setLoadingNote(new_loadingNote);// 当前订单号存在Location中
						status = "1";
						app.setUpload(true);
					} else if (y != -1 && x == -1) {
						obj = jsonArray.getJSONObject(y); // 新的对象
						new_loadingNote = obj.getString("LOADINGNOTE").toString();
						new_id = obj.getString("ID").toString();
						loadingNote = obj.getString("LOADINGNOTE").toString();
						app.setLoadingNote(new_loadingNote);// 当前订单号存在Location中
						sendTo = obj.getString("SOURCEADDR").toString();
						receiveFrom = obj.getString("CUSTOMERADDR").toString();
						status = "1";
						app.setUpload(true);
					} else if (y == -1 && x != -1) {
						obj = jsonArray.getJSONObject(x); // 旧的对象
						new_id = obj.getString("ID").toString();
						loadingNote = obj.getString("LOADINGNOTE").toString();
						app.setLoadingNote(loadingNote);
						sendTo = obj.getString("SOURCEADDR").toString();
						receiveFrom = obj.getString("CUSTOMERADDR").toString();
						old_id = new_id;
						status = "2";
						app.setUpload(true);
					} else if (y == -1 && x == -1) {
						status = "0";
						app.setUpload(false);
						app.setLoadingNote("");
					}
					//在主界面请求状态信息时，记录版本信息
					if(!"".equals(app.getLoadingNote())&&app.getLoadingNote() != null){
					try {
						PackageManager manager = TTSActivity.this.getPackageManager();
						PackageInfo info = manager.getPackageInfo(TTSActivity.this.getPackageName(), 0);
						WriterToFile.initData("当前版本号："+info.versionName+" 登录时间:"+GetDate.GetToday(),app.getLoadingNote());
					} catch(Exception e) {
						e.printStackTrace();
						WriterToFile.initData("当前版本号：版本号未知"+GetDate.GetToday(),app.getLoadingNote());
					}
					}
					Intent serviceIntent = new Intent(TTSActivity.this, LocationService.class);
					startService(serviceIntent);
					// 当状态信息启动时记录版本号
					try {
						PackageManager manager = TTSActivity.this.getPackageManager();
						PackageInfo info = manager.getPackageInfo(TTSActivity.this.getPackageName(), 0);
						WriterToFile.initData("当前登录版本："+info.versionName+" 登录时间:"+GetDate.GetToday(),GetDate.GetDay()+"_"+Location.getInstance().getTelephone());
					} catch(Exception e) {
						e.printStackTrace();
						WriterToFile.initData("当前登录版本：版本号未知"+GetDate.GetToday(),GetDate.GetDay()+"_"+Location.getInstance().getTelephone());
					}
					JSONArray jsonStatus = jsonObject.getJSONArray("orderStatusList");

					for (int i = 0; i < jsonStatus.length(); i++) {
						obj = jsonStatus.getJSONObject(i);
						String[] loadStatus = obj.getString("STATUS").split(",");
						if (loadStatus[0].equals("0")&&!"".equals(old_id)) {
							item001 += obj.getString("LOADINGNOTE") + ",";
						} 
						if (loadStatus[1].equals("0")&&!"".equals(old_id)) {
							item0011 += obj.getString("LOADINGNOTE") + ",";
						} 
						if (loadStatus[2].equals("0")&&!"".equals(old_id)) {
							item003 += obj.getString("LOADINGNOTE") + ",";
						} 
						if (loadStatus[3].equals("0")&&!"".equals(old_id)) {
							item0012 += obj.getString("LOADINGNOTE") + ",";
						}
					}
					if ("".equals(item001) || item001.length() == 0) {
						msg.arg1 = 1;// 到达装货工厂-灰色
					} 
					if("".equals(item003) || item003.length() == 0) {
						msg.arg2 = 3; // 到达收货工厂-灰色
					}
					if ("".equals(item0011) || item0011.length() == 0) {
						msg.arg1 = 11;//装货完成-灰色
					}
					if ("".equals(item0012) || item0012.length() == 0) {
						msg.arg2 = 12;//收货完成-灰色
					} 

					if ("1".equals(status)) {
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else if ("2".equals(status)) {
						if ("".equals(item003)) {
							msg.what = 2;
							mHandler.sendMessage(msg);
						} else if ("".equals(item0011)) {
							msg.what = 3;
							mHandler.sendMessage(msg);
						} else if ("".equals(item001)) {
							msg.what = 4;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 5;
							mHandler.sendMessage(msg);
						}
					} else if ("0".equals(status)) {
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				} else if ("false".equals(result)) {
					msg.what = -1;
					msg.obj = jsonObject.getString("msg");
					mHandler.sendMessage(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = -2;
				mHandler.sendMessage(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.what = -3;
				mHandler.sendMessage(msg);
			}
		}
	}

	// 到达装货工厂提交线程
	public class Item1Thread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			Intent serviceIntent = new Intent(TTSActivity.this, LocationService.class);
			startService(serviceIntent);// 提交时启动定位服务

			parts = item001.trim().split(",");
			try {
				String signResult = URLDecoder.decode(query(parts[0], "0"), "utf-8");
				signResult = signResult.replaceAll("&quot;", "\"");
				signResult = signResult.replaceAll("\u0000", "");

				JSONObject signObj = new JSONObject(signResult);
				if ("true".equals(signObj.getString("result"))) {
					msg.what = 1;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);

				} else {
					msg.what = -2;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);
				}

				if (signObj.getString("msg").toString().indexOf("登录超时") != -1) {// 检测登录状态
					handlersign.sendEmptyMessage(0);// msg已在队列中，登录超时另发一条消息
				}

			} catch (JSONException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	// 到达收货地点时提交线程
	public class Item3Thread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				String signResult = URLDecoder.decode(query(parts[0], "1"), "utf-8");
				signResult = signResult.replaceAll("&quot;", "\"");
				signResult = signResult.replaceAll("\u0000", "");
				JSONObject signObj = new JSONObject(signResult);
				if ("true".equals(signObj.getString("result"))) {
					msg.what = 3;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);

				} else {
					msg.what = -2;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);
				}

				if (signObj.getString("msg").toString().indexOf("登录超时") != -1) {// 检测登录状态
					handlersign.sendEmptyMessage(0);// msg已在队列中，登录超时另发一条消息
				}

			} catch (JSONException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
    //装货完成时提交线程
	public class Item11Thread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				String signResult = URLDecoder.decode(query(parts[0], "2"), "utf-8");
				signResult = signResult.replaceAll("&quot;", "\"");
				signResult = signResult.replaceAll("\u0000", "");
				JSONObject signObj = new JSONObject(signResult);
				if ("true".equals(signObj.getString("result"))) {
					msg.what = 11;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);

				} else {
					msg.what = -2;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);
				}

				if (signObj.getString("msg").toString().indexOf("登录超时") != -1) {// 检测登录状态
					handlersign.sendEmptyMessage(0);// msg已在队列中，登录超时另发一条消息
				}

			} catch (JSONException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	//收货完成时提交线程
	public class Item12Thread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				String signResult = URLDecoder.decode(query(parts[0], "3"), "utf-8");
				signResult = signResult.replaceAll("&quot;", "\"");
				signResult = signResult.replaceAll("\u0000", "");
				JSONObject signObj = new JSONObject(signResult);
				if ("true".equals(signObj.getString("result"))) {
					msg.what = 12;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);

				} else {
					msg.what = -2;
					msg.obj = signObj.getString("msg").toString();
					handlersign.sendMessage(msg);
				}

				if (signObj.getString("msg").toString().indexOf("登录超时") != -1) {// 检测登录状态
					handlersign.sendEmptyMessage(0);// msg已在队列中，登录超时另发一条消息
				}

			} catch (JSONException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				msg.what = -1;
				handlersign.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	// 主界面通知公告请求线程
	public class MyNoticeThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				notice_data = URLDecoder.decode(query(1), "utf-8");
				notice_data = notice_data.replaceAll("&quot;", "\"");
				notice_data = notice_data.replaceAll("\u0000", "");

				JSONObject notice_json = new JSONObject(notice_data);
				String notice_result = notice_json.getString("result");
				if ("true".equals(notice_result)) {
					JSONArray notice_jsonArray = notice_json.getJSONArray("dataList");
					if (notice_jsonArray.length() == 0) {
						msg.what = 1;
						mNoticeHandler.sendMessage(msg);
					} else {
						JSONObject notice_obj = notice_jsonArray.getJSONObject(0);
						notice_id = notice_obj.get("ID").toString().trim();
						msg.what = 2;
						msg.obj = notice_obj.get("TITLE");
						mNoticeHandler.sendMessage(msg);
					}
				} else {
					msg.what = 1;
					mNoticeHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.what = -1;
				mNoticeHandler.sendMessage(msg);
			}
		}
	}

	// 重新加载线程
	public class ReThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(2000);// 设置时间使其加载框慢慢停止
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			if (NetworkState.isNetworkAvailable(TTSActivity.this)) {
				msg.what = 1;
				reHandler.sendMessage(msg);
			} else {
				msg.what = 2;
				reHandler.sendMessage(msg);
			}
		}
	}
	//延时向服务器查询需要上传的log文件并逐个上传，完成后通过ckHandler恢复上传标志
	public class CheckThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(5000);// 延时检测
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			try {
				String logResult = URLDecoder.decode(getLog(), "utf-8");
				logResult = logResult.replaceAll("&quot;", "\"");
				logResult = logResult.replaceAll("\u0000", "");
				JSONObject logObj = new JSONObject(logResult);
				String log_result = logObj.getString("result");
				if ("true".equals(log_result)) {
					    //则此时说明存在log文件，则应该上传这些log文件
						String[] logstr=logObj.getString("logString").split("\\,");//以，号分隔开
						boolean isUp=true;//判断是否继续上传
						for(int j=0;isUp==true ;){
							if(j>=logstr.length){
								//表示所有存在的log文件全部上传完毕
								isUp=false;
							}else
							{
								File logfile = new File(WriterToFile.filePath+logstr[j]);
								if(!isInLogFolder(logfile)){
									j++;//不在日志目录下的文件不上传
								}else if("0".equals(FileUpload.uploadFile(logfile))){//请求上传函数
									//上传失败，直接退出，等待下次再上传。
									isUp=false;
								}else{
									j++;//继续上传下一个log文件
								}
							}
						}
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.what = 1;
		    ckHandler.sendMessage(msg);
		}
	}

	// 判断文件是否位于日志目录下
	private static boolean isInLogFolder(File file) {
		try {
			String base = new File(WriterToFile.filePath).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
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

	// 点击返回键退出系统
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出系统？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ExitSystem.getInstance().exit();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
