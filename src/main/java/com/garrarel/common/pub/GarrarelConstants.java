/*
 * Shared constants: the comma that StringUtils strips from numbers, plus Tuxedo and socket
 * settings; SOCKET_TIMEOUT is in seconds, since SocketThread multiplies it by 1000 for
 * setSoTimeout.
 */
package com.garrarel.common.pub;

public class GarrarelConstants {
	public static final String COMMA_SPLIT = ",";

	/** Tuxedo服务 **/
	public static final String TUX_TRADEPARAM = "STRING";
	public static final int TUX_IDLETIMEOUT = 600;
	public static final int TUX_SENDTIMEOUT = 600;
	public static final int TUX_RECVTIMEOUT = 600;

	/** Socket服务 **/
	public static final int SOCKET_MESSAGESIZE_LEN = 8;
	public static final int SOCKET_TIMEOUT = 600;
	public static final int HTTP_TIMEOUT = 600;
}
