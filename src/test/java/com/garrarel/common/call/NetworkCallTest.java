/*
 * Starts a plain HTTP server and an HTTPS server on loopback with system-chosen ports, both
 * serving /echo and /soap, and finds a port nobody listens on for the failure cases. The tests
 * point CallHttp, CallHttps and CallWebService at these servers and check the replies. The HTTPS
 * server's key comes from the test PKCS12 store, which is also loaded as trust material when a
 * client has to accept that server. The servers are shared by all tests and are stopped once after
 * the class.
 */
package com.garrarel.common.call;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garrarel.common.call.http.CallHttp;
import com.garrarel.common.call.https.CallHttps;
import com.garrarel.common.call.webservice.CallWebService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** HTTP, HTTPS and SOAP calls against local servers; the HTTPS server uses the test key store. */
public class NetworkCallTest {
	/**
	 * Relative to the working directory; the same file serves as the server's key store and, in
	 * two tests, as the client's trust store.
	 */
	private static final String KEY_STORE = "target/test-classes/localhost.p12";
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static KeyStore keyStore;
	private static HttpServer httpServer;
	private static HttpsServer httpsServer;
	/**
	 * Found by binding port 0 and closing the socket again, so connections to it are refused.
	 */
	private static int iDeadPort;

	/**
	 * Sends status 200 with the body's UTF-8 byte count as its length, which can differ from the
	 * character count, then closes the exchange.
	 */
	private static void reply(HttpExchange pExchange, String pContentType, String pBody) throws IOException {
		byte[] bBody = pBody.getBytes(UTF_8);
		pExchange.getResponseHeaders().set("Content-Type", pContentType);
		pExchange.sendResponseHeaders(200, bBody.length);
		pExchange.getResponseBody().write(bBody);
		pExchange.close();
	}

	/** Answers with the request's content type and its body in upper case. */
	private static void echo(HttpExchange pExchange) throws IOException {
		String strBody = new String(pExchange.getRequestBody().readAllBytes(), UTF_8).trim();
		// For a body of "hello" sent with the default content type this answers
		// "application/x-www-form-urlencoded|HELLO".
		reply(pExchange, "text/plain", pExchange.getRequestHeaders().getFirst("Content-Type") + "|" + strBody.toUpperCase());
	}

	/** Answers an Axis RPC request with "got " and its argument. */
	private static void soap(HttpExchange pExchange) throws IOException {
		String strRequest = new String(pExchange.getRequestBody().readAllBytes(), UTF_8);
		// DOTALL lets an argument span lines, and the lazy group stops at the first closing tag;
		// the group is copied without decoding, so escaped markup in the request stays escaped in
		// the reply XML.
		Matcher matcher = Pattern.compile("<arg0[^>]*>(.*?)</arg0>", Pattern.DOTALL).matcher(strRequest);
		matcher.find();
		reply(pExchange, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body><upperResponse><upperReturn xsi:type=\"xsd:string\">got " + matcher.group(1)
				+ "</upperReturn></upperResponse></soapenv:Body></soapenv:Envelope>");
	}

	@BeforeClass
	public static void startServers() throws Exception {
		keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream inputStream = new FileInputStream(KEY_STORE)) {
			keyStore.load(inputStream, PASSWORD);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, PASSWORD);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// The server side needs only key managers; null trust managers and a null random source
		// select the defaults.
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// HttpsServer is a subclass of HttpServer, so both servers get the same handlers in one
		// loop.
		for (HttpServer server : new HttpServer[] { httpServer, httpsServer }) {
			server.createContext("/echo", NetworkCallTest::echo);
			server.createContext("/soap", NetworkCallTest::soap);
			server.start();
		}
		try (ServerSocket serverSocket = new ServerSocket(0)) {
			iDeadPort = serverSocket.getLocalPort();
		}
	}

	@AfterClass
	public static void stopServers() {
		httpServer.stop(0);
		httpsServer.stop(0);
	}

	@Test
	public void callHttpPostsWithTheContentType() {
		CallHttp callHttp = new CallHttp();
		String strUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/echo";
		assertTrue(callHttp.call(strUrl, "hello", "", ""));
		assertEquals("application/x-www-form-urlencoded|HELLO", callHttp.getRecvMsg());
		assertTrue(callHttp.call(strUrl, "hello", "UTF-8", "UTF-8", "text/xml"));
		assertEquals("text/xml|HELLO", callHttp.getRecvMsg());
		assertFalse(callHttp.call("http://127.0.0.1:" + iDeadPort + "/echo", "hello", "", ""));
	}

	/**
	 * Points the JVM-wide trust store at the test store so CallHttp's default TLS setup accepts
	 * the server; the earlier value is put back in finally.
	 */
	@Test
	public void callHttpPostsOverHttpsTrustingTheJvmTrustStore() throws Exception {
		String strTrustStore = System.getProperty("javax.net.ssl.trustStore");
		System.setProperty("javax.net.ssl.trustStore", KEY_STORE);
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		// This socket accepts TCP connections but never answers the TLS handshake, so the call can
		// only end through the timeouts set with setCallTimeOut.
		try (ServerSocket silentServer = new ServerSocket(0)) {
			CallHttp callHttp = new CallHttp();
			// With empty encodings and no content type the request goes out form-encoded, as the
			// echoed header shows.
			assertTrue(callHttp.call("https://localhost:" + httpsServer.getAddress().getPort() + "/echo", "secure", "", ""));
			assertEquals("application/x-www-form-urlencoded|SECURE", callHttp.getRecvMsg());
			callHttp.setCallTimeOut(1, 1);
			// The handshake stalls until the timeout, and call reports it as false instead of
			// throwing.
			assertFalse(callHttp.call("https://127.0.0.1:" + silentServer.getLocalPort() + "/", "secure", "", ""));
		} finally {
			System.clearProperty("javax.net.ssl.trustStorePassword");
			if (strTrustStore == null) {
				System.clearProperty("javax.net.ssl.trustStore");
			} else {
				System.setProperty("javax.net.ssl.trustStore", strTrustStore);
			}
		}
	}

	@Test
	public void callHttpsSendsAUtf8Form() {
		// A LinkedHashMap keeps "a" before "name", so the form body has a fixed order to compare
		// against.
		Map<String, String> postParams = new LinkedHashMap<String, String>();
		postParams.put("a", "1");
		postParams.put("name", "名");
		CallHttps callHttps = new CallHttps();
		// The value "名" arrives as its percent-encoded UTF-8 bytes, and the declared charset is
		// part of the content type.
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8|A=1&NAME=%E5%90%8D",
				callHttps.sendData("http://127.0.0.1:" + httpServer.getAddress().getPort() + "/echo", postParams));
		// On a refused connection sendData yields null.
		assertNull(callHttps.sendData("http://127.0.0.1:" + iDeadPort + "/echo", postParams));
	}

	@Test
	public void enableSslLetsTheClientTrustTheGivenManagers() throws Exception {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		HttpPost httpPost = new HttpPost("https://localhost:" + httpsServer.getAddress().getPort() + "/echo");
		httpPost.setEntity(new StringEntity("trusted"));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// After enableSSL with trust managers built from the test store, the same request
		// succeeds; StringEntity's default content type is what the echo sends back.
		new CallHttps().enableSSL(httpClient, null, trustManagerFactory.getTrustManagers());
		assertEquals("text/plain; charset=ISO-8859-1|TRUSTED", EntityUtils.toString(httpClient.execute(httpPost).getEntity()));
		// A fresh client keeps the default trust and rejects the server's certificate during the
		// handshake.
		assertThrows(SSLException.class, () -> new DefaultHttpClient().execute(httpPost));
	}

	@Test
	public void callWebServiceInvokesTheOperation() {
		CallWebService callWebService = new CallWebService();
		// The third argument packs the path, the operation name and a further number, separated by
		// "|".
		assertTrue(callWebService.call("127.0.0.1", httpServer.getAddress().getPort(), "/soap|upper|10", "<a>x</a>"));
		assertEquals("got <a>x</a>", callWebService.getRecvMsg());
		assertFalse(callWebService.call("127.0.0.1", iDeadPort, "/soap|upper|10", "<a>x</a>"));
	}
}
