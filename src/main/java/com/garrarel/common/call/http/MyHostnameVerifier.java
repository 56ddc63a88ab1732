/*
 * Accepts a host only when the URL host name equals the peer host recorded in the SSL session.
 */
package com.garrarel.common.call.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

	
	public boolean verify(String urlHostName, SSLSession session) {
	
		return urlHostName.equals(session.getPeerHost());
	}

}
