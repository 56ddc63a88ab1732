/*
 * Runs a stub Tuxedo server on a free port with one service, LENGTH, that answers its input
 * followed by "/" and the input's length. CallTuxedo then calls it over a new session, through a
 * Jolt session pool started from a Hashtable of settings, and at a port nobody listens on. A
 * failed call shows up as false from call, not as an exception.
 */
package com.garrarel.common.call.tuxedo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrarel.common.pool.tuxedo.jolt.JoltPoolManagerConfig;

import java.net.ServerSocket;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.tuxedo.TuxedoServer;

public class CallTuxedoTest {
	private static TuxedoServer tuxedoServer;

	@BeforeClass
	public static void startServer() throws Exception {
		tuxedoServer = new TuxedoServer(0);
		// the service works in ISO-8859-1: it sees each byte of the caller's UTF-8 text as a character
		tuxedoServer.register("LENGTH", pText -> pText + "/" + pText.length());
		tuxedoServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		tuxedoServer.close();
	}

	@Test
	public void callOnANewSession() {
		CallTuxedo callTuxedo = new CallTuxedo();
		// "中文" is six UTF-8 bytes; read as ISO-8859-1 they make six characters, so the service
		// answers the text plus "/6", and converting back restores "中文".
		assertTrue(callTuxedo.call("127.0.0.1", tuxedoServer.getPort(), "LENGTH", "中文", "UTF-8", "ISO-8859-1"));
		assertEquals("中文/6", callTuxedo.getRecvMsg());
	}

	@Test
	public void callThroughASessionPool() throws Exception {
		Hashtable<String, String> config = new Hashtable<String, String>();
		config.put("appname", "POOL");
		config.put("appaddress", "//127.0.0.1:" + tuxedoServer.getPort());
		// The pool is registered under its appname, POOL, which the call below uses to pick it.
		JoltPoolManagerConfig.startup(config);
		CallTuxedo callTuxedo = new CallTuxedo();
		assertTrue(callTuxedo.call(JoltPoolManagerConfig.getSessionPoolManager(), "POOL", "LENGTH", "中文", "UTF-8", "ISO-8859-1"));
		assertEquals("中文/6", callTuxedo.getRecvMsg());
		// Asking for a pool name that was never started makes the call fail.
		assertFalse(callTuxedo.call(JoltPoolManagerConfig.getSessionPoolManager(), "NONE", "LENGTH", "x", "UTF-8", "UTF-8"));
	}

	@Test
	public void serverNotListeningFailsTheCall() throws Exception {
		int iDeadPort;
		try (ServerSocket serverSocket = new ServerSocket(0)) {
			iDeadPort = serverSocket.getLocalPort();
		}
		assertFalse(new CallTuxedo().call("127.0.0.1", iDeadPort, "LENGTH", "x", "UTF-8", "UTF-8"));
	}
}
