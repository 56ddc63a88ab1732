/*
 * Stand-in for the Jolt client's bea.jolt.pool.DataSet (Oracle Tuxedo Jolt, which no registry serves):
 * the input fields of a pooled call.
 */
package bea.jolt.pool;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSet {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setValue(String pName, String pValue) {
		values.put(pName, pValue);
	}
}
