/*
 * Lets a logged-in user change their password. The screen shows the account phone number and owner
 * name from the shared application object, asks for confirmation and checks the three fields. It
 * then sends the old and new passwords to the server on a worker thread. The reply is URL-decoded,
 * has &quot; entities turned back into quotes and is parsed as JSON on the UI thread. On success
 * the new password is stored back into the application object. If the failure message reports a
 * login timeout, the activity finishes with RESULT_OK.
 */
package com.dallera.coco.wcb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends Activity {
	private Button imagegobackchangepsd, imagefinishchangepsd;
	private EditText psd_old, psd_new, psd_again;//输入旧密码，新密码，再次输入新密码
	private TextView psd_tel, psd_name;//分别代表账号和车主姓名
	// 全局应用对象，保存服务器地址和登录信息
	private Location app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把运行的Activity添加到Exitsystem集合里
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.changepsd);

		// The application object is cast to Location. LoginActivity fills its telephone, login
		// string and driver name after a login, and this screen reads them for its header and its
		// request.
		app = (Location) getApplicationContext();
		// 绑定控件
		imagegobackchangepsd = (Button) findViewById(R.id.imagegobackchangepsd);//退出按钮
		imagefinishchangepsd = (Button) findViewById(R.id.imagefinishchangepsd);//完成标志按钮
		
		View parentchangepsd =findViewById(R.id.changepsd1);
		psd_old = (EditText) parentchangepsd.findViewById(R.id.psd_old);
		psd_new = (EditText) parentchangepsd.findViewById(R.id.psd_new);
		psd_again = (EditText) parentchangepsd.findViewById(R.id.psd_again);
		View parentchangetext =findViewById(R.id.changepsd2);
		psd_tel = (TextView) parentchangetext.findViewById(R.id.psd_tel);
		psd_name = (TextView) parentchangetext.findViewById(R.id.psd_name);
		
		// The header shows the account phone number and owner name that the login stored.
		psd_tel.setText(app.getTelephone().toString());
		psd_name.setText(app.getDriverName().toString());
		
		// 返回按钮，关闭当前界面
		imagegobackchangepsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePsdActivity.this.finish();
			}
		});
		imagefinishchangepsd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ChangePsdActivity.this).setTitle("提示").setMessage("是否修改密码？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The mismatch check runs first and compares trimmed text. For example,
						// "abc " and "abc" count as equal here, but the untrimmed text is what
						// gets sent later. Two empty new-password fields pass this check and reach
						// the emptiness checks below.
						if(!psd_new.getText().toString().trim().equals(psd_again.getText().toString().trim())){
							// The error text is wrapped in a span coloured R.color.black, so the
							// setError popup shows it in that colour. The same pattern repeats for
							// each field.
							int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色
							String estring = "新密码前后输入不一致！";//错误提示信息              
							ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
							SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
							ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
							psd_new.requestFocus();              
							psd_new.setError(ssbuilder);//设置错误提示  
						}else{
							// Fields are checked in the order old, new, repeat. Only the first
							// empty one is flagged and focused.
							if (("".equals(psd_old.getText().toString())) || (psd_old.getText().length() == 0)) {
								int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色
								String estring = "旧密码不能为空";//错误提示信息              
								ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
								SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
								ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
								psd_old.requestFocus();              
								psd_old.setError(ssbuilder);//设置错误提示            
							}else if ("".equals(psd_new.getText().toString()) || (psd_new.getText().length() == 0)) {
								int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色
								String estring = "新密码不能为空";//错误提示信息              
								ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
								SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
								ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
								psd_new.requestFocus();              
								psd_new.setError(ssbuilder);//设置错误提示            
							}else if ("".equals(psd_again.getText().toString()) || (psd_again.getText().length() == 0)) {
								int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色
								String estring = "请再次输入新密码";//错误提示信息              
								ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
								SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
								ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
								psd_again.requestFocus();              
								psd_again.setError(ssbuilder);//设置错误提示            
							}else{
								// The text is captured into final strings before the thread
								// starts, so the request uses the fields as they were when "Yes"
								// was pressed.
								final String pwd = psd_old.getText().toString(), pwdNew = psd_new.getText().toString();
								// query waits for the server reply, so it runs off the UI thread
								// to keep the dialog and screen responsive.
								new Thread() {// 在后台线程请求，结果交回界面线程处理
									@Override
									public void run() {
										final String answer = query(pwd, pwdNew);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													// Decoding and then replacing &quot; turn the
													// encoded reply into parseable JSON. For example,
													// %7B&quot;result&quot; becomes {"result".
													String queryString =  URLDecoder.decode(answer,"utf-8");
													queryString = queryString.replaceAll("&quot;", "\"");//注意要用String对象来接收替换结果                      
													JSONObject jsonObject = new JSONObject(queryString);
														// result is compared as a string, not a JSON
														// boolean. "true" and "false" each take their own
														// branch, and any other value shows the generic
														// network-error toast.
														String result = jsonObject.getString("result");
														if ("true".equals(result)) {
															result = jsonObject.getString("msg");
															// The stored password in the application object
															// changes only on a "true" reply, and the value
															// comes from the new-password field.
															app.setPassword(psd_new.getText().toString());
															initToast(result);
														} else if ("false".equals(result)) {
															result = jsonObject.getString("msg");
															initToast(result);
															// A failure message containing 登录超时 ("login timed
															// out") adds a re-login toast. It then finishes the
															// screen, reporting RESULT_OK with an empty intent
															// to whichever activity started it.
															if (jsonObject.getString("msg").indexOf("登录超时")!=-1) {
																initToast("请重新登录");
																Intent resultIntent = new Intent();  
													            ChangePsdActivity.this.setResult(RESULT_OK, resultIntent);  
													            ChangePsdActivity.this.finish();
															}
														}else{
															initToast("网络出错，请稍后重试！");
														}
												} catch (JSONException e) {
													e.printStackTrace();
													initToast("网络出错，请稍后重试！");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
											}
										});
									}
								}.start();
							}
						}
						// The confirmation dialog closes right after validation or after the
						// thread starts. The server's outcome arrives later as a toast.
						dialog.dismiss();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
	/**
	 * Builds a long-duration toast from R.layout.toast, puts the message into toast_message and
	 * shows it 120 px above the bottom edge.
	 */
	private void initToast(String msg) {
	LayoutInflater inflater = getLayoutInflater();
	View toastRoot = inflater.inflate(R.layout.toast, null);
	TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
	message.setText(msg);
	Toast toastStart = new Toast(this);
	toastStart.setGravity(Gravity.BOTTOM, 0, 120);
	toastStart.setDuration(Toast.LENGTH_LONG);
	toastStart.setView(toastRoot);// 使用自定义布局显示提示信息
	toastStart.show();
	}
	@Override
	protected void onPause() {
	super.onPause();
	// The StatService onPause and onResume calls are paired so Baidu Mobile Stats can time this
	// page. Removing one breaks the page measurement.
	StatService.onPause(this);
	}

	@Override
	protected void onResume() {
	super.onResume();
	StatService.onResume(this);
	}
	/**
	 * Builds a changePsw GET URL on BASE_URL, URL-encoding the phone, login string and both
	 * passwords as UTF-8. Returns HttpUtil's raw response text.
	 */
	private String query(String pwd, String pwdNew) {
		String url = null;
		try {
			url = app.getBASE_URL()+"/mobile.do?type=changePsw&tel="
					+ URLEncoder.encode(app.getTelephone(), "utf-8")
					+ "&loginStr=" + URLEncoder.encode(app.getLoginStr(), "utf-8") +
					"&psw=" + URLEncoder.encode(pwd, "utf-8") + "&pswNew=" + URLEncoder.encode(pwdNew, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return HttpUtil.queryStringForGet(url);
	}
}
