/*
 * Stand-in for com.sun.net.ssl.internal.ssl.Provider, JDK 8's alias of the JDK's own JSSE provider
 * "SunJSSE", which JDK 17 no longer has. CallHttps loads it by name and adds it with
 * Security.addProvider: as it carries the name "SunJSSE", the JDK's installed JSSE provider stays in
 * place and SSLContext.getInstance("TLS", "SunJSSE") goes on to it. It provides no service itself.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", "17", "Stand-in for JDK 8's alias of the SunJSSE provider");
	}
}
