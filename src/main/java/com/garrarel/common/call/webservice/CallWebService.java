/*
 * Splits a pipe-separated service descriptor into path, operation and timeout, builds an http
 * endpoint from the host and port, and runs BaseWebServiceBean with the XML string as the only
 * argument. getRecvMsg returns the reply's text.
 */
package com.garrarel.common.call.webservice;

import com.garrarel.common.util.StringUtils;

public class CallWebService {

	private BaseWebServiceBean baseWebServiceBean;
	
	public CallWebService() {
		this.baseWebServiceBean	=	new BaseWebServiceBean();
	}

	public boolean call(String pCallAddress,
			int pCallPort, 
			String pServiceName, 
			String pXmlStr) {
		    boolean	 blResult			= true;	 

		    // service info format: path|operation|timeout
		    String[]	strServiceInfo
=    pServiceName.split("\\|");
		    
		    String	strEndPointAddress
		    											=	"http://"+ pCallAddress +":"+ pCallPort +strServiceInfo[0];  
		    
		    String	strOperationName
		    											= 	strServiceInfo[1];
		    
		    int			iTimeOut
		    											=	StringUtils.strToInt(strServiceInfo[2]);

		    this.baseWebServiceBean.init(strEndPointAddress, strOperationName, iTimeOut);
		    
		    blResult	=	this.baseWebServiceBean.call(new Object[]{ pXmlStr });
		    
		    return blResult;
	}

	public String getRecvMsg() {
		// Throws NullPointerException when no call has yet returned a value.
		return this.baseWebServiceBean.getObject().toString();
	}

}
