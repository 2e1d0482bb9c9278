/*
 * Tests the pay order check handler against a local server: which ids it sends from the saved
 * query list, what extra fields it adds, and how an answer reports paid orders to PoolPayListener
 * and rewrites the saved list. Both tests share the preference file order_check_queryids and fetch
 * the handler through getInstance.
 */
package com.alvador.fengniao.sdk.framework;

import static com.alvitia.qyj3d.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbevia.server.SdkServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoolPayOrderConfirmHandlerTest {
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The handler reads the check url and the comma-separated queryids from this file, and writes
	 * the kept ids back to it.
	 */
	final SharedPreferences sp = app.getSharedPreferences("order_check_queryids", Context.MODE_PRIVATE);
	final List<String> paid = new ArrayList<String>();
	final PoolPayListener listener = new PoolPayListener() {
		public void onPaySuccess(String result) {
			paid.add(result);
		}
	};

	@After
	public void stop() {
		// Both tests get the handler through getInstance, so destrory runs on that shared instance
		// after each of them.
		PoolPayOrderConfirmHandler.getInstance().destrory();
	}

	@Test
	public void asksTheOrderCheckByType() throws Exception {
		final SdkServer server = new SdkServer();
		server.start();
		sp.edit().putString("orderCheckUrl", server.url("/OrderCheck")).putString("queryids", "Q1,Q2").commit();
		// This overload takes no url, yet the request still reaches the orderCheckUrl saved just
		// above.
		PoolPayOrderConfirmHandler handler = PoolPayOrderConfirmHandler.getInstance(app, 1000, 1000);
		handler.startOrderConfirmOp(listener, PoolPayOrderConfirmHandler.mQueryOrderIdType);
		// the server answers each id as not paid (state 2): none kept
		waitFor(() -> !sp.contains("queryids"));
		assertEquals("Q1,Q2", server.received("/OrderCheck").get(0).getString("queryIds"));

		// Without a type argument, the request carries a replacement object with the device id and
		// the sdk and game short names.
		handler.startOrderConfirmOp(listener);
		waitFor(() -> server.received("/OrderCheck").size() == 2);
		JSONObject replacement = server.received("/OrderCheck").get(1).getJSONObject("replacement");
		assertEquals(Installation.reportDeviceId(app), replacement.getString("di"));
		assertEquals("dalmeza", replacement.getString("sdk_simple_name"));
		assertEquals("qyj3d", replacement.getString("game_simple_name"));

		// For the confirm type, the ids come from setConfirmIdsStr and are sent as confirmIds.
		handler.setConfirmIdsStr("C1,C2");
		handler.startOrderConfirmOp(listener, PoolPayOrderConfirmHandler.mConfirmIdsType);
		waitFor(() -> server.received("/OrderCheck").size() == 3);
		assertEquals("C1,C2", server.received("/OrderCheck").get(2).getString("confirmIds"));
		assertTrue(paid.isEmpty());
		server.stop();
	}

	@Test
	public void reportsPaidAndKeepsUnknownIds() throws Exception {
		MockWebServer web = new MockWebServer();
		web.enqueue(new MockResponse().setBody("{\"P0\":{\"state\":0,\"orderId\":\"P0\"},"
				+ "\"P1\":{\"state\":1},\"P2\":{\"state\":2},\"P3\":{\"state\":3}}"));
		web.start();
		sp.edit().putString("queryids", "P0,P1,P2,P3,P4").commit();
		PoolPayOrderConfirmHandler.getInstance(app, web.url("/check").toString(), 1000, 1000)
				.startOrderConfirmOp(listener, PoolPayOrderConfirmHandler.mQueryOrderIdType);
		waitFor(() -> !paid.isEmpty());
		// Only P0 has state 0, so the listener gets a JSON array holding its object alone.
		assertEquals("[{\"state\":0,\"orderId\":\"P0\"}]", paid.get(0));
		// 1 and 2 dropped; paid, other states and ids the server left out kept
		assertEquals("P0,P3,P4", sp.getString("queryids", null));
		// The request body holds the saved ids unchanged, plus the version field.
		assertEquals("{\"queryIds\":\"P0,P1,P2,P3,P4\",\"version\":\"V1_0\"}", web.takeRequest().getBody().readUtf8());
		web.shutdown();
	}
}
