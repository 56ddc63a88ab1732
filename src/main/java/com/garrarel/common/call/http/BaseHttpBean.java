/*
 * Sends a POST request over HTTP or HTTPS with HttpURLConnection and keeps the whole response body
 * as one string in recvMsg, which callers read afterwards with getRecvMsg. Callers set the
 * encodings and timeouts first; they are then shared by both call methods. Every failure, whether
 * connecting, writing or reading, is logged and becomes one generic ErrorException. The HTTPS path
 * installs an SSLContext built on MyTrustManager as the JVM-wide default socket factory before it
 * connects.
 */
package com.garrarel.common.call.http;

import com.garrarel.common.exception.ErrorException;
import com.garrarel.common.pub.GarrarelConstants;
import com.garrarel.common.pub.GarrarelFun;
import com.garrarel.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.net.www.protocol.https.Handler;

public class BaseHttpBean {
	private static final Log log = LogFactory.getLog(BaseHttpBean.class);
	/**
	 * Holds the result of the last successful call. It is reset to "" only once the response
	 * stream is open, so a failed call leaves the previous value in place.
	 */
	private String recvMsg; // 接收返回结果
	/**
	 * Conversion of each response line happens only when both fromEncoding and toEncoding are
	 * non-empty; otherwise lines are kept as read.
	 */
	private String fromEncoding;
	private String toEncoding;
	/**
	 * Timeouts are in seconds and are multiplied by 1000 before use, so 30 becomes 30000 ms. A
	 * value of 0 means no timeout for HttpURLConnection.
	 */
	private int connectTimeout = GarrarelConstants.HTTP_TIMEOUT;
	private int readTimeOut = GarrarelConstants.HTTP_TIMEOUT;

	public String getRecvMsg() {
		return recvMsg;
	}

	public void setRecvMsg(String recvMsg) {
		this.recvMsg = recvMsg;
	}

	public void setFromEncoding(String fromEncoding) {
		this.fromEncoding = fromEncoding;
	}

	public void setToEncoding(String toEncoding) {
		this.toEncoding = toEncoding;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * http服务调用
	 *
	 * @throws ErrorException
	 */
	public void callHttpService(String httpUrl, String content, String contentType)
			throws ErrorException {
		HttpURLConnection httpURLConnection = null;
		try {
			long lTime = System.currentTimeMillis();
			// 定义即将连接的地址
			URL url = new URL(httpUrl);
			// 打开一个连接
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(connectTimeout * 1000);
			httpURLConnection.setReadTimeout(readTimeOut * 1000);
			// 定义请求的方法
			httpURLConnection.setRequestMethod("POST");
			// 允许向httpUrlConnection对象输入
			httpURLConnection.setDoInput(true);
			// 允许向httpUrlConnection对象输出
			httpURLConnection.setDoOutput(true);
			// 设置请求内容类型
			httpURLConnection.setRequestProperty("Content-Type", contentType);
			// println writes the content followed by the platform line separator, and closing the
			// writer ends the request body before the response is read.
			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
			printWriter.println(content);
			printWriter.close();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpURLConnection.getInputStream()));
			String strLine;
			recvMsg = "";

			// readLine strips line terminators, so a body "a\nb" is stored as "ab".
			while ((strLine = bufferedReader.readLine()) != null) {
				if (!StringUtils.isEmpty(fromEncoding) && !StringUtils.isEmpty(toEncoding)) {
					recvMsg += GarrarelFun.chgEncoding(strLine, fromEncoding, toEncoding);
				} else {
					recvMsg += strLine;
				}
			}
			bufferedReader.close();
			// Logs the elapsed milliseconds, measured from before the URL was opened.
			log.info("Request takes: " + (System.currentTimeMillis() - lTime));
			log.debug("返回信息" + recvMsg);
		} catch (Exception e) {
			log.error("出错详情：", e);
			// The connection is disconnected only on failure; on success it is left for the
			// platform to reuse or close.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			// The original cause is only logged, not attached, so callers see the same message for
			// every failure.
			throw new ErrorException("交易接口调用失败");
		}

		

	}		

	public void callHttpsService(String httpUrl, String content, String contentType)
			throws ErrorException {
		HttpsURLConnection httpsURLConnection = null;
		try {
			SSLContext sslContext = null;

			// 初始化SSLContext
			TrustManager[] trustManager = {new MyTrustManager()};
			sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManager, new SecureRandom());
			// setDefaultSSLSocketFactory is static, so this replaces the factory for every later
			// HttpsURLConnection in the JVM, not just this one.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			long lTime = System.currentTimeMillis();
			// 定义即将连接的地址
			URL url = new URL(null, httpUrl,new Handler());
			// 打开一个连接
			httpsURLConnection = (HttpsURLConnection) url.openConnection();
			httpsURLConnection.setConnectTimeout(connectTimeout * 1000);
			httpsURLConnection.setReadTimeout(readTimeOut * 1000);
			// 定义请求的方法
			httpsURLConnection.setRequestMethod("POST");
			// 允许向httpUrlConnection对象输入
			httpsURLConnection.setDoInput(true);
			// 允许向httpUrlConnection对象输出
			httpsURLConnection.setDoOutput(true);
			// 设置请求内容类型
			httpsURLConnection.setRequestProperty("Content-Type", contentType);
			PrintWriter printWriter = new PrintWriter(httpsURLConnection.getOutputStream());
			printWriter.println(content);
			printWriter.close();
			// 返回结果处理
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpsURLConnection.getInputStream()));
			String strLine;
			// From here the HTTPS path reads and joins the body exactly as callHttpService does.
			recvMsg = "";

			while ((strLine = bufferedReader.readLine()) != null) {
				if (!StringUtils.isEmpty(fromEncoding) && !StringUtils.isEmpty(toEncoding)) {
					recvMsg += GarrarelFun.chgEncoding(strLine, fromEncoding, toEncoding);
				} else {
					recvMsg += strLine;
				}
			}
			bufferedReader.close();
			log.info("Request takes: " + (System.currentTimeMillis() - lTime));
			log.debug("返回信息" + recvMsg);
		} catch (Exception e) {
			log.error("出错详情：", e);
			if (httpsURLConnection != null) {
				httpsURLConnection.disconnect();
			}
			throw new ErrorException("交易接口调用失败");
		}

		
	}

}
