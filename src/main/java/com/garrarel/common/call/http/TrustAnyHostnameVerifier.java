/*
 * Accepts every host name without looking at the session, so only certificate checks apply.
 */
package com.garrarel.common.call.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAnyHostnameVerifier implements HostnameVerifier {

	public boolean verify(String hostname, SSLSession session) {
		// 直接返回true
		return true;
	}

}
