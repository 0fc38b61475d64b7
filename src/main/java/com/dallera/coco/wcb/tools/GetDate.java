/*
 * Formats the current moment in the default time zone with one of three patterns, using a fresh
 * SimpleDateFormat on each call.
 */
package com.dallera.coco.wcb.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：日志文件名、日志时间、提交时间
 */
public class GetDate {
	// 日期，用于日志文件名
	public static String GetDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// 日期和时间，用于日志内容
	public static String GetToday() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 提交时间，直接拼在网址中，不含空格
	public static String GetTime() {
		// Fourteen digits from year to second, so these strings sort in time order.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
