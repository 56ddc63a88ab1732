/*
 * Starts a socket service whose processor greets the text it receives, sends it one framed message
 * through CallSocket and prints the reply. A frame is the UTF-8 byte count as eight zero-padded
 * digits followed by the text; the reply is read back the same way.
 */
import com.garrarel.common.call.socket.CallSocket;
import com.garrarel.common.server.socket.SocketConfig;
import com.garrarel.common.server.socket.SocketThread;
import com.garrarel.common.service.IMessageProcessService;

import java.io.InputStream;

/**
 * The library's one example: a socket service of its own on a free port, one message to it through
 * CallSocket, and the answer printed.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		SocketConfig socketConfig = new SocketConfig();
		// Port 0 lets the system pick a free port; the bound port is read back from the thread's
		// server socket when calling.
		socketConfig.setPort(0);
		socketConfig.setEncoding("UTF-8");
		socketConfig.setOsEncoding("UTF-8");
		socketConfig.setMessageProcess(new IMessageProcessService() {
			public String process(String pMessage) {
				return "Hello, " + pMessage + "!";
			}
		});
		SocketThread socketThread = new SocketThread(socketConfig);
		socketThread.start();

		String strMessage = "garrarel";
		CallSocket callSocket = new CallSocket();
		// The eight-byte text "garrarel" is sent as the frame "00000008garrarel".
		if (!callSocket.call("127.0.0.1", socketThread.getServerSocket().getLocalPort(), 5, 10000, true,
				String.format("%08d", strMessage.getBytes("UTF-8").length) + strMessage, "UTF-8")) {
			throw new IllegalStateException("call failed");
		}
		InputStream inputStream = callSocket.getRecvMsg();
		// Reads the eight-digit header first, then exactly that many bytes of body.
		int iLength = Integer.parseInt(new String(inputStream.readNBytes(8), "UTF-8"));
		System.out.println(new String(inputStream.readNBytes(iLength), "UTF-8"));
		callSocket.getBaseSocketBean().destroy();
		socketThread.closeSocketServer();
	}
}
