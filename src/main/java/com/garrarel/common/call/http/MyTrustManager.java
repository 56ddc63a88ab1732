/*
 * Wraps the JVM's default X509 trust manager and passes certificate checks on to it. If the
 * default cannot be loaded, checks fail and no issuers are reported.
 */
package com.garrarel.common.call.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyTrustManager implements X509TrustManager {
	private X509TrustManager sunX509TrustManager;

	public MyTrustManager() {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the JVM default trust store.
			trustManagerFactory.init((KeyStore) null);
			// The first trust manager from the default algorithm is assumed to be an
			// X509TrustManager. Any failure here leaves the field null.
			sunX509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
		} catch (Exception e) {
			
		}
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// With no delegate, every chain is rejected rather than accepted.
		if (sunX509TrustManager == null) {
			throw new CertificateException("X509TrustManager not available");
		}
		sunX509TrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (sunX509TrustManager == null) {
			throw new CertificateException("X509TrustManager not available");
		}
		sunX509TrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		try {
			// Returns null instead of an empty array when no delegate exists or the delegate
			// throws.
			return sunX509TrustManager == null ? null : sunX509TrustManager.getAcceptedIssuers();
		} catch (Exception e) {
			return null;
		}
	}
}
