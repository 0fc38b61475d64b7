/*
 * Deletes plain files in one directory last changed more than seven days ago; subdirectories are
 * left alone.
 */
package com.dallera.coco.wcb.tools;

import java.io.File;

/**
 * 清除目录下七天前的日志文件
 */
public class DeleteFile {
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
	 */
	private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

	public static void getFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File file : files) {
			if (file.isFile() && now - file.lastModified() > KEEP_MILLIS) {
				file.delete();
			}
		}
	}
}
