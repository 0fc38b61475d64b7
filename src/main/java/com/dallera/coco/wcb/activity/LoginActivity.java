/*
 * Signs a driver in by checking the phone and password fields and sending them to the checkLogin
 * endpoint on a worker thread. The worker parses the decoded JSON reply and stores the login
 * string, driver ID and driver name in the shared application object. It reports the outcome to a
 * UI-thread Handler with codes 1 (success), -1 (server rejection) or -2 (parse or encoding error).
 * On success the activity opens TTSActivity, saves login details to SharedPreferences and
 * finishes. If a password was saved, startup fills the fields and starts the same login thread
 * automatically.
 */
package com.dallera.coco.wcb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.ExitSystem;
import com.dallera.coco.wcb.tools.HttpUtil;
import com.dallera.coco.wcb.tools.PrintAlertUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	private Button btn_login;
	private EditText et_phone, et_pwd;
	private ProgressDialog loadingDialog = null;
	/**
	 * The Handler is built in onCreate on the UI thread, so messages posted by MyThread are
	 * handled there.
	 */
	private Handler mHandler = null;
	/**
	 * MyThread writes this field on a successful reply, and SaveUserDate reads it after the
	 * success message arrives.
	 */
	private String driverID = "";//司机ID
	private Location app;//用于封装网络访问地址
	/**
	 * This preferences file holds the keys et_phone, driverID, isSave and et_pwd.
	 */
	public static final String PREFS_NAME = "MyUserInfo";//SharedPreferences文件名
	private CheckBox login_check, login_count_check;//记住密码以及自动登录复选框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.login);
		
		app = (Location) getApplication();//获取全局应用对象
		
		//接收到网络服务器数据后执行的方法
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every branch falls through to dismissing loadingDialog. Only login() creates
				// that dialog, so it is still null when LoadUserDate started the thread.
				if (msg.what == 1) {//登录成功
					Intent intent = new Intent(LoginActivity.this, TTSActivity.class);
					startActivity(intent);
					// Saving happens after the worker has set driverID, so the stored ID belongs
					// to this login.
					SaveUserDate();
					StatService.onEvent(LoginActivity.this, "login", app.getTelephone(), 1);
					LoginActivity.this.finish();
				}else if(msg.what == -1){//登录失败，显示服务器返回的信息
					// For code -1, obj carries the server's msg text that MyThread put there.
					String result = msg.obj.toString();
					initToast(result);
				}else if(msg.what == -2){//网络出错，请稍候重试！
					initToast("暂时无法连接服务器，请稍后重试");
				}
				PrintAlertUtil.dismissDialog(loadingDialog);
				
				super.handleMessage(msg);
			}
		};
		initView();// 自动登录线程会用到mHandler，故在其后初始化
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		login_check = (CheckBox) findViewById(R.id.login_checkbox);
		login_count_check = (CheckBox) findViewById(R.id.login_count_checkbox);
		LoadUserDate();
	
		btn_login = (Button) findViewById(R.id.btn_login);
		// 为登录按钮添加点击事件
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getText() returns an Editable, so equals("") on it is false. The length() == 0
				// test is what actually catches an empty field.
				if (("".equals(et_phone.getText())) || (et_phone.length() == 0)) {
					int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色  
					String estring = "请输入手机号";//错误提示信息              
					ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
					et_phone.requestFocus();              
					et_phone.setError(ssbuilder);
					PrintAlertUtil.dismissDialog(loadingDialog);
				} else if ("".equals(et_pwd.getText()) || (et_pwd.length() == 0)) {
					int ecolor = getResources().getColor(R.color.black);// 指定设置error提示信息字体颜色             
					String estring = "请输入密码";//错误提示信息              
					ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);              
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);              
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);              
					et_pwd.requestFocus();              
					et_pwd.setError(ssbuilder);
					PrintAlertUtil.dismissDialog(loadingDialog);
				} else{
					// 开始创建线程登陆
					login();
				}
			}
		});
	}
	
	/**
	 * The progress dialog is created before the thread starts, so the handler has a dialog to
	 * close when the reply arrives.
	 */
	private void login() {
		// 显示正在等待的进度框
		loadingDialog = PrintAlertUtil.showDialog(LoginActivity.this, "正在登陆...");
		new MyThread().start();
	}
	// 接收服务器传递过来的数据
	public class MyThread extends Thread {
		@Override
		public void run() {
			// Each run sends a single Message, and its what code selects the handler branch.
			Message msg = new Message();
			String tel = et_phone.getText().toString().trim();
			String psw = et_pwd.getText().toString().trim();
			try {
				//对从网址取得的数据进行解码，保证读取数据不出现乱码
				String queryString = URLDecoder.decode(LoginActivity.this.query(tel,psw),"utf-8");
				queryString = queryString.replaceAll("&quot;", "\"");//注意要用String对象来接收替换结果                      
				JSONObject jsonObject = new JSONObject(queryString);
				
				String result = jsonObject.getString("result");
				// A message is sent only when result is exactly "true" or "false".
				if ("true".equals(result)) {
					// Login state goes into the application object before the success message, so
					// ChangePsdActivity can later read the login string and driver name.
					app.setLoginStr(jsonObject.getString("loginStr"));
					app.setDriverId(jsonObject.getString("driverID"));
					driverID = jsonObject.getString("driverID").toString();
					app.setDriverName(jsonObject.getString("driverName"));
					msg.what = 1;//读取数据成功
					mHandler.sendMessage(msg);
				} else if (result.equals("false")) {
					msg.what = -1;//登录失败
					msg.obj = jsonObject.getString("msg");
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = -2;//网络出错，请稍候重试！
				mHandler.sendMessage(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.what = -2;//网络出错，请稍候重试！
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// 访问服务器获取数据
	private String query(String tel, String psw) throws UnsupportedEncodingException {
		// Before building the URL, the trimmed phone and password are stored in the application
		// object whether or not the login succeeds.
		app.setTelephone(et_phone.getText().toString().trim());
		app.setPassword(psw);
		String url = app.getBASE_URL()+"/mobile.do?type=checkLogin&tel="
				+ URLEncoder.encode(tel, "utf-8") + "&psw=" + URLEncoder.encode(psw, "utf-8");
		return HttpUtil.queryStringForGet(url);
	}
	/**
	 * Shows the same custom toast as the password screen: layout R.layout.toast, long duration,
	 * 120 px above the bottom edge.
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
	StatService.onPause(this);
	}

	@Override
	protected void onResume() {
	super.onResume();
	StatService.onResume(this);
	}
	
	//*** SharedPreferences中保存数据，以便下次自动填充 */
	private void SaveUserDate() {  
	    // 实例化SharedPreferences对象
	    SharedPreferences sp = getSharedPreferences(PREFS_NAME,  
	            Activity.MODE_PRIVATE);  
	    // 实例化SharedPreferences.Editor对象
	    SharedPreferences.Editor spEd = sp.edit();  
	    // 用putString的方法保存数据  
	    spEd.putString("et_phone", et_phone.getText().toString());  
	    // driverID starts as "" and holds a value only after a "true" reply has been parsed.
	    spEd.putString("driverID", driverID);  
	  
	    // With "remember password" unchecked, isSave becomes false and the stored password is
	    // blanked. The next launch then neither fills the field nor logs in automatically.
	    if (login_check.isChecked()) {  
	        spEd.putBoolean("isSave", true);  //这个键值保存是否保存了密码，为是，下次加载密码文本框有东西
	        spEd.putString("et_pwd", et_pwd.getText().toString());  // 登录密码     
	    } else {  
	        spEd.putBoolean("isSave", false);  
	        spEd.putString("et_pwd", "");
	    }  
	    // 提交所有保存的数据
	    spEd.commit();  
	}  
	
	//*** 获取SharedPreferences中保存的数据，以便自动填充 */
	private void LoadUserDate() {  
	    // 实例化SharedPreferences对象
	    SharedPreferences sp = getSharedPreferences(PREFS_NAME,  
	            Activity.MODE_PRIVATE);  
	    // 使用getString方法获得value，注意第2个参数是value的默认值
	    String username = sp.getString("et_phone", "");
	    et_phone.setText(username);
	  
	    // Automatic login needs both isSave set to true and a non-empty stored password.
	    if (sp.getBoolean("isSave", false)) {  // 判断是否保存了密码
	        // 获取密码信息
	        String userpassword = sp.getString("et_pwd", "");  
	        if (!"".equals(userpassword)) {
	            et_pwd.setText(userpassword);  
	            // 将是否保存密码复选框、自动登录复选框选为默认选中状态  
	            login_check.setChecked(true);  
	            login_count_check.setChecked(true); 
	            
	            // Starts the thread directly, bypassing login(), so no progress dialog appears.
	            // mHandler already exists because onCreate builds it before calling initView.
	            new MyThread().start(); 
	        }
	    }  
	}
}
