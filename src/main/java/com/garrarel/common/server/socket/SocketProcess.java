/*
 * Serves one accepted client connection on its own thread. It reads a decimal length header, then
 * reads that many bytes of body and converts the body through GarrarelFun.chgEncoding from the
 * message encoding to the OS encoding. The body goes to the configured IMessageProcessService, and
 * the reply is converted back and written with an eight-digit byte-length prefix. Any exception is
 * logged, and the finally block closes the writer and the socket whatever happens.
 */
package com.garrarel.common.server.socket;

import com.garrarel.common.pub.GarrarelFun;
import com.garrarel.common.util.StringUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketProcess extends Thread implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(SocketProcess.class);
	private SocketConfig socketConfig;
	private Socket socket;

	public SocketProcess(SocketConfig pSocketConfig, Socket pSocket) {
		socketConfig = pSocketConfig;
		socket = pSocket;
	}

	@Override
	public void run() {
		log.info("Remote Client " + socket.getInetAddress().toString()
				+ " Connected");
		PrintWriter out = null;
		try {
			String recvMessage = null;
			String sendMessage = null;

			InputStream socketIn = socket.getInputStream();
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream(),
					socketConfig.getEncoding())), true);

			recvMessage = GarrarelFun.getReader(socketIn,
					socketConfig.getMessageSize()).trim();
			// An empty header parses to 0 through strToInt's default; non-numeric text makes
			// Integer.parseInt throw, which lands in the catch below.
			int messageLen = StringUtils.strToInt(recvMessage);
			if (messageLen < 0) {
				throw new IOException("Invalid message length [" + recvMessage
						+ "]");
			}

			log.info("RecvMessage Len = [" + messageLen + "], MessageEncoding"
					+ " = [" + socketConfig.getEncoding() + "], OsEncoding = ["
					+ socketConfig.getOsEncoding() + "]");

			recvMessage = GarrarelFun.getReader(socketIn, messageLen,
					socketConfig.getEncoding());

			log.info("RealMessageLen = ["
					+ recvMessage.getBytes(socketConfig.getEncoding()).length
					+ "]");
			// The first read can return fewer bytes than announced, so reading repeats for the
			// remaining byte count, measured in the message encoding; a body already ending in
			// </Message> stops the loop even if short.
			while (recvMessage.getBytes(socketConfig.getEncoding()).length < messageLen) {
				if (recvMessage.trim().endsWith("</Message>")) {
					break;
				}
				recvMessage += GarrarelFun
						.getReader(
								socketIn,
								messageLen
										- recvMessage
												.getBytes(socketConfig
														.getEncoding()).length,
								socketConfig.getEncoding());
			}
			recvMessage = recvMessage.trim();

			recvMessage = GarrarelFun.chgEncoding(recvMessage,
					socketConfig.getEncoding(), socketConfig.getOsEncoding());

			log.info("RecvMessage " + recvMessage);

			sendMessage = socketConfig.getMessageProcess()
					.process(recvMessage);

			log.info("OsEncoding =" + socketConfig.getOsEncoding()
					+ ", MessageEncoding = " + socketConfig.getEncoding());

			sendMessage = GarrarelFun.chgEncoding(sendMessage,
					socketConfig.getOsEncoding(), socketConfig.getEncoding());

			// Example: a reply "hello" of 5 bytes goes out as "00000005hello"; the prefix counts
			// bytes in the message encoding, and the line separator println adds is not counted.
			sendMessage = String.format("%08d", sendMessage
					.getBytes(socketConfig.getEncoding()).length)
					+ sendMessage;

			log.info("SendMessage " + sendMessage);

			out.println(sendMessage);
			out.flush();
		} catch (Exception e) {
			log.error("出错详情：", e);
		} finally {
			if (out != null) {
				out.close();
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
				log.info("释放Socket连接成功");
			}
		}
	}
}
