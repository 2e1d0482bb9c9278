/*
 * Receives a network request's result as one string through getResult.
 */
package com.yn7725.sdk.listener;

/**
 * 网络请求结果的回调
 */
public interface NetResultListener {
	void getResult(String result);
}
