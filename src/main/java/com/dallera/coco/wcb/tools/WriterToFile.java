/*
 * Appends UTF-8 lines, each ending in CRLF, to named files under filePath, creating the directory
 * when needed.
 */
package com.dallera.coco.wcb.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志写入 /sdcard/TTSLog/ 下的文件
 */
public class WriterToFile {
	public static String filePath = "/sdcard/TTSLog/";

	// 在文件fileName末尾追加一行
	public static synchronized void initData(String line, String fileName) {
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName), true);
			out.write((line + "\r\n").getBytes("utf-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
