/*
 * Gives BaseTuxedoBean's two call paths a boolean result. Each overload delegates, logs any
 * exception and returns false. getRecvMsg reads the reply the bean stored. Because one bean serves
 * both overloads, the reply should be read only after a call returned true. After a false result
 * the field may hold an earlier reply or a partly processed value.
 */
package com.garrarel.common.call.tuxedo;

import bea.jolt.pool.SessionPoolManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CallTuxedo {

	private final static Log log = LogFactory.getLog(CallTuxedo.class);

	private BaseTuxedoBean baseTuxedoBean;

	public CallTuxedo() {
		baseTuxedoBean = new BaseTuxedoBean();
	}

	public boolean call(String pAppAddress,
			int pAppPort,
			String pServicesName,
			String pXmlStr,
			String pFromEncoding,
			String pToEncoding) {
		boolean blResult = true;
		// Catching Exception also turns runtime failures from Jolt into false, since this
		// overload's callee declares no checked exceptions.
		try {
			baseTuxedoBean.callService(pAppAddress, pAppPort, pServicesName,
					pXmlStr, pFromEncoding, pToEncoding);
		}catch (Exception e) {
			blResult = false;
			log.error("出错详情：", e);
		}
		return blResult;
	}
	
	/**
	 * serverName is passed on as the pool name looked up in the manager.
	 */
	public boolean call(SessionPoolManager manager, String serverName,
			String servicesName, String sendMessage, String fromEncoding,
			String toEncoding) {
		boolean blResult = true;
		try {			
			baseTuxedoBean.callService(manager, serverName, servicesName, sendMessage, fromEncoding, toEncoding);
		} catch (Exception e) {
			blResult = false;
			log.error("出错详情：", e);
		}
		return blResult;
	}
	
	public String getRecvMsg() {
		return baseTuxedoBean.getRecvmsg();
	}
}
