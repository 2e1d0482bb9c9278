/*
 * Tests login, logout, account switching and the announcement dialog through UnityMainActivity and
 * the local SDK server. Each login is driven by loginSdk and checked on the LoginSdkCallBack
 * message Unity gets, while server.received shows what the SDK sent. A successful login is
 * followed by the announcement dialog and a version check request.
 */
package com.alvitia.qyj3d.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.R;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.dalmeza.sdkmain.AgentApp;
import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;
import com.galbevia.game.lib.config.ServerUrls;
import com.galbevia.game.lib.util.AnnouncementDialog;
import com.galbevia.game.lib.util.SdkHelper;
import com.galbevia.game.lib.util.VersionUtil;

import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestBase {
	static final String LOGIN = SdkUnityFunction.LoginSdkCallBack;
	static final String LOGOUT = SdkUnityFunction.LogoutSdkCallBack;
	@Test
	public void login() throws Exception {
		JSONObject json = login(0);
		JSONObject sent = server.received("/Login").get(0);
		// The token the SDK sent for verification is the channel user's, and Unity gets that
		// user's uid as both userid and uid.
		assertEquals(AgentApp.mUser.token, sent.getString("token"));
		assertEquals(AgentApp.mUser.uid, json.getString("userid"));
		assertEquals(AgentApp.mUser.uid, json.getString("uid"));
		assertEquals(sent.getString("sessionid"), json.getString("sessionid"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AnnouncementDialog && dialog.isShowing());
		WebView web = dialog.findViewById(R.id.galbevia_announcement_webview);
		// The announcement page loads from the server's /Announcement url.
		assertEquals(server.url("/Announcement"), shadowOf(web).getLastLoadedUrl());
		Hosts.waitFor(() -> server.received("/Version").size() == 1);
	}

	@Test
	public void eachLoginValueGoesUnderItsOwnName() throws Exception {
		// Called directly with distinct values, so a mix-up between username, uid and sessionid
		// shows in what the server receives.
		SdkHelper.verifyLogin(game, "user1", "token1", "uid1", "session1", "", new CompleteCallback() {
			public void onComplete() {}
			public void onComplete(String json) {}
		});
		Hosts.waitFor(() -> server.received("/Login").size() == 1);
		JSONObject sent = server.received("/Login").get(0);
		assertEquals("user1", sent.getString("username"));
		assertEquals("uid1", sent.getString("uid"));
		assertEquals("session1", sent.getString("sessionid"));
	}

	@Test
	public void serverAnswersOtherThanSuccess() throws Exception {
		MockWebServer mock = new MockWebServer();
		ServerUrls.loginUrl = mock.url("/Login").toString();
		// The answers are Base64 coded, as the login replies are; the first succeeds and carries
		// an extra field x.
		mock.enqueue(coded("{\"result\":1,\"userid\":\"u1\",\"uid\":\"g1\",\"sessionid\":\"s1\",\"ext\":\"e1\",\"x\":2}"));
		mock.enqueue(coded("{\"result\":0,\"msg\":\"refused\"}"));
		mock.enqueue(coded("{result"));
		mock.enqueue(new MockResponse().setBody("error"));
		try {
			// The x field is not passed on: Unity gets only result, userid, uid, sessionid and
			// ext.
			assertEquals("{\"result\":1,\"userid\":\"u1\",\"uid\":\"g1\",\"sessionid\":\"s1\",\"ext\":\"e1\"}",
					login(0).toString());
			// The refused answer, the broken JSON and the uncoded body each end as Failure, at
			// messages 1 to 3.
			for (int i = 1; i < 4; i++) {
				game.loginSdk("");
				assertEquals(SdkUnityFunction.Failure, Hosts.message(LOGIN, i));
			}
			// the version check follows each answer the server gave
			Hosts.waitFor(() -> server.received("/Version").size() == 3);
		} finally {
			mock.shutdown();
		}
		// The mock is shut down, so nothing answers on this port and the fifth login fails too.
		ServerUrls.loginUrl = "http://127.0.0.1:" + mock.getPort() + "/Login";
		game.loginSdk("");
		assertEquals(SdkUnityFunction.Failure, Hosts.message(LOGIN, 4));
	}

	static MockResponse coded(String json) {
		return new MockResponse().setBody(Base64.getEncoder().encodeToString(json.getBytes()));
	}

	@Test
	public void testUserReplacesTheUserId() throws Exception {
		GALBEVIAUtil.testUserEnabled = true;
		try {
			// The test user id is test plus the first six characters of the device id.
			String test = "test" + VersionUtil.getDeviceId(game).substring(0, 6);
			assertEquals(test, login(0).getString("userid"));
			// the server still gets the real user
			enterScene();
			Hosts.waitFor(() -> server.received("/GameInfo").size() == 1);
			assertEquals(AgentApp.mUser.uid, server.received("/GameInfo").get(0).getString("userid"));
		} finally {
			GALBEVIAUtil.testUserEnabled = false;
		}
	}

	void enterScene() {
		game.enterSceneLog("r1", "hero", "1", "10", "2", "0", "1700000000", "guild", "s1", "server one", "100", "diamond", "");
	}

	@Test
	public void logoutThenSwitchAccount() throws Exception {
		assertTrue(game.hasLogout() && game.hasSwitchAccount());
		String uid = login(0).getString("userid");
		// After logout, the role log and the pay request still go out, but with no userid.
		game.logout();
		assertEquals(SdkUnityFunction.Success, Hosts.message(LOGOUT, 0));
		enterScene();
		game.pay("r1", "hero", "10", "s1", "server one", "6", "10", "p6", "gems", "gems", "cp-1");
		Hosts.waitFor(() -> server.received("/GameInfo").size() == 1 && server.received("/Pay").size() == 1);
		assertTrue(server.received("/GameInfo").get(0).isNull("userid"));
		assertTrue(server.received("/Pay").get(0).isNull("userid"));

		// Switching account reports a logout first, as message 1, then logs in again as the same
		// user with a new token.
		game.switchAccount();
		assertEquals(SdkUnityFunction.Success, Hosts.message(LOGOUT, 1));
		assertEquals(uid, login(1).getString("userid"));
		assertNotEquals(server.received("/Login").get(0).get("token"), server.received("/Login").get(1).get("token"));
		enterScene();
		Hosts.waitFor(() -> server.received("/GameInfo").size() == 2);
		assertEquals(uid, server.received("/GameInfo").get(1).getString("userid"));
	}

	@Test
	public void announcementButtons() throws Exception {
		login(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = dialog.findViewById(R.id.galbevia_announcement_webview);
		ProgressBar bar = dialog.findViewById(R.id.galbevia_announcement_progress);
		ShadowWebView page = shadowOf(web);
		// Progress 40 shows on the bar; at 100 the bar is hidden.
		page.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// a qq.com link opens outside
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://im.qq.com/join"));
		Intent out;
		// Skips other started activities until the ACTION_VIEW intent that carries the link.
		do {
			out = shadowOf(game).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(out.getAction()));
		assertEquals("https://im.qq.com/join", out.getDataString());
		// A link on the server's own host stays inside the page.
		assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, server.url("/Announcement?p=2")));

		// back goes back in the page, then closes
		page.setCanGoBack(true);
		// With history, back calls goBack once and the dialog stays open; without history, the
		// count stays at 1 and the dialog closes.
		dialog.findViewById(R.id.galbevia_announcement_back).performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertTrue(dialog.isShowing());
		page.setCanGoBack(false);
		dialog.findViewById(R.id.galbevia_announcement_back).performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(dialog.isShowing());

		game.switchAccount();
		login(1);
		Dialog second = ShadowDialog.getLatestDialog();
		// A new login after the switch shows a new announcement dialog, which its close button
		// hides.
		assertNotSame(dialog, second);
		second.findViewById(R.id.galbevia_announcement_close).performClick();
		assertFalse(second.isShowing());
	}
}
