/*
 * Sends one POST whose body holds four text parts and then the file's bytes. Each part is
 * introduced by --BOUNDARY, and --BOUNDARY-- closes the body. The method returns the trimmed UTF-8
 * body on HTTP 200, "0" on any other status, and 网络异常 when an I/O error occurs.
 */
package com.dallera.coco.wcb.tools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以multipart/form-data方式上传文件，返回服务器的应答
 */
public class UploadUtil {
	private static final String BOUNDARY = "----TTSUploadBoundary";
	private static final String LINE_END = "\r\n";

	public static String uploadFile(String filePath, String requestURL, String loadingNote,
			String tel, String signType, String driverId) {
		String res = "0";
		try {
			File file = new File(filePath);
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The header names the boundary without dashes; every part line in the body prefixes
			// it with --.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, "LoadingNote", loadingNote);
			writeField(out, "tel", tel);
			writeField(out, "signType", signType);
			writeField(out, "driverID", driverId);
			// The file part carries the file's own name and a generic octet-stream type; its bytes
			// follow the blank line unchanged.
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END
					+ LINE_END).getBytes("utf-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// This CRLF ends the file data before the closing boundary, whose trailing -- marks
			// the end of the body.
			out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("utf-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The same 1024-byte buffer and len are reused to read the response.
				while ((len = input.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				input.close();
				res = body.toString("utf-8").trim();
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			res = "网络异常";
		}
		return res;
	}

	private static void writeField(DataOutputStream out, String name, String value)
			throws IOException {
		out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + name
				+ "\"" + LINE_END + LINE_END + value + LINE_END).getBytes("utf-8"));
	}
}
