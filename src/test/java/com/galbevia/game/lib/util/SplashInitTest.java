/*
 * Tests GALBEVIASplashActivity and SDK activation against the app's meta data. meta() edits the
 * package manager's live package info, so the next activity built reads the change. Splash off
 * goes straight to the game, no meta data gives the landscape image, and splash on shows the image
 * for the orientation and starts the game within 3 s. Activation sends meta-data values and a
 * device id, and each bad activation answer makes Unity hear "failure".
 */
package com.galbevia.game.lib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.game.lib.config.ServerUrls;
import com.galbevia.server.SdkServer;

import java.time.Duration;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashInitTest {

	private static Bundle meta() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The mutable package info is the one later activities read, so changes here take effect
		// without rebuilding the app.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	private static void assertStartsGame(Activity from) {
		// The next started activity must be the game, and the caller must be finishing.
		assertEquals(UnityMainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	@Test
	public void splashOffGoesToTheGameAtOnce() throws Exception {
		meta().putBoolean("isGALBEVIAGameSplash", false);
		GALBEVIASplashActivity splash = Robolectric.buildActivity(GALBEVIASplashActivity.class).setup().get();
		// With the splash off, no image view is set.
		assertNull(splash.splashImage);
		assertStartsGame(splash);
	}

	@Test
	public void withoutMetaDataTheSplashShowsTheLandscapeAsset() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Meta data removed entirely; the splash then uses the landscape image.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		GALBEVIASplashActivity splash = Robolectric.buildActivity(GALBEVIASplashActivity.class).setup().get();
		Drawable image = splash.splashImage.getDrawable();
		assertTrue(image.getIntrinsicWidth() > image.getIntrinsicHeight());
	}

	@Test
	public void splashFadesTheOrientationsAssetThenGoesToTheGame() throws Exception {
		meta().putBoolean("isGALBEVIAGameSplash", true);
		// Both orientations are run in one test, each with a new splash and 3 s of idle time.
		for (boolean landscape : new boolean[] {true, false}) {
			meta().putBoolean("isScreenOrientation", landscape);
			GALBEVIASplashActivity splash = Robolectric.buildActivity(GALBEVIASplashActivity.class).setup().get();
			Drawable image = splash.splashImage.getDrawable();
			assertEquals(landscape, image.getIntrinsicWidth() > image.getIntrinsicHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertStartsGame(splash);
		}
	}

	@Test
	public void activationCarriesTheMetaData() throws Exception {
		// The game id is stored as an int but sent as the string "4321", while the version stays a
		// number.
		meta().putInt("GALBEVIA_GAMEID", 4321);
		meta().putString("GALBEVIA_CHANNELTYPE", "chX");
		meta().putInt("YNSDKCHANNEL_VERSION", 7);
		SdkServer server = Hosts.serve(new SdkServer());
		try {
			Robolectric.buildActivity(UnityMainActivity.class).setup();
			assertEquals("success", Hosts.message("InitSdkCallBack", 0));
			JSONObject data = server.received("/Activate").get(0);
			assertEquals("4321", data.getString("gameid"));
			assertEquals("chX", data.getString("channel"));
			assertEquals(7, data.getInt("own_channel_version"));
			assertFalse(data.getString("deviceid").isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unityHearsFailureForEachBadActivationAnswer() throws Exception {
		SdkServer server = Hosts.serve(new SdkServer());
		MockWebServer mock = new MockWebServer();
		// The first answer is Base64 with result 0, the second is plain JSON with result 1, and
		// the third gets no answer at all.
		mock.enqueue(new MockResponse().setBody(Base64.getEncoder().encodeToString("{\"result\":0,\"msg\":\"off\"}".getBytes("UTF-8"))));
		mock.enqueue(new MockResponse().setBody("{\"result\":1}"));
		try {
			UnityMainActivity game = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
			// The first init runs against the SdkServer and succeeds; only then is activateUrl
			// pointed at the mock.
			assertEquals("success", Hosts.message("InitSdkCallBack", 0));
			ServerUrls.activateUrl = mock.url("/Activate").toString();
			for (int i = 1; i <= 3; i++) {
				if (i == 3) {
					mock.shutdown(); // nobody answers
				}
				game.initSdk();
				// Each bad answer is heard as "failure", at indexes 1, 2 and 3.
				assertEquals("failure", Hosts.message("InitSdkCallBack", i));
			}
			// Only two requests reached the mock, because nothing was listening for the third.
			assertEquals(2, mock.getRequestCount());
		} finally {
			server.stop();
			mock.shutdown();
		}
	}
}
