/*
 * Carries the settings a SocketThread is built from; Example.java fills in the port, both
 * encodings and the processor before it constructs the thread. Only messageSize has a default,
 * taken from GarrarelConstants. Port starts at 0 and the other fields at null until they are set.
 */
package com.garrarel.common.server.socket;

import com.garrarel.common.pub.GarrarelConstants;
import com.garrarel.common.service.IMessageProcessService;

/**
 * Socket服务的配置：监听端口、报文编码、系统编码、报文长度头的位数和报文处理服务
 */
public class SocketConfig {
	private int port;
	private String encoding;
	private String osEncoding;
	private int messageSize = GarrarelConstants.SOCKET_MESSAGESIZE_LEN;
	private IMessageProcessService messageProcess;

	public int getPort() {
		return port;
	}

	public void setPort(int pPort) {
		port = pPort;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String pEncoding) {
		encoding = pEncoding;
	}

	public String getOsEncoding() {
		return osEncoding;
	}

	public void setOsEncoding(String pOsEncoding) {
		osEncoding = pOsEncoding;
	}

	public int getMessageSize() {
		return messageSize;
	}

	public void setMessageSize(int pMessageSize) {
		messageSize = pMessageSize;
	}

	public IMessageProcessService getMessageProcess() {
		return messageProcess;
	}

	public void setMessageProcess(IMessageProcessService pMessageProcess) {
		messageProcess = pMessageProcess;
	}
}
