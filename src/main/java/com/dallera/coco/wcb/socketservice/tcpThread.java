/*
 * Runs a TCP listener thread on the port given as a string, handing each accepted socket to a
 * tcpip thread in one shared ThreadGroup. stopTcp closes the ServerSocket, which makes the blocked
 * accept throw and ends run. server is assigned only inside run, so ServiceService checks it for
 * null before stopping. sendTcp separately sends hex-encoded bytes to another host.
 */
package com.dallera.coco.wcb.socketservice;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class tcpThread extends Thread {
	ServerSocket server = null;
	int serverPort;

	public tcpThread(String p) {
		serverPort = Integer.parseInt(p);
	}

	static SimpleDateFormat tempDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@Override
	public void run() {
		try {
			server = new ServerSocket(serverPort);
			server.setSoTimeout(3000);// 方法指定服务器能够等待到来连接的毫秒数,如果设置成0或者不设置,表示永远有效
			tempDate.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
			System.out.println(tempDate.format(new Date()) + " 端口:"
					+ serverPort + " 开始启动TCP/IP监听");
			ThreadGroup gp = new ThreadGroup("app-tcp" + serverPort);
			// The 3 s timeouts are swallowed and accept is retried; only another exception, such
			// as the one a closed socket raises, leaves the loop.
			while (true) {
				try {
					tcpip tcp = new tcpip(server.accept(), gp, serverPort);
					tcp.start();
				} catch (SocketTimeoutException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

	/** 关闭Tcp **/
	public void stopTcp() {
		try {
			if (!server.isClosed()) {
				server.close();
			}
			tempDate.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
			System.out.println(tempDate.format(new Date()) + " 端口:"
					+ serverPort + " 结束TCP/IP监听....");
		} catch (IOException e) {
			System.out.print(e.getMessage());
		}
	}

	/** Tcp发送数据 */
	public String sendTcp(String guest, int port, String msg) {
		// Returns "OK" on success, otherwise the exception message, with any close failure
		// appended on a new line.
		String ret = "OK";
		Socket sk = null;
		DataOutputStream out = null;
		try {
			sk = new Socket(InetAddress.getByName(guest), port);
			out = new DataOutputStream(sk.getOutputStream());
			// 向服务器端发送一条消息
			out.write(hexStringToByte(msg), 0, msg.length() / 2);
			out.flush();
			out.close();
			tempDate.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
			System.out.println(tempDate.format(new Date())
					+ " TCP发送数据:" + msg);
		} catch (Exception e) {
			ret = e.getMessage();
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ret += "\n" + ex.getMessage();
				}
			}
		}
		return ret;
	}

	// 将两个16进制字符合并为一个byte
	private static byte uniteBytes(byte src0, byte src1) {
		// Each hex character decodes to 0–15; the first is shifted into the high nibble and XORed
		// with the second, so 'A','5' gives 0xA0 ^ 0x05 = 0xA5.
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}

	public static byte[] hexStringToByte(String src) {
		int iLen = src.length() / 2;
		byte[] bytes = new byte[iLen];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < iLen; i++) {
			bytes[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
		}
		return bytes;
	}
}
