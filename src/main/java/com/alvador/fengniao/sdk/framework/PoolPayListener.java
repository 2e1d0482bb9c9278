package com.alvador.fengniao.sdk.framework;

/**
 * 判单成功的回调
 */
public interface PoolPayListener {
	/**
	 * @param result 成功订单的 JSON 数组
	 */
	void onPaySuccess(String result);
}
