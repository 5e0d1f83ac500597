/*
 * Callback contract reporting a network request's text result or its failure.
 */
package com.yy.udbauth.nett;

public interface HttpCallBackListener {

	/**
	 * @该方法用于在网络请求的回调的时候告知已经完成
	 */
	public void onFinish(String data);
	
	/**
	 * @该方法用于错误的抛出
	 */
	public void onError(Exception e);

}
