/*
 * Uploads one log file through UploadUtil to uploadFile.do with an empty LoadingNote and signType
 * log. It returns "1" only when the decoded reply's result is "true"; replies that are not JSON,
 * such as "0", fall through to "0".
 */
package com.dallera.coco.wcb.tools;

import com.dallera.coco.wcb.locationservice.Location;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 上传一个日志文件，"1"表示成功，"0"表示失败
 */
public class FileUpload {
	public static String uploadFile(File file) {
		Location app = Location.getInstance();
		try {
			String result = URLDecoder.decode(UploadUtil.uploadFile(file.getPath(), app.getBASE_URL()
					+ "/uploadFile.do", "", app.getTelephone(), "log", app.getDriverId()), "utf-8");
			if ("true".equals(new JSONObject(result).getString("result"))) {
				return "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
}
