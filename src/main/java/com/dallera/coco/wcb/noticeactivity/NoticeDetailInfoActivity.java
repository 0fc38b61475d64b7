package com.dallera.coco.wcb.noticeactivity;

import android.app.Activity;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailInfoActivity extends Activity{
	
	private Location app;
	private String notice_id = null;
	private String mData = null;
	private SimpleAdapter mAdapter;
	private final List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.notice_detail_info);
		app = (Location)getApplicationContext();
		notice_id = getIntent().getExtras().getString("notice_id");
		ListView myListView = (ListView) findViewById(R.id.listViewNotice);
		String[] mFrom = new String[] { "detail", "detail_time", "detail_content"};
		int[] mTo = new int[] { R.id.detail_notice_title, R.id.detail_notice_time, R.id.detail_notice_content};
		new Thread() {// 在后台线程请求，结果交回界面线程处理
			@Override
			public void run() {
				final String response = query();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							mData = URLDecoder.decode(response, "utf-8");
							mData = mData.replaceAll("&quot;", "\"").replaceAll("\u0000", "");
							JSONObject jsonObj = new JSONObject(mData);
							String result = jsonObj.getString("result");
							if ("true".equals(result)) {
								JSONArray jsonArry = jsonObj.getJSONArray("dataList");
								JSONObject jsonObject = jsonArry.getJSONObject(0);
								Map<String, Object> mMap = new HashMap<String, Object>();
								mMap.put("detail", jsonObject.get("TITLE"));
								mMap.put("detail_time", "发布时间："+jsonObject.get("MAKEDATE"));
								mMap.put("detail_content", jsonObject.get("CONTENT"));
								mList.add(mMap);
							}else if("false".equals(result)){
								initToast(jsonObj.getString("msg"));
							}else{
								initToast("网络出错，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							initToast("网络出错，请稍后重试！");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
		mAdapter = new SimpleAdapter(this,mList,R.layout.notice_detail_item,mFrom,mTo);
		myListView.setAdapter(mAdapter);
	}
	private void initToast(String msg){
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
    private String query(){
		String url = app.getBASE_URL()+"/mobile.do?type=noticeInfo&tel="
				+ app.getTelephone() + "&loginStr=" + app.getLoginStr()+"&id="+notice_id;
		return HttpUtil.queryStringForGet(url);
	}
}
