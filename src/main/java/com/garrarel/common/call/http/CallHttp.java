/*
 * Wraps one BaseHttpBean and turns its exception-based calls into a true/false result. The URL
 * prefix chooses the HTTP or HTTPS path, and the response stays in the bean for getRecvMsg.
 */
package com.garrarel.common.call.http;

import com.garrarel.common.exception.ErrorException;
import com.garrarel.common.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * http方式调用包装类
 */
public class CallHttp {

	private static final Log log = LogFactory.getLog(CallHttp.class);
	private BaseHttpBean baseHttpBean;

	public CallHttp() {
		baseHttpBean = new BaseHttpBean();
	}

	/**
	 * Both values are in seconds, because the bean multiplies them by 1000.
	 */
	public void setCallTimeOut(int connectTimeout, int readTimeOut) {
		baseHttpBean.setConnectTimeout(connectTimeout);
		baseHttpBean.setReadTimeout(readTimeOut);
	}

	public String getRecvMsg() {
		return baseHttpBean.getRecvMsg();
	}

	/**
	 * 
	 * @param pUpValue
	 *            请求的报文
	 * @param fromEncoding
	 *            返回信息原编码
	 * @param toEncoding
	 *            返回信息目标编码
	 * @return 调用成功返回true
	 */
	public boolean call(String url, String pUpValue, String fromEncoding, String toEncoding) {
		// Passing "" makes the five-argument overload fall back to the form-urlencoded content
		// type.
		return call(url, pUpValue, fromEncoding, toEncoding, "");
	}

	/**
	 * 
	 * @param pUpValue
	 *            请求的报文
	 * @param fromEncoding
	 *            返回信息原编码
	 * @param toEncoding
	 *            返回信息目标编码
	 * @param contentType
	 *            请求内容类型，为空时使用application/x-www-form-urlencoded
	 * @return 调用成功返回true
	 */
	public boolean call(String url, String pUpValue, String fromEncoding, String toEncoding, String contentType) {
		// Both null and "" select the default content type.
		if (StringUtils.isEmpty(contentType)) {
			contentType = "application/x-www-form-urlencoded";
		}

		try {
			baseHttpBean.setFromEncoding(fromEncoding);
			baseHttpBean.setToEncoding(toEncoding);
			if (url.startsWith("https")) {
				baseHttpBean.callHttpsService(url, pUpValue, contentType);
			} else {
				baseHttpBean.callHttpService(url, pUpValue, contentType);
			}
			baseHttpBean.setRecvMsg(baseHttpBean.getRecvMsg());
		} catch (ErrorException e) {
			log.error("出错详情：", e);
			return false;
		}
		return true;
	}

}
