/*
 * Runs the app end to end under Robolectric: the launcher leads to the splash, and the splash to
 * UnityMainActivity. The test then plays Unity's calls for login, a role log, a payment through
 * the pay web page and exit, waiting each time for the matching Unity callback. Every step waits
 * through Hosts, so a missing start or message fails at its timeout.
 */
package com.alvitia.qyj3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.game.GALBEVIALaunchActivity;
import com.galbevia.game.lib.util.GALBEVIASplashActivity;
import com.galbevia.server.SdkServer;
import com.yn7725.sdk.view.WebViewActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the hosts' part (the SDK server on this machine, the device, Unity) around the
 * app. Run with: mvn -q test -Dtest=Start -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// Hosts.serve points the SDK urls at the local server before any activity starts; the
		// finally block stops it even when a step fails.
		SdkServer server = Hosts.serve(new SdkServer());
		try {
			// the launcher: channel animation, then the splash after 2 s
			Activity launch = Robolectric.buildActivity(GALBEVIALaunchActivity.class).setup().get();
			Intent splashIntent = Hosts.started(launch, GALBEVIASplashActivity.class);
			Activity splash = Robolectric.buildActivity(GALBEVIASplashActivity.class, splashIntent).setup().get();
			// Advancing the main looper five seconds lets the splash animation finish and start
			// the game.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Intent gameIntent = Hosts.started(splash, UnityMainActivity.class);
			final UnityMainActivity game = Robolectric.buildActivity(UnityMainActivity.class, gameIntent).setup().get();
			System.out.println("reached " + game.getClass().getName());
			// Waits for the first SdkInitCallBack message, which shows the game activity
			// initialized the SDK.
			Hosts.message(SdkUnityFunction.SdkInitCallBack, 0);

			// Unity plays
			game.loginSdk("");
			Hosts.message(SdkUnityFunction.LoginSdkCallBack, 0);
			game.enterSceneLog("r1", "hero", "1", "10", "2", "0", "1700000000", "guild", "s1", "server one", "100", "diamond", "");
			game.pay("r1", "hero", "10", "s1", "server one", "6", "10", "p6", "60 diamonds", "60 diamonds", "cp-1");
			Intent payIntent = Hosts.started(game, WebViewActivity.class);
			WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, payIntent).setup().get();
			// the pay page's script: hand its answer to the page's JavaScript interface
			InputStream in = new URL(payIntent.getStringExtra("url")).openStream();
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// The answer is the text between show(' and the next '); the + 6 skips the six
			// characters of show('.
			String answer = html.substring(html.indexOf("show('") + 6, html.indexOf("')"));
			WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			// Calls the page's YNSDK interface by reflection, as the page script would, then hands
			// the pay page's result back to the game's onActivityResult.
			Object handler = shadowOf(view).getJavascriptInterface("YNSDK");
			Method show = handler.getClass().getMethod("show", String.class);
			show.setAccessible(true);
			show.invoke(handler, answer);
			shadowOf(game).receiveResult(payIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
			Hosts.message(SdkUnityFunction.SDKPayResultCallBack, 0);
			game.exitGame();
			Hosts.message(SdkUnityFunction.SdkEitSuccessCallBack, 0);
		} finally {
			server.stop();
		}
	}
}
