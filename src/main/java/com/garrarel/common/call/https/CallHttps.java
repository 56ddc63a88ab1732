/*
 * Posts form parameters with Apache HttpClient and returns the response body, and can register an
 * HTTPS scheme built from given key and trust managers. enableSSL builds the socket factory
 * through initSSLSocketFactory, which first calls getVendorType to set providerType and then picks
 * the JSSE provider class from it. providerType is instance state rewritten on each call.
 */
package com.garrarel.common.call.https;

import com.garrarel.common.exception.ErrorException;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CallHttps {

	private static final Log log = LogFactory.getLog(CallHttps.class);
	/**
	 * 1 selects the alternate JSSE provider class; 0 selects SunJSSE.
	 */
	private int providerType = 0;

	public String sendData(String postUrl, Map<String, String> postParams) {
		// A new client is made for each call, and its connection manager is shut down in finally.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String body = null;
		try {
			log.info("Create HttpPost: " + postUrl);
			HttpPost httpPost = new HttpPost(postUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> keySet = postParams.keySet();
			// Each map entry becomes one form field, in the key set's iteration order.
			for (String key : keySet) {
				nameValuePairs.add(new BasicNameValuePair(key, postParams.get(key)));
			}
			log.info("Set UTF-8 form Entity to httppost");
			// Parameters are URL-encoded as UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpclient.execute(httpPost);
			log.info("Get Response From Http Server..");
			HttpEntity httpEntity = httpResponse.getEntity();
			log.info("Response Status: " + httpResponse.getStatusLine());
			String charset = EntityUtils.getContentCharSet(httpEntity);
			log.info("Charset: " + charset);
			// The body is returned whatever the status code, which is only logged. Any exception
			// leaves body null, so null is the failure signal.
			body = EntityUtils.toString(httpEntity);
			log.info("Body: " + body);
		} catch (Exception e) {
			log.error("出错详情：", e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return body;
	}

	public void enableSSL(HttpClient httpClient, KeyManager[] clientKey, TrustManager[] clientTrustmanager) {
		SSLSocketFactory sslSocketFactory = null;
		try {
			if (clientKey == null) {
				sslSocketFactory = initSSLSocketFactory(null, clientTrustmanager);
			} else {
				sslSocketFactory = initSSLSocketFactory(clientKey, clientTrustmanager);
			}
			// The browser-compatible verifier checks the certificate host name, allowing wildcards
			// to match subdomains.
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			// Registers https on port 443 in the given client's scheme registry. If building the
			// factory fails, the error is only logged and the registry is unchanged.
			Scheme scheme = new Scheme("https", sslSocketFactory, 443);
			httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
		} catch (Exception e) {
			log.error("出错详情：", e);
		}
	}

	private SSLSocketFactory initSSLSocketFactory(KeyManager[] keyManager, TrustManager[] trustManager)
			throws ErrorException {
		SSLSocketFactory sslSocketFactory = null;
		log.info("initSSLSocketFactory start...");
		// Must run first, because providerType decides which provider branch follows.
		this.getVendorType();
		try {
			SSLContext sslContext = null;
			if (this.providerType == 1) {
				Class classType = Class.forName("com.ibm.jsse2.IBMJSSEProvider2");
				// Security.addProvider returns -1 and changes nothing if a provider with that name
				// is already installed, so repeated calls are harmless.
				Security.addProvider((Provider) classType.newInstance());
				sslContext = SSLContext.getInstance("TLS", "IBMJSSE2");
			} else {
				Class classType = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
				Security.addProvider((Provider) classType.newInstance());
				sslContext = SSLContext.getInstance("TLS", "SunJSSE");
			}
			// A null SecureRandom lets the context use its default source of randomness.
			sslContext.init(keyManager, trustManager, null);
			sslSocketFactory = new SSLSocketFactory(sslContext);
			log.info("initSSLSocketFactory end.");
		} catch (Exception e) {
			log.error("出错详情：", e);
			throw new ErrorException("init SSL env error: - " + e.getLocalizedMessage());
		}
		return sslSocketFactory;
	}

	private int getVendorType() {
		String jvmVendor = System.getProperty("java.vm.vendor");
		log.info("Current Jvm Vendor Is :[" + jvmVendor + "]");
		// Only an exact match on the JVM vendor property sets type 1; every other vendor gets 0.
		if (jvmVendor.equals("IBM Corporation")) {
			this.providerType = 1;
		} else
			this.providerType = 0;
		log.info("Current Jvm Vendor Type Is :[" + providerType + "]");
		return providerType;
	}

}
