/*
 * Tests the pay flow from the game's pay calls, through the order the server records and the web
 * pay page, to the answer Unity gets on the pay callback. Each test logs in first. order() checks
 * the recorded order and the intent that opens the page. answer() builds that page and passes a
 * text to the show method of its "YNSDK" JavaScript object, and result() hands the page's result
 * back to the game and reads the Unity message. Message and order indexes count up within one
 * test, so the order of the pay calls matters.
 */
package com.alvitia.qyj3d.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.galbevia.game.lib.config.ServerUrls;
import com.yn7725.sdk.view.WebViewActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Base64;
import java.util.Scanner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {
	static final String PAY = SdkUnityFunction.SDKPayResultCallBack;
	/**
	 * Keys of the JSON that payNew takes, in step with VALUES, so NAMES[i] carries VALUES[i]; for
	 * example "amount" carries "6".
	 */
	static final String[] NAMES = {"roleId", "roleName", "roleLv", "serverId", "serverName", "amount", "exchange",
			"productId", "productName", "productDesc", "custom"};
	/**
	 * Given to pay() in this order and expected back at the server under the SENT key with the
	 * same index.
	 */
	static final String[] VALUES = {"r1", "hero", "10", "s1", "server one", "6", "60", "p6", "60 gems",
			"a bag of gems", "cp-1"};
	/** what the server receives for each of VALUES */
	static final String[] SENT = {"roleid", "rolename", "level", "serverid", "servername", "totalprice", "ratio",
			"productid", "productname", "productdes", "cporderid"};
	/**
	 * Set by loggedIn before each test and matched against the order's "userid".
	 */
	String uid;

	@Before
	public void loggedIn() throws Exception {
		uid = login(0).getString("userid");
	}

	/** Checks the order the server received (number index) and returns the pay page's start. */
	Intent order(int index) throws Exception {
		// The pay page must already have been started before the order is read.
		Intent intent = Hosts.started(game, WebViewActivity.class);
		JSONObject sent = server.received("/Pay").get(index);
		// Each SENT key must hold the VALUES entry at its index, for example "totalprice" is "6"
		// and "ratio" is "60"; the key doubles as the failure message.
		for (int i = 0; i < SENT.length; i++) {
			assertEquals(SENT[i], VALUES[i], sent.getString(SENT[i]));
		}
		// Some fields repeat values: "productprice" repeats the amount, "ext" repeats custom, and
		// "productunit" repeats the product name "60 gems".
		assertEquals("6", sent.getString("productprice"));
		assertEquals("cp-1", sent.getString("ext"));
		assertEquals(VALUES[8], sent.getString("productunit"));
		assertEquals(uid, sent.getString("userid"));
		assertTrue(intent.getStringExtra("url").startsWith(server.url("/PayPage?order=")));
		return intent;
	}

	/** The pay page opened by this start, handed this answer through its JavaScript interface. */
	static WebViewActivity answer(Intent intent, String text) throws Exception {
		// setup() runs the page through create, start and resume, so its web view and interface
		// exist before they are looked up.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		Object handler = shadowOf(view(page)).getJavascriptInterface("YNSDK");
		// The handler's class is reached by reflection, and setAccessible lets the call go through
		// even when that class is not public.
		Method show = handler.getClass().getMethod("show", String.class);
		show.setAccessible(true);
		show.invoke(handler, text);
		return page;
	}

	static WebView view(Activity page) {
		// The page's WebView is taken as the first child of its content frame.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page's result back to the game; what Unity then received (message number index). */
	String result(Intent intent, Activity page, int index) throws Exception {
		// Delivers the page's result code and intent to the game as an activity result, then reads
		// Unity's message at that index.
		shadowOf(game).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return Hosts.message(PAY, index);
	}

	void pay() {
		game.pay(VALUES[0], VALUES[1], VALUES[2], VALUES[3], VALUES[4], VALUES[5], VALUES[6], VALUES[7], VALUES[8],
				VALUES[9], VALUES[10]);
	}

	@Test
	public void payThroughThePage() throws Exception {
		pay();
		Intent intent = order(0);
		String url = intent.getStringExtra("url");
		InputStream in = new URL(url).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The +6 skips the six characters of "show('", leaving just the argument the served page
		// passes to the interface.
		WebViewActivity page = answer(intent, html.substring(html.indexOf("show('") + 6, html.indexOf("')")));
		// The page loaded exactly the url carried by the intent.
		assertEquals(url, shadowOf(view(page)).getLastLoadedUrl());
		assertEquals(SdkUnityFunction.Failure, result(intent, page, 0));
	}

	@Test
	public void payNewPaidThenCancelled() throws Exception {
		// The same eleven values as pay(), so order() can check both ways of paying.
		JSONObject json = new JSONObject();
		for (int i = 0; i < NAMES.length; i++) {
			json.put(NAMES[i], VALUES[i]);
		}
		game.payNew(json.toString());
		Intent intent = order(0);
		assertEquals(SdkUnityFunction.Success, result(intent, answer(intent, "支付成功"), 0));

		// The second order is read at index 1, and backing out of the page with no answer gives
		// Unity's second message, Failure.
		game.payNew(json.toString());
		intent = order(1);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		page.onBackPressed();
		assertEquals(SdkUnityFunction.Failure, result(intent, page, 1));

		// Text that is not valid JSON still gives a Failure, as message 2.
		game.payNew("{roleId");
		assertEquals(SdkUnityFunction.Failure, Hosts.message(PAY, 2));
	}

	@Test
	public void serverRefusalsFail() throws Exception {
		MockWebServer mock = new MockWebServer();
		ServerUrls.payUrl = mock.url("/Pay").toString();
		String[] answers = {"{\"result\":0,\"url\":\"" + server.url("/PayPage") + "\"}", "{\"result\":1}", "{result"};
		try {
			for (int i = 0; i < answers.length; i++) {
				mock.enqueue(new MockResponse().setBody(Base64.getEncoder().encodeToString(answers[i].getBytes())));
				pay();
				assertEquals(SdkUnityFunction.Failure, Hosts.message(PAY, i));
			}
		} finally {
			// The mock is shut down in finally, so a failed assertion does not leave it running.
			mock.shutdown();
		}
		// Once the mock is shut down, nothing answers at payUrl, so a fourth pay fails as message
		// 3.
		pay();
		assertEquals(SdkUnityFunction.Failure, Hosts.message(PAY, 3));
		// Drains every started intent; none names a component, so no pay page was opened.
		for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
			assertNull(next.getComponent()); // no pay page, only permission requests
		}
	}

	@Test
	public void pageAnswers() throws Exception {
		// Texts the page counts as paid, so its result is "success".
		String[] paid = {"订单支付成功", "1", server.url("/success.html?order=1")};
		// "1" counts as paid but "11" does not, so "1" is not matched as a prefix; the bare word
		// "success" and null are unpaid too.
		String[] unpaid = {"未支付", "0", "11", "success", null};
		// An intent with only the url extra is enough to build a page; no order is placed.
		Intent intent = new Intent().putExtra("url", server.url("/PayPage?order=x"));
		for (String text : paid) {
			assertEquals(text, "success", shadowOf(answer(intent, text)).getResultIntent().getStringExtra("result"));
		}
		for (String text : unpaid) {
			WebViewActivity page = answer(intent, text);
			// An unpaid answer finishes the page at once, with the result "false".
			assertTrue(page.isFinishing());
			assertEquals(text, "false", shadowOf(page).getResultIntent().getStringExtra("result"));
		}
	}
}
