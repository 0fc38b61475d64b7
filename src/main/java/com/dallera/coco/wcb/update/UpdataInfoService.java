/*
 * Fetches the version JSON with a GET to the URL held in a string resource and copies it into an
 * UpdataInfo.
 */
package com.dallera.coco.wcb.update;

import android.content.Context;

import com.dallera.coco.wcb.tools.HttpUtil;

import org.json.JSONObject;

/**
 * 从服务器读取版本信息
 */
public class UpdataInfoService {
	private Context context;

	public UpdataInfoService(Context context) {
		this.context = context;
	}

	// stringId为版本信息地址的字符串资源
	public UpdataInfo getUpdataInfo(int stringId) throws Exception {
		String path = context.getResources().getString(stringId);
		// A reply that is not JSON or lacks any of the four keys throws JSONException to the
		// caller, so no partial UpdataInfo is returned.
		JSONObject json = new JSONObject(HttpUtil.queryStringForGet(path));
		UpdataInfo info = new UpdataInfo();
		info.setVersion(json.getString("version"));
		info.setUrl(json.getString("url"));
		info.setDescription(json.getString("description"));
		info.setUpdateStatus(json.getString("status"));
		return info;
	}
}
