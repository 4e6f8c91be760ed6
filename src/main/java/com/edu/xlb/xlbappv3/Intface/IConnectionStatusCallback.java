/*
 * Callback that receives a connection status code and its message.
 */
package com.edu.xlb.xlbappv3.Intface;

public interface IConnectionStatusCallback {
	/** 连接状态改变 */
	void connectionStatusChanged(int StatusCode, String StatusMessage);

}
