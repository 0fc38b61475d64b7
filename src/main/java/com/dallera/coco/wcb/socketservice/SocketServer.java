/*
 * Binds port 54322 in its constructor and then accepts connections for good, starting a tcpip
 * thread for each; a bind failure is rethrown as IllegalStateException.
 */
package com.dallera.coco.wcb.socketservice;

import java.net.ServerSocket;

public class SocketServer {
	public SocketServer() {
		ServerSocket echoServer = null;

		try {
			echoServer = new ServerSocket(54322);
		} catch (Exception e) {
			System.out.println("Can not listen to. " + e);
			throw new IllegalStateException("Can not listen to. " + e, e);
		}

		// Accept connections and handle each one on its own thread.

		boolean listening = true;
		try {
			// The loop ends only when accept throws, which is caught and printed.
			while (listening) {
				new tcpip(echoServer.accept(), new ThreadGroup("app-tcp54322"), 54322).start();
			}

		} catch (Exception e) {
			System.out.println("Error. " + e);
		}
	}
}
