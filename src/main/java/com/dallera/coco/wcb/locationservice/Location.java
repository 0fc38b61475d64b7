/*
 * Keeps the app-wide driver session (telephone, driver id, loading note, server URL, upload
 * switches) and turns each location fix into an upload. MyLocationListenner receives a BDLocation,
 * rewrites the static text buffers under the Location.class lock and, when uploading or scanning
 * is on, calls logMsg. logMsg runs a fresh Location as a Runnable. Its run method takes the
 * buffers under the same lock, builds a JSON snapshot and clears them. It then writes log entries
 * through WriterToFile and posts the snapshot with upInfo. getInstance returns null until onCreate
 * has run, and every path that reads the session goes through it.
 */
package com.dallera.coco.wcb.locationservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dallera.coco.wcb.tools.GetDate;
import com.dallera.coco.wcb.tools.HttpUtil;
import com.dallera.coco.wcb.tools.WriterToFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Location extends Application implements Runnable {

	/**
	 * These buffers are static so the listener, which belongs to the application instance, and the
	 * separate Location objects that logMsg creates all share one set of fix data; all reads and
	 * writes happen under the Location.class lock.
	 */
	static StringBuffer latitude = new StringBuffer(256);// 纬度
	static StringBuffer longitude = new StringBuffer(256);// 经度
	static StringBuffer fixTime = new StringBuffer(256);// 定位时间
	static StringBuffer locType = new StringBuffer(256);// 定位类型
	static StringBuffer direction = new StringBuffer(256);// 行进方向的角度
	static StringBuffer addrStr = new StringBuffer(256); // 地址信息
	static StringBuffer speed = new StringBuffer(256); // 速度
	static StringBuffer province = new StringBuffer(256); // 省市区
	static StringBuffer city = new StringBuffer(256);
	static StringBuffer district = new StringBuffer(256);
	static StringBuffer spareBufferOne = new StringBuffer(256); // 备用
	static StringBuffer spareBufferTwo = new StringBuffer(256); // 备用
	
	public Thread socketThread = null; 
	public LocationClient mLocationClient = null;

	public String BASE_URL = "http://location-server.example:12380/TTS";
	public String telephone, driverId, driverName, loadingNote, password, loginStr;
	private static Location instance = null;
	/**
	 * Plain-string copies of the latest coordinates, set by the listener on the application
	 * instance; they start as "" so getLat and getLng never return null before the first fix.
	 */
	private String lat = "", lng = "";
	public boolean isDownload, isUpload, isSC, signUpload;// 设置运单下载开关、移动定位开关
	public Date timeString;
	public Vibrator mVibrator01;
	public TextView mTv;
	public MyLocationListenner myListener = new MyLocationListenner();
	private static ScreenLockLocation mScreenLockLocation = null;
	
	public boolean getIsSC() {
		return isSC;
	}

	public void setIsSC(boolean isSC) {
		this.isSC = isSC;
	}	

	public String getLoadingNote() {
		return loadingNote;
	}

	public void setLoadingNote(String loadingNote) {
		this.loadingNote = loadingNote;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static Location getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// The client is built from the application context, so it outlives any Activity.
		mLocationClient = new LocationClient(this.getApplicationContext());
		super.onCreate();
		loadingNote="";
		isDownload = false;// 运单下载开关
		isSC = false;//扫描开关
		isUpload = true;
		// Publishing the singleton here is what makes getInstance usable; any caller before
		// onCreate gets null.
		instance = this;
		signUpload = true;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public String getBASE_URL() {
		return BASE_URL;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getLoginStr() {
		return loginStr;
	}

	public void setLoginStr(String loginStr) {
		this.loginStr = loginStr;
	}

	public void setBASE_URL(String bASE_URL) {
		BASE_URL = bASE_URL;
	}

	public void setTelephone(String tel) {
		this.telephone = tel;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public Date getTimeString() {
		return timeString;
	}

	public void setTimeString(Date timeString) {
		this.timeString = timeString;
	}
	/**
	 * Starts a new upload thread and waits three seconds.
	 */
	public synchronized void logMsg() {
		if(socketThread != null && socketThread.isAlive()) {  
            socketThread.interrupt();  
        }  
        // The new Location has no attached context of its own, which is why run reaches
        // preferences and session fields through getInstance() rather than through this object.
        // Because the method is synchronized, concurrent callers queue up and each holds the lock
        // through the three-second sleep.
        socketThread = new Thread(new Location());  
        socketThread.start();
        try {  
            Thread.sleep(3*1000);  
        } catch (InterruptedException e) {  
            e.printStackTrace();  
        }
	}
	/***
	 * 接收定位返回码参数
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// This runs before the null check, so the wake lock is released even when no fix
			// arrives.
			getScreenLockLocation().releaseWackLock();
			if (location == null)
				return;
			// Clearing and refilling under the same lock that run takes means an upload never
			// reads a half-written fix.
			synchronized (Location.class) {// 与上传线程互斥读写定位缓冲区
				latitude.setLength(0);
				longitude.setLength(0);
				fixTime.setLength(0);
				locType.setLength(0);
				direction.setLength(0);
				addrStr.setLength(0);
				speed.setLength(0);
				province.setLength(0);
				city.setLength(0);
				district.setLength(0);
			
				latitude.append(location.getLatitude());
				longitude.append(location.getLongitude());
				lat = latitude.toString();
				lng = longitude.toString();
				locType.append(location.getLocType());
				// Logs the type code whether or not the fix is usable; run later sends locType as
				// received.
				writerfile(location.getLocType());
			
				// For type 66, which writerfile logs as an offline result, time, direction and
				// address stay empty, and run then sends "" for them.
				if(location.getLocType() != 66) {
					fixTime.append(location.getTime());
					direction.append(location.getDirection());
					addrStr.append(location.getAddrStr());
				}
				// Speed is only filled for GPS fixes and province/city/district only for type 161;
				// for every other type these buffers stay empty.
				if(location.getLocType() == BDLocation.TypeGpsLocation) {
					speed.append(location.getSpeed());
				} else if(location.getLocType() == 161) {
					province.append(location.getProvince());
					city.append(location.getCity());
					district.append(location.getDistrict());
				} 
			}
			// The upload is started on its own thread because logMsg sleeps for three seconds and
			// would otherwise block this callback.
			if (getInstance().isUpload || getInstance().isSC) {
				new Thread() {// 在后台启动上传线程，不阻塞定位回调
					@Override
					public void run() {
						logMsg();// 开始上传线程
					}
				}.start();
			}
		}
	}
	/**
	 * Picks a log message by type code and appends it under a name made from GetDate.GetDay() and
	 * the telephone, the same name run uses. The codes 502, 505, 601 and 602 are tested before the
	 * 501–700 range, so they get their own messages; 503, for example, falls into the generic key
	 * message. Codes matched by no branch, such as 161, log nothing.
	 */
	private void writerfile(int type) {
		if (type == BDLocation.TypeGpsLocation) {
			WriterToFile.initData("定位成功，GPS定位结果：" + GetDate.GetToday(),
					GetDate.GetDay() + "_"
							+ Location.getInstance().getTelephone());
		} else if (type == BDLocation.TypeCriteriaException) {
			WriterToFile.initData(
					"扫描整合定位依据失败。此时定位结果无效："
							+ GetDate.GetToday(), GetDate.GetDay()
							+ "_"
							+ Location.getInstance()
									.getTelephone());
		} else if (type == 63) {
			WriterToFile.initData("网络异常，没有成功向服务器发起请求。此时定位结果无效："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 65) {
			WriterToFile.initData("定位缓存的结果："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 66) {
			WriterToFile.initData("离线定位结果："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 67) {
			WriterToFile.initData("离线定位失败："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 68) {
			WriterToFile.initData(
					"网络连接失败时，查找本地离线定位时对应的返回结果："
							+ GetDate.GetToday(), GetDate.GetDay()
							+ "_"
							+ Location.getInstance()
									.getTelephone());
		} else if (type >= 162 && type <= 167) {
			WriterToFile.initData("服务端定位失败："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 502) {
			WriterToFile.initData("key参数错误："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 505) {
			WriterToFile.initData("key不存在或者非法："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 601) {
			WriterToFile.initData("key服务被开发者自己禁用："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type == 602) {
			WriterToFile.initData("key mcode不匹配："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		} else if (type >= 501 && type <= 700) {
			WriterToFile.initData("key验证失败："
					+ GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
		}
	}
	/**
	 * Returns the saved phone number from the MyUserInfo preferences, or "" if none was stored.
	 */
	private String LoadUserDate() {

		SharedPreferences settings = getSharedPreferences("MyUserInfo",
				Activity.MODE_PRIVATE);

		return settings.getString("et_phone", "");
	}
	/**
	 * Returns the saved driver id from MyUserInfo, or "" if absent.
	 */
	private String LoadDriverDate() {

		SharedPreferences settings = getSharedPreferences("MyUserInfo",
				Activity.MODE_PRIVATE);

		return settings.getString("driverID", "");
	}
	/**
	 * Stores the current time and position; returns false if the previous
	 * stored position is valid and was saved at most 30 seconds ago.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean OutPutNews(String gpsPosition) {
		boolean isSubmit = true;
		SharedPreferences settings = getSharedPreferences("MyUserInfo",
				Activity.MODE_PRIVATE);

		String time = "", lastLat = "";
		if (settings.contains("time")) {
			time = settings.getString("time", "");
		}
		if (settings.contains("lastLat")) {
			lastLat = settings.getString("lastLat", "");
		}

		// The new time and position are committed before the old ones are compared, so every call
		// overwrites the previous record even when it returns false.
		SharedPreferences.Editor editor = settings.edit();// 获取编辑器
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		editor.putString("time", df.format(new Date()).toString());
		editor.putString("lastLat", gpsPosition);
		editor.commit();
		// "4.9E-324" is how Java prints Double.MIN_VALUE; a stored value of "0" or that text
		// counts as no previous position and lets the submit go ahead.
		if (!"".equals(time) && !"".equals(lastLat) && !"0".equals(lastLat)
				&& !"4.9E-324".equals(lastLat)) {
			try {
				// Example: lastLat "30.5" saved 20 seconds ago gives a diff of 20000 ms, which is
				// at most 30000, so it returns false. If the number or date cannot be parsed, the
				// exception is caught and it returns true.
				if (Float.valueOf(lastLat) != 0) {
					Date d2 = df.parse(time);
					long diff = new Date().getTime() - d2.getTime();
					if (diff <= 30000) {
						isSubmit = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSubmit;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			synchronized (Location.class) {// 取出本次定位数据后清空缓冲区，新的定位留给下一次上传
				// These reads go through getInstance() because this object is the context-less one
				// created in logMsg.
				jsonObject.put("tel", getInstance().LoadUserDate());
				jsonObject.put("driverID", getInstance().LoadDriverDate());
				jsonObject.put("loadingNote", getInstance().loadingNote);
				try {
					if (latitude.length() != 0) {
						// A missing fix is sent as the string "0". If BDSub throws, the catch
						// below sends the raw buffer text instead.
						jsonObject.put("lat", BDSub(latitude.toString()));
						Log.i("TAG", ("lat====" + latitude.toString()));
					} else {
						jsonObject.put("lat", "0");
					}

				} catch (Exception e) {
					jsonObject.put("lat", latitude.toString());
				}
				try {
					if (longitude.length() != 0) {
						jsonObject.put("lng", BDSub(longitude.toString()));
						Log.i("TAG", ("lng====" + longitude.toString()));
					} else {
						jsonObject.put("lng", "0");
					}

				} catch (Exception e) {
					jsonObject.put("lng", longitude.toString());
				}

				try {
					if (fixTime.length() != 0) {
						// Keeps the first 19 characters of the fix time. A shorter string throws,
						// and the catch then stores the whole buffer.
						jsonObject.put("time", fixTime.substring(0, 19));
						Log.i("TAG", ("time====" + longitude.toString()));
					} else {
						jsonObject.put("time", "");
					}

				} catch (Exception e) {
					if (fixTime.length() != 0) {
						jsonObject.put("time", fixTime);
					} else {
						jsonObject.put("time", "");
					}

				}

				if (locType.length() != 0) {
					jsonObject.put("locType", locType);
				} else {
					jsonObject.put("locType", "");
				}

				if (direction.length() != 0) {
					jsonObject.put("direction", direction);
				} else {
					jsonObject.put("direction", "");
				}

				if (addrStr.length() != 0) {
					jsonObject.put("addrStr", addrStr);
					System.out.println("addrstr==================" + addrStr);
				} else
					jsonObject.put("addrStr", "");

				if (speed.length() != 0) {
					jsonObject.put("speed", speed);
				} else {
					jsonObject.put("speed", "");
				}

				if (province.length() != 0) {
					jsonObject.put("province", province);
				} else {
					jsonObject.put("province", "");
				}

				if (city.length() != 0) {
					jsonObject.put("city", city);
				} else
					jsonObject.put("city", "");

				if (district.length() != 0) {
					jsonObject.put("district", district);
				} else
					jsonObject.put("district", "");
				// put keeps the StringBuffer objects themselves, so without this round trip
				// through text the setLength(0) calls below would also empty the values held in
				// jsonObject.
				jsonObject = new JSONObject(jsonObject.toString());// 缓冲区的值先转成字符串，再清空缓冲区
				latitude.setLength(0);
				longitude.setLength(0);
				fixTime.setLength(0);
				locType.setLength(0);
				direction.setLength(0);
				addrStr.setLength(0);
				speed.setLength(0);
				province.setLength(0);
				city.setLength(0);
				district.setLength(0);
			}

				// Log writing and the upload happen outside the lock, so a new fix can refill the
				// buffers while the HTTP post is running.
				if (!"".equals(getInstance().loadingNote)
						&& getInstance().loadingNote != null) {
					WriterToFile.initData("|#|" + jsonObject.toString()
							+ "|*|", getInstance().loadingNote);
				}
				WriterToFile.initData("定位成功！" + GetDate.GetToday(),
						GetDate.GetDay() + "_"
								+ Location.getInstance().getTelephone());
				// A null loadingNote also passes this test, since "".equals(null) is false.
				// Uploads are skipped only when the note is exactly "". The server's reply from
				// upInfo is ignored.
				if (!"".equals(getInstance().loadingNote)) {
					getInstance().upInfo("|#|" + jsonObject.toString() + "|*|");
				}
		} catch (Exception e) {
			if (!"".equals(getInstance().loadingNote)
					&& getInstance().loadingNote != null) {
				WriterToFile.initData("定位失败：" + GetDate.GetToday(),
						getInstance().loadingNote);
			}

			WriterToFile.initData("定位失败：" + GetDate.GetToday(), GetDate.GetDay()+"_"
					+ Location.getInstance().getTelephone());
			e.printStackTrace();
			return;
		} finally {
			// Clears the interrupt flag that logMsg may have set on this thread when a newer
			// upload started.
			Thread.interrupted();
		}
	}

	public ScreenLockLocation getScreenLockLocation() {
		// Created lazily on first use and then kept in a static field, so every caller shares one
		// ScreenLockLocation.
		if (null == mScreenLockLocation) {
			mScreenLockLocation = new ScreenLockLocation(this);
		}
		return mScreenLockLocation;
	}
	// Trims a coordinate string that contains more than one decimal point
	public static String BDSub(String d) {
		String[] bdStr = d.split("\\.");
		String decimal = "";
		// Example: "30.123.456" splits into ["30","123","456"]; the second part keeps 3 − 2 = 1
		// character, giving "30.1". "30.5" splits into two parts and is returned unchanged. If the
		// second part is shorter than the first, substring gets a negative end and throws.
		if (bdStr.length > 2) {
			decimal = bdStr[0] + "." + bdStr[1].substring(0,(bdStr[1].length() - bdStr[0].length()));
		} else {
			decimal = d;
		}
		return decimal;
	}
	private String upInfo(String gpsPosition) {
		// Sends the wrapped JSON as the form field locationStr to BASE_URL plus
		// "/location.do?type=Location" and returns what HttpUtil.queryStringForPost returns.
		String url = getInstance().getBASE_URL() + "/location.do?type=Location";
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("locationStr", gpsPosition));
		return HttpUtil.queryStringForPost(url, formparams);
	}
}
