/*
 * Accepts every host name, whatever the session holds.
 */
package com.garrarel.common.call.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAnyHostnameVerifier implements HostnameVerifier {

	/**
	 * 直接返回true
	 * @return true
	 */
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}

}
