/*
 * Stand-in for the Jolt client's bea.jolt.pool.SessionPool (Oracle Tuxedo Jolt, which no registry
 * serves): each call runs on a session of its own to the pool's address, ended after the call.
 */
package bea.jolt.pool;

import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;

import java.util.Map;

public class SessionPool {
	private String appAddress;

	SessionPool(String pAppAddress) {
		appAddress = pAppAddress;
	}

	/** Calls the service with the data set's fields; failures are unchecked. The transaction is not used. */
	public Result call(String pServiceName, DataSet pDataSet, Object pTransaction) {
		JoltSessionAttributes attributes = new JoltSessionAttributes();
		attributes.setString("APPADDRESS", appAddress);
		JoltSession session = new JoltSession(attributes, "", "", "", "");
		try {
			JoltRemoteService service = new JoltRemoteService(pServiceName, session);
			for (Map.Entry<String, String> entry : pDataSet.values.entrySet()) {
				service.setString(entry.getKey(), entry.getValue());
			}
			service.call(pTransaction);
			return new Result(service.getOutputs());
		} finally {
			session.endSession();
		}
	}
}
