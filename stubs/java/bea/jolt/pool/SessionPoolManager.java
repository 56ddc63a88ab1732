/*
 * Stand-in for the Jolt client's bea.jolt.pool.SessionPoolManager (Oracle Tuxedo Jolt, which no registry
 * serves): the session pools by name, filled by PoolManagerConfig.startup.
 */
package bea.jolt.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionPoolManager {
	final Map<String, SessionPool> pools = new ConcurrentHashMap<String, SessionPool>();

	/** The pool of that name, or null. */
	public SessionPool getSessionPool(String pName) {
		return pools.get(pName);
	}
}
