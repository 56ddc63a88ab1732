/*
 * Turns the connect-and-send steps of one BaseSocketBean into a boolean result, and exposes that
 * bean so the caller can read the reply and release the connection. The expected order is call,
 * then getRecvMsg to read, then getBaseSocketBean().destroy().
 */
package com.garrarel.common.call.socket;

import com.garrarel.common.exception.ErrorException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CallSocket {

	private Log log = LogFactory.getLog(CallSocket.class);
	private BaseSocketBean baseSocketBean = new BaseSocketBean();
	
	public boolean call(String pServerIp, 
											int pServerPort,
											int socketLinger,
											int recvTimeOut,
											boolean blTcpNoDelay,
											String pSendMsg, 
											String pEncoding) {
		// Stays true unless init or send throws. The ErrorException is only logged, not rethrown.
		boolean blResult = true;
		try {
			baseSocketBean.init(pServerIp, pServerPort,socketLinger,recvTimeOut,blTcpNoDelay);
			baseSocketBean.send(pSendMsg, pEncoding);
		} catch (ErrorException e) {
			blResult = false;
			log.error("[CallSocket]: 调用Socket通信出错，错误信息：" + e.toString());
		}

		return blResult;
	}	

	/**
	 * Only usable after a call that returned true, because before that the bean has no connected
	 * socket.
	 */
	public InputStream getRecvMsg() throws IOException {
		return baseSocketBean.getInputStream();
	}
	
	public BaseSocketBean getBaseSocketBean(){
		return this.baseSocketBean;
	}
}
