/*
 * Stand-in for the Jolt client's bea.jolt.pool.PoolManagerConfig (Oracle Tuxedo Jolt, which no registry
 * serves): startup creates in the manager one pool named by the table's "appname" entry for the address
 * in its "appaddress" entry (//host:port).
 */
package bea.jolt.pool;

import java.util.Hashtable;

public class PoolManagerConfig {
	protected static SessionPoolManager w_poolmgr;

	public static String startup(SessionPoolManager pManager, Hashtable<?, ?> pConfig) {
		String strAppName = (String) pConfig.get("appname");
		String strAppAddress = (String) pConfig.get("appaddress");
		pManager.pools.put(strAppName, new SessionPool(strAppAddress));
		return "Session pool " + strAppName + " started for " + strAppAddress;
	}
}
