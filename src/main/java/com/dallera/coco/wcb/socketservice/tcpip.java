/*
 * Serves one accepted client connection: reads up to 512 bytes per pass, decodes them as GB2312,
 * logs them, and acts on the command framed between "|#|" and "|*|". "getLog&name" uploads a file
 * from /sdcard/TTSLog and logs the outcome; "upTrue" and "upFalse" set the flag on the Location
 * singleton. After each pass an urgent byte probes the connection, and any exception closes the
 * socket and ends the thread.
 */
package com.dallera.coco.wcb.socketservice;

import com.dallera.coco.wcb.locationservice.Location;
import com.dallera.coco.wcb.tools.FileUpload;
import com.dallera.coco.wcb.tools.GetDate;
import com.dallera.coco.wcb.tools.WriterToFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class tcpip extends Thread {
	int timeOutMin;
	DataInputStream in;
	DataOutputStream out;
	private Socket client;
	String ip;
	int serverPort;
	static SimpleDateFormat tempDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public tcpip() {
		timeOutMin = 5;
	}

	public tcpip(Socket clt, ThreadGroup gp, int p) {
		super(gp, "tgp-tcp" + p);
		timeOutMin = 5;
		this.client = clt;
		serverPort = p;
		try {
			client.setTcpNoDelay(true);// 禁用 Nagle 算法
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	public void run() {
		byte[] readBuffer;
		int numBytes = 0;
		String str;
		String tcpStr;
		Date dt = new Date();
		try {
			// 循环读取消息,并用紧急数据探测连接是否仍然存活
			while (true) {
				try {
					ip = client.getInetAddress().toString();
					String s = client.getInetAddress() + "_" + client.getPort();
					in = new DataInputStream(client.getInputStream());
					readBuffer = new byte[512];
					// A return of -1 at end of stream skips parsing; the loop then leaves only
					// when sendUrgentData or a later call throws.
					numBytes = in.read(readBuffer);
					if (numBytes > 0) {
						str = new String(readBuffer, 0, numBytes, "gb2312");
						tcpStr = str;
						WriterToFile.initData("接收到客户端消息："+tcpStr, GetDate.GetDay());
						try {
							// For "|#|upTrue|*|", fm is 0 and ed is 9, so substring(3, 9) yields
							// "upTrue".
							int fm = tcpStr.indexOf("|#|");
							int ed = tcpStr.indexOf("|*|", fm + 1);
							if (tcpStr.length() > 0 && fm >= 0 && ed > 0) {
								tcpStr = tcpStr.substring(fm + 3, ed);
								// "getLog&a.txt" splits into ["getLog", "a.txt"]; a bare "getLog"
								// has no news[1], and that exception is caught just below and
								// printed.
								String[] news = tcpStr.split("\\&");
								if (news[0].equals("getLog")) {
									File logDir = new File("/sdcard/TTSLog");
									File logFile = new File(logDir, news[1]);
									String result = null;
									// Names that resolve outside the log directory leave result
									// null, which is logged as a failed upload.
									if (isInsideDir(logDir, logFile)) {
										result = FileUpload.uploadFile(logFile);
									}
									if("1".equals(result)){
										WriterToFile.initData("上传日志成功："+GetDate.GetToday(), GetDate.GetDay());
									}else{
										WriterToFile.initData("上传日志失败："+GetDate.GetToday(), GetDate.GetDay());
									}
								}
								if (tcpStr.equals("upTrue")) {
									Location.getInstance().setIsSC(true);
								} else if (tcpStr.equals("upFalse")) {
									Location.getInstance().setIsSC(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Waits 1 ms, then sends urgent byte 255; on a broken connection this throws
					// and the catch below closes the socket.
					sleep(1);
					client.sendUrgentData(255);
				} catch (Exception e) {
					tempDate.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
					try {
						if (client != null) {
							client.close();
						}
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException ex) {
						// 关闭失败时忽略
					}
					break;
				}
			}
		} finally {
			this.interrupt();
		}
	}

	/** 获取Tcp Client Socket对象 */
	public Socket getClient() {
		return client;
	}

	/**
	 * Compares canonical paths with a trailing separator, so "../x" or a sibling such as
	 * "/sdcard/TTSLogX" does not count as inside.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * 功能：字节流转换为16进制字符串
	 */
	public final static String bytesToHexString(byte[] bArray) {
		// Each byte becomes two uppercase hex digits, padded with 0, so 0x0A gives "0A" and -1
		// gives "FF".
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	// 将两个16进制字符合并为一个byte
	private static byte uniteBytes(byte src0, byte src1) {
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}

	public static byte[] hexStringToByte(String src) {
		// An odd-length input drops its last character; each pair goes through uniteBytes as high
		// then low nibble.
		int iLen = src.length() / 2;
		byte[] bytes = new byte[iLen];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < iLen; i++) {
			bytes[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
		}
		return bytes;
	}
}
