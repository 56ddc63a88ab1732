/*
 * Stand-in for the Oracle Tuxedo server behind Jolt, which is not rebuilt: it listens on a port and runs
 * the services registered with it by name on the STRING field, answering an unknown service with an
 * error. It speaks the wire protocol of the Jolt stand-in in bea.jolt (see bea.jolt.JoltSession).
 * Start it with: TuxedoServer server = new TuxedoServer(port); server.register(name, text -> answer);
 * server.start(); and stop it with close().
 */
package stub.tuxedo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public class TuxedoServer extends Thread {
	private ServerSocket serverSocket;
	private Map<String, UnaryOperator<String>> services = new ConcurrentHashMap<String, UnaryOperator<String>>();

	/** Listens on the port (0 for a free one); start() begins answering. */
	public TuxedoServer(int pPort) throws IOException {
		serverSocket = new ServerSocket(pPort);
		setDaemon(true);
	}

	public void register(String pServiceName, UnaryOperator<String> pService) {
		services.put(pServiceName, pService);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket pSocket) {
		try (Socket socket = pSocket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				String strServiceName;
				try {
					strServiceName = in.readUTF();
				} catch (EOFException e) {
					return;
				}
				String strValue = null;
				for (int i = in.readInt(); i > 0; i--) {
					String strName = in.readUTF();
					String strFieldValue = in.readUTF();
					if (strName.equals("STRING")) {
						strValue = strFieldValue;
					}
				}
				UnaryOperator<String> service = services.get(strServiceName);
				if (service == null) {
					out.writeBoolean(false);
					out.writeUTF("No such service: " + strServiceName);
				} else {
					out.writeBoolean(true);
					out.writeInt(1);
					out.writeUTF("STRING");
					out.writeUTF(service.apply(strValue));
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}
}
