/*
 * Invokes one operation on a SOAP endpoint through Apache Axis. init stores the endpoint, the
 * operation and the timeout, and must come before call. call builds a new Service and Call each
 * time and keeps the return value for getObject.
 */
package com.garrarel.common.call.webservice;

import java.net.URL;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseWebServiceBean {

	private final static Log log = LogFactory.getLog(BaseWebServiceBean.class);

	private String endPointAddress;

	private String operationName;

	private int timeOut;
	
	private Object  object ;

	public void init(String endPointAddress, String operationName,
			int timeOut) {
		this.endPointAddress 	= endPointAddress;
		this.operationName		= operationName;
		// The timeout arrives in seconds and Axis takes milliseconds, so 30 becomes 30000.
		this.timeOut					=	timeOut * 1000;
	}

	public boolean call(Object[] obj) {

		boolean blResult	=	true;
		
		try {
			Service service = new Service();
			Call call = (Call)service.createCall();
			call.setOperationName(operationName);
			call.setTargetEndpointAddress(new URL(endPointAddress));
			call.setTimeout(timeOut);
			// The array elements are the operation's positional arguments. On failure, object
			// keeps the previous call's value.
			this.object = call.invoke(obj);
		} catch (Exception e) {
			log.error("出错详情：", e);
			blResult	=	false;
		}

		return blResult;
	}
	
	public Object getObject() {
		return object;
	}
}
