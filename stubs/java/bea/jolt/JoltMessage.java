/*
 * Stand-in for the Jolt client's bea.jolt.JoltMessage (Oracle Tuxedo Jolt, which no registry serves):
 * the fields of a call, shown by toString as NAME="value", one a line.
 */
package bea.jolt;

import java.util.LinkedHashMap;
import java.util.Map;

public class JoltMessage {
	final Map<String, String> fields = new LinkedHashMap<String, String>();

	/** The stand-in's own accessor, for bea.jolt.pool: a field's value, or null. */
	public String getValue(String pName) {
		return fields.get(pName);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			sb.append(entry.getKey()).append("=\"").append(entry.getValue()).append("\"\n");
		}
		return sb.toString();
	}
}
