/*
 * Stand-in for the FTP client of JDK 6 and earlier, sun.net.ftp.FtpClient, which JDK 17 replaced with an
 * abstract class of another API and no registry serves. It has only the members that
 * com.garrarel.common.ftp.FtpFileClient calls and does real FTP over java.net.Socket, with passive data
 * connections; a 4xx or 5xx reply raises IOException (but for readServerResponse, which returns the code).
 * Its package belongs to java.base, so it is compiled with --patch-module java.base=stubs/java.base into
 * target/java.base, and callers run with --patch-module java.base=target/java.base (see README.md).
 * Inside java.base it uses java.base alone.
 */
package sun.net.ftp;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;

public class FtpClient {
	private static final int FTP_PORT = 21;

	private Socket serverSocket;
	private BufferedReader serverReader;
	private OutputStream serverOutput;
	private String lastReply;
	private boolean blBinary = true;
	// the data stream of the last transfer, until its completion reply is read
	private Object pendingTransfer;

	/** Connects to FTP's port 21 of the host and reads the greeting. */
	public void openServer(String pHost) throws IOException {
		serverSocket = new Socket(pHost, FTP_PORT);
		serverReader = new BufferedReader(new InputStreamReader(serverSocket.getInputStream(), StandardCharsets.UTF_8));
		serverOutput = serverSocket.getOutputStream();
		check(readServerResponse());
	}

	public void login(String pUser, String pPassword) throws IOException {
		if (command("USER " + pUser) == 331) {
			command("PASS " + pPassword);
		}
	}

	public void binary() throws IOException {
		command("TYPE I");
		blBinary = true;
	}

	public void ascii() throws IOException {
		command("TYPE A");
		blBinary = false;
	}

	public void cd(String pDirectory) throws IOException {
		command("CWD " + pDirectory);
	}

	/** Writes the command as given: the caller ends it with CRLF. */
	public void sendServer(String pCommand) throws IOException {
		if (pendingTransfer != null) {
			// a transfer stream left open: its completion reply comes before this command's
			pendingTransfer = null;
			readServerResponse();
		}
		serverOutput.write(pCommand.getBytes(StandardCharsets.UTF_8));
		serverOutput.flush();
	}

	/** Reads one reply, of one line or several, and returns its code. */
	public int readServerResponse() throws IOException {
		String strLine = readLine();
		if (strLine.length() > 3 && strLine.charAt(3) == '-') {
			String strLast = strLine.substring(0, 3) + " ";
			while (!strLine.startsWith(strLast)) {
				strLine = readLine();
			}
		}
		lastReply = strLine;
		try {
			return Integer.parseInt(strLine.substring(0, 3));
		} catch (RuntimeException e) {
			throw new IOException("Bad FTP reply: " + strLine);
		}
	}

	public TelnetOutputStream put(String pFile) throws IOException {
		Socket dataSocket = openData("STOR " + pFile);
		TelnetOutputStream outputStream = new TelnetOutputStream(dataSocket.getOutputStream(), blBinary) {
			@Override
			public void close() throws IOException {
				super.close();
				finishTransfer(this);
			}
		};
		pendingTransfer = outputStream;
		return outputStream;
	}

	public TelnetInputStream get(String pFile) throws IOException {
		return openInput("RETR " + pFile);
	}

	public TelnetInputStream nameList(String pPath) throws IOException {
		return openInput(pPath == null || pPath.isEmpty() ? "NLST" : "NLST " + pPath);
	}

	public void closeServer() throws IOException {
		if (serverSocket != null) {
			try {
				command("QUIT");
			} finally {
				serverSocket.close();
				serverSocket = null;
			}
		}
	}

	private TelnetInputStream openInput(String pCommand) throws IOException {
		Socket dataSocket = openData(pCommand);
		TelnetInputStream inputStream = new TelnetInputStream(dataSocket.getInputStream(), blBinary) {
			@Override
			public void close() throws IOException {
				super.close();
				finishTransfer(this);
			}
		};
		pendingTransfer = inputStream;
		return inputStream;
	}

	/** Reads the completion reply of the transfer on that stream, once, if it is still unread. */
	private void finishTransfer(Object pStream) throws IOException {
		if (pendingTransfer == pStream) {
			pendingTransfer = null;
			check(readServerResponse());
		}
	}

	/** Opens a passive data connection, then sends the transfer command on the control connection. */
	private Socket openData(String pCommand) throws IOException {
		command("PASV");
		// 227 Entering Passive Mode (h1,h2,h3,h4,p1,p2): the port is p1 * 256 + p2 on the server's host
		String[] strNumbers = lastReply.substring(lastReply.indexOf('(') + 1, lastReply.indexOf(')')).split(",");
		int iPort = Integer.parseInt(strNumbers[4].trim()) * 256 + Integer.parseInt(strNumbers[5].trim());
		Socket dataSocket = new Socket(serverSocket.getInetAddress(), iPort);
		try {
			command(pCommand);
		} catch (IOException e) {
			dataSocket.close();
			throw e;
		}
		return dataSocket;
	}

	private int command(String pCommand) throws IOException {
		sendServer(pCommand + "\r\n");
		return check(readServerResponse());
	}

	private int check(int pCode) throws IOException {
		if (pCode >= 400) {
			throw new IOException(lastReply);
		}
		return pCode;
	}

	private String readLine() throws IOException {
		String strLine = serverReader.readLine();
		if (strLine == null) {
			throw new EOFException("FTP server closed the connection");
		}
		return strLine;
	}
}
