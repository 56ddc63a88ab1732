/*
 * Listens on the configured port and starts a SocketProcess thread for each accepted connection,
 * all sharing one SocketConfig. The server socket is opened in the constructor; a failure there is
 * only logged, leaving the field null so run returns at once. Calling closeSocketServer from
 * another thread makes the blocked accept throw, and the isClosed check then ends the loop.
 */
package com.garrarel.common.server.socket;

import com.garrarel.common.pub.GarrarelConstants;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketThread extends Thread implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(SocketThread.class);
	private ServerSocket serverSocket = null;
	private SocketConfig socketConfig;

	public SocketThread(SocketConfig pSocketConfig) {
		socketConfig = pSocketConfig;
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(socketConfig.getPort());

				log.info("Socket Start");
				log.info("Socket Port[" + socketConfig.getPort()
						+ "] Listening");
			}
		} catch (Exception e) {
			log.error("出错详情：", e);
		}
	}

	@Override
	public void run() {
		// serverSocket is null when the constructor could not listen on the port
		while (serverSocket != null && !this.isInterrupted() && !serverSocket.isClosed()) {
			try {
				// Errors from accept or from setting up a client are logged and the loop goes on
				// accepting.
				Socket clientSocket = serverSocket.accept();
				if ((clientSocket != null) && (clientSocket.isClosed() == false)) {
					// timeout must be set before the worker starts reading
					clientSocket.setSoTimeout(GarrarelConstants.SOCKET_TIMEOUT * 1000);
					(new SocketProcess(socketConfig, clientSocket)).start();
				}
			} catch (Exception e) {
				log.error("出错详情：", e);
			}
		}
	}

	public void closeSocketServer() {
		try {
			if (serverSocket != null && serverSocket.isClosed() == false) {
				serverSocket.close();
				log.info("Socket Close");
				log.info("Socket Port[" + socketConfig.getPort()
						+ "] Close Listening");
			}
		} catch (IOException e) {
			log.error("出错详情：", e);
		}
	}

	public ServerSocket getServerSocket() {
		return serverSocket;
	}
}
