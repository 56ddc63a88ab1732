/*
 * A checked exception that only carries a message string, passed unchanged to Exception.
 */
package com.garrarel.common.exception;

public class ErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 抛出程序运行异常信息，接受参数为String类型
	 *
	 * @param pErrMsg
	 *            说明具体的异常信息
	 */
	public ErrorException(String pErrMsg) {
		super(pErrMsg);
	}
}
