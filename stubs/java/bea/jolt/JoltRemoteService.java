/*
 * Stand-in for the Jolt client's bea.jolt.JoltRemoteService (Oracle Tuxedo Jolt, which no registry
 * serves): a named service called over a JoltSession with the input fields set on it.
 */
package bea.jolt;

public class JoltRemoteService {
	private String serviceName;
	private JoltSession session;
	private JoltMessage inputs = new JoltMessage();
	private JoltMessage outputs = new JoltMessage();

	public JoltRemoteService(String pServiceName, JoltSession pSession) {
		serviceName = pServiceName;
		session = pSession;
	}

	public void setString(String pName, String pValue) {
		inputs.fields.put(pName, pValue);
	}

	/** Sends the input fields and keeps the output fields; the transaction is not used here. */
	public void call(Object pTransaction) {
		outputs = session.call(serviceName, inputs);
	}

	public JoltMessage getOutputs() {
		return outputs;
	}
}
