package com.garrarel.common.server.socket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrarel.common.call.socket.CallSocket;

import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class SocketServerTest {

	/** Sends through CallSocket; the answer after its %08d header, or null when the server closes without one. */
	private static String send(int pPort, String pMessage) throws Exception {
		CallSocket callSocket = new CallSocket();
		assertTrue(callSocket.call("127.0.0.1", pPort, 5, 10000, true, pMessage, "UTF-8"));
		try {
			InputStream inputStream = callSocket.getRecvMsg();
			// readNBytes falls short only at end of stream: the server closed without an answer.
			byte[] bHeader = inputStream.readNBytes(8);
			if (bHeader.length < 8) {
				return null;
			}
			return new String(inputStream.readNBytes(Integer.parseInt(new String(bHeader, UTF_8))), UTF_8);
		} catch (SocketException e) {
			return null;
		} finally {
			callSocket.getBaseSocketBean().destroy();
		}
	}

	private static List<Thread> workers() {
		// Live SocketProcess threads; the test reaches the server's workers only this way.
		return Thread.getAllStackTraces().keySet().stream().filter(SocketProcess.class::isInstance).collect(Collectors.toList());
	}

	@Test
	public void serverAnswersEachClientThroughTheService() throws Exception {
		SocketConfig socketConfig = new SocketConfig();
		socketConfig.setEncoding("UTF-8");
		socketConfig.setOsEncoding("UTF-8");
		socketConfig.setMessageProcess(pMessage -> "re:" + pMessage);
		SocketThread socketThread = new SocketThread(socketConfig);
		socketThread.start();
		int iPort = socketThread.getServerSocket().getLocalPort();
		try {
			for (String strMessage : new String[] { "hello", "你好，世界", "  padded  ", "\t<a>1</a>\n" }) {
				// The header is the UTF-8 byte count in 8 digits: "你好，世界" has 5 characters of 3
				// bytes, so "00000015".
				String strSend = String.format("%08d", strMessage.getBytes(UTF_8).length) + strMessage;
				assertEquals("re:" + strMessage.trim(), send(iPort, strSend));
			}
			// a header longer than the message: it ends at </Message>
			assertEquals("re:<Message>1</Message>", send(iPort, "00000099<Message>1</Message>"));
			// a header that is not a number: the connection is closed with no answer
			assertNull(send(iPort, "abcdefghhello"));
			// a client that sends a short message and closes: its worker ends
			for (Thread thread : workers()) {
				// Earlier workers must end first, so the wait below sees only the new one.
				thread.join(5000);
			}
			try (Socket socket = new Socket("127.0.0.1", iPort)) {
				// The header promises 20 bytes but only 5 follow before the socket closes.
				socket.getOutputStream().write("00000020short".getBytes(UTF_8));
				while (workers().isEmpty()) {
					Thread.sleep(10);
				}
			}
			for (Thread thread : workers()) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
			// a second server on the same port: it could not listen, and its run ends at once
			SocketConfig busyConfig = new SocketConfig();
			busyConfig.setPort(iPort);
			// run, not start: the test would hang here if it did not return.
			new SocketThread(busyConfig).run();
		} finally {
			socketThread.closeSocketServer();
		}
		socketThread.join(5000);
		assertFalse(socketThread.isAlive());
	}
}
