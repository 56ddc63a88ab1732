/*
 * Stand-in for the Jolt client's bea.jolt.JoltSessionAttributes (Oracle Tuxedo Jolt, which no registry
 * serves), with only the members this project calls: the session's attributes by name, APPADDRESS in the
 * form //host:port and the timeouts in seconds.
 */
package bea.jolt;

import java.util.HashMap;
import java.util.Map;

public class JoltSessionAttributes {
	final Map<String, Object> attributes = new HashMap<String, Object>();

	public void setString(String pName, String pValue) {
		attributes.put(pName, pValue);
	}

	public void setInt(String pName, int pValue) {
		attributes.put(pName, pValue);
	}
}
