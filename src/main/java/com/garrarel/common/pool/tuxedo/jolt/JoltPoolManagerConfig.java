/*
 * Creates a SessionPoolManager in w_poolmgr when none is held, then passes it with the
 * configuration to PoolManagerConfig.startup; getSessionPoolManager returns that same field.
 */
package com.garrarel.common.pool.tuxedo.jolt;

import bea.jolt.pool.PoolManagerConfig;
import bea.jolt.pool.SessionPoolManager;

import java.util.Hashtable;

public class JoltPoolManagerConfig extends PoolManagerConfig {
	public static String startup(Hashtable<?, ?> pConfig)
			throws Exception {
		if (w_poolmgr == null) {
			w_poolmgr = new SessionPoolManager();
		}
		return PoolManagerConfig.startup(w_poolmgr, pConfig);
	}

	public static SessionPoolManager getSessionPoolManager() {
		return w_poolmgr;
	}
}
