/*
 * Logs role report outcomes: onComplete without arguments marks a network failure, and
 * onComplete(result) logs the server's answer.
 */
package com.galbevia.game.lib.util;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;

/**
 * 角色信息上报的回调，只记日志
 */
class DataReportCallback implements CompleteCallback {

	@Override
	public void onComplete() {
		GALBEVIAUtil.logDebug("网络异常 角色信息上报失败");
	}

	@Override
	public void onComplete(String result) {
		GALBEVIAUtil.logDebug("角色信息上报结果 = " + result);
	}
}
