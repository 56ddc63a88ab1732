/*
 * Sends a string to a remote service through BEA Jolt and keeps the reply in recvMsg for
 * getRecvmsg. The first overload opens and ends its own session. The second overload borrows a
 * session from a SessionPoolManager. Both convert the request from the source encoding to the
 * target encoding before sending, and convert the reply back, with GarrarelFun.chgEncoding.
 * recvMsg is shared by both paths, so it holds whatever the most recent call last assigned.
 */
package com.garrarel.common.call.tuxedo;

import bea.jolt.JoltMessage;
import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;
import bea.jolt.pool.DataSet;
import bea.jolt.pool.Result;
import bea.jolt.pool.SessionPool;
import bea.jolt.pool.SessionPoolManager;

import com.garrarel.common.exception.ErrorException;
import com.garrarel.common.pub.GarrarelConstants;
import com.garrarel.common.pub.GarrarelFun;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseTuxedoBean {

	final static Log log = LogFactory.getLog(BaseTuxedoBean.class);

	private String recvMsg = null;

	public String getRecvmsg() {

		return recvMsg;
	}

	public void callService(String pAppAddress,
			int pAppPort,
			String pServicesName,
			String pSendMsg,
			String pFromEncoding,
			String pToEncoding) {
		// The session is opened with empty user, role and passwords.
		String strUserName = "" ;
		String strUserRole = "";
		String strUserPassword = "" ;
		String strAppPassword = "" ;
		JoltSessionAttributes jsa;

		jsa = new JoltSessionAttributes();
		// With host apphost and port 8000 the address becomes "//apphost:8000".
		jsa
				.setString("APPADDRESS", "//" + pAppAddress + ":"
						+ pAppPort);
		jsa.setInt("IDLETIMEOUT", GarrarelConstants.TUX_IDLETIMEOUT);
		jsa.setInt("SENDTIMEOUT", GarrarelConstants.TUX_SENDTIMEOUT);
		jsa.setInt("RECVTIMEOUT", GarrarelConstants.TUX_RECVTIMEOUT);
		JoltSession js = new JoltSession(jsa, strUserName, strUserRole,
				strUserPassword, strAppPassword);

		try {
			JoltRemoteService jrs = new JoltRemoteService(pServicesName, js);

			jrs.setString("STRING", GarrarelFun.chgEncoding(pSendMsg, pFromEncoding,
					pToEncoding));
			// The reply text is read from the outputs only after this call returns.
			jrs.call(null);
			JoltMessage jm = jrs.getOutputs();

			recvMsg = jm.toString();
			// keep only the text between the first and the last double quote of the output
			recvMsg = recvMsg.substring(recvMsg.indexOf('"') + 1, recvMsg
					.lastIndexOf('"'));
			recvMsg = GarrarelFun.chgEncoding(recvMsg, pToEncoding, pFromEncoding);
		} finally {
			// The session is ended on success and when an exception above is thrown.
			js.endSession();
		}
	}

	public void callService(SessionPoolManager manager, String appName,
			String servicesName, String sendMessage, String fromEncoding,
			String toEncoding) throws Exception {
		try {
			if (manager == null)
				throw new ErrorException("初始化连接池失败");

			SessionPool sessionPool = manager.getSessionPool(appName);
			if (sessionPool == null)
				throw new ErrorException("获取连接池失败");
			DataSet dataSet = new DataSet();
			dataSet.setValue("STRING", GarrarelFun.chgEncoding(sendMessage,
					fromEncoding, toEncoding));
			Result result = sessionPool.call(servicesName, dataSet, null);
			// The "" default makes recvMsg an empty string when the reply has no STRING field.
			recvMsg = (String) result.getValue("STRING", "");
			recvMsg = GarrarelFun.chgEncoding(recvMsg, toEncoding, fromEncoding);
		} catch (Exception e) {
			log.error("出错详情：", e);
			throw new ErrorException(e.toString());
		}
	}
}
