/*
 * Stand-in for the Jolt client's bea.jolt.pool.Result (Oracle Tuxedo Jolt, which no registry serves):
 * the output fields of a pooled call.
 */
package bea.jolt.pool;

import bea.jolt.JoltMessage;

public class Result {
	private JoltMessage outputs;

	Result(JoltMessage pOutputs) {
		outputs = pOutputs;
	}

	public Object getValue(String pName, Object pDefaultValue) {
		String strValue = outputs.getValue(pName);
		return strValue == null ? pDefaultValue : strValue;
	}
}
