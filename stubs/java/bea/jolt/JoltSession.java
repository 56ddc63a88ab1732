/*
 * Stand-in for the Jolt client's bea.jolt.JoltSession (Oracle Tuxedo Jolt, which no registry serves): a
 * TCP connection to APPADDRESS, spoken to by the stand-in server stub.tuxedo.TuxedoServer. Its wire
 * protocol is this stand-in's own, in DataOutputStream form:
 *   request: UTF service name, int field count, then UTF name and UTF value of each input field;
 *   reply:   boolean ok, then (ok) int field count and UTF name and value of each output field,
 *            or (not ok) the UTF error text.
 * Failures are unchecked, as Jolt's are.
 */
package bea.jolt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Map;

public class JoltSession {
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public JoltSession(JoltSessionAttributes pAttributes, String pUserName, String pUserRole,
			String pUserPassword, String pAppPassword) {
		String strAddress = (String) pAttributes.attributes.get("APPADDRESS");
		Integer iRecvTimeOut = (Integer) pAttributes.attributes.get("RECVTIMEOUT");
		int iPoint = strAddress.lastIndexOf(':');
		try {
			socket = new Socket(strAddress.substring(2, iPoint), Integer.parseInt(strAddress.substring(iPoint + 1)));
			if (iRecvTimeOut != null) {
				socket.setSoTimeout(iRecvTimeOut * 1000);
			}
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot open a session to " + strAddress, e);
		}
	}

	JoltMessage call(String pServiceName, JoltMessage pInputs) {
		try {
			out.writeUTF(pServiceName);
			out.writeInt(pInputs.fields.size());
			for (Map.Entry<String, String> entry : pInputs.fields.entrySet()) {
				out.writeUTF(entry.getKey());
				out.writeUTF(entry.getValue());
			}
			out.flush();
			if (!in.readBoolean()) {
				throw new IllegalStateException("Service " + pServiceName + " failed: " + in.readUTF());
			}
			JoltMessage outputs = new JoltMessage();
			for (int i = in.readInt(); i > 0; i--) {
				outputs.fields.put(in.readUTF(), in.readUTF());
			}
			return outputs;
		} catch (IOException e) {
			throw new UncheckedIOException("Call of " + pServiceName + " failed", e);
		}
	}

	public void endSession() {
		try {
			socket.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
