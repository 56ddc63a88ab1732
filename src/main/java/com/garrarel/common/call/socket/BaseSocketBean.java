/*
 * Opens one TCP connection, writes a single line of text to it and hands back the socket's input
 * stream so the caller can read the reply. init must run first, because send, getInputStream and
 * destroy all work on the socket it creates. destroy closes whatever writer, stream and socket
 * have been set, in that order. Connect, encoding and close failures are logged and rethrown as
 * ErrorException carrying the exception's text.
 */
package com.garrarel.common.call.socket;

import com.garrarel.common.exception.ErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseSocketBean {

	private final static Log log = LogFactory.getLog(BaseSocketBean.class);
	private Socket socket;
	private InputStream inputStream;
	private PrintWriter printWriter;

	public void init(String pServerAdress, 
											int pServerPort,
											int socketLinger,
											int recvTimeOut,
											boolean blTcpNoDelay) throws ErrorException {

		try {
			socket = new Socket();
			// The linger value is in seconds and makes close wait up to that long for unsent data.
			// recvTimeOut is in milliseconds, so a read on the returned stream throws
			// SocketTimeoutException after that long; 0 waits without limit.
			socket.setSoLinger(true, socketLinger);
			socket.setSoTimeout(recvTimeOut);
			socket.setTcpNoDelay(blTcpNoDelay);
			SocketAddress socketAddress = new InetSocketAddress(pServerAdress,pServerPort);
			socket.connect(socketAddress);
		} catch (IOException e) {
			log.error("出错详情：", e);
			throw new ErrorException("初始化Socket连接出错,错误信息：" + e.toString());
		}
	}

	public void destroy() throws ErrorException {

		// Closing the writer closes the socket's output stream, and with java.net.Socket that also
		// closes the socket, so the later closes act on an already closed socket.
		if (printWriter != null) {
			printWriter.close();
		}

		if (inputStream != null) {
			// If this close throws, the method leaves before the socket close below.
			try {
				inputStream.close();
			} catch (IOException e) {
				log.error("出错详情：", e);
				throw new ErrorException("释放InputStream出错," + "错误信息："
						+ e.toString());
			}
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				log.error("出错详情：", e);
				throw new ErrorException("释放Socket连接出错," + "错误信息："
						+ e.toString());
			}
		}
	}

	public void send(String pSendMsg, String pEncoding) throws ErrorException {

		try {
			// Each send wraps a new writer around the socket's output stream, and only the latest
			// one is kept for destroy. An unknown encoding name raises
			// UnsupportedEncodingException, an IOException, so it is reported here. println ends
			// the message with the platform line separator.
			printWriter = new PrintWriter(new OutputStreamWriter(socket
					.getOutputStream(), pEncoding), true);
			printWriter.println(pSendMsg);
			printWriter.flush();
		} catch (IOException e) {
			log.error("出错详情：", e);
			throw new ErrorException("发送Socket消息出错,错误信息：" + e.toString());
		}
	}

	public InputStream getInputStream() throws IOException {
		// The stream is kept so destroy can close it.
		inputStream = socket.getInputStream();
		return inputStream;
	}

}
