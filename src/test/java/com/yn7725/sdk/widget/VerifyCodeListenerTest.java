/*
 * Checks which toast VerifyCodeListener.getResult shows for each answer: a fixed text for result
 * 1, the server's msg for result 0, and a fixed error text for input that is not JSON.
 */
package com.yn7725.sdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeListenerTest {
	/**
	 * The dialog builder only exists so the listener can be built; the tests look at toasts alone.
	 */
	final VerifyCodeListener listener = new VerifyCodeListener(new AlertDialog.Builder(RuntimeEnvironment.getApplication()));

	@Test
	public void sentToast() {
		listener.getResult("{\"result\":1,\"msg\":\"ok\"}");
		assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failureToasts() {
		listener.getResult("{\"result\":0,\"msg\":\"手机号不正确\"}");
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		listener.getResult("<html>502</html>");
		assertEquals("json数据异常", ShadowToast.getTextOfLatestToast());
		// other results and empty answers show nothing
		listener.getResult("{\"result\":2}");
		listener.getResult("");
		// Two toasts come from the result-0 and non-JSON answers above; a third would mean result
		// 2 or the empty string had shown one too.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
