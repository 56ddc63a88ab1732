/*
 * Turns one received request message into the reply text that SocketProcess sends back.
 */
package com.garrarel.common.service;

public interface IMessageProcessService {
	public String process(String pMessage);
}
