/*
 * Tests the launch path and the hot-update jar at start. The launch activity asks for audio
 * recording and starts the splash, whose delayed start opens the game activity, which tells Unity
 * "success" and activates once. A saved jar in the private folder is tried at attach, and its
 * saved info is cleared once the file is gone. The SDK splash dialogs pick their image by the
 * orientation flag and close after a delay.
 */
package com.galbevia.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.MainApplication;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.game.lib.util.GALBEVIASplashActivity;
import com.galbevia.game.lib.util.SdkHelper;
import com.galbevia.server.SdkServer;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchGoesThroughTheSplashToInitSuccess() throws Exception {
		SdkServer server = Hosts.serve(new SdkServer());
		try {
			// The timing check covers both the launch and splash setups, which together take at
			// least 2 s.
			long start = System.currentTimeMillis();
			Activity launch = Robolectric.buildActivity(GALBEVIALaunchActivity.class).setup().get();
			assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
					shadowOf(launch).getLastRequestedPermission().requestedPermissions);
			Activity splash = Robolectric.buildActivity(GALBEVIASplashActivity.class,
					Hosts.started(launch, GALBEVIASplashActivity.class)).setup().get();
			// The launch activity finishes once it has started the splash.
			assertTrue(launch.isFinishing());
			assertTrue(System.currentTimeMillis() - start >= 2000);
			// Idling the main looper for 5 s lets the splash's delayed start of the game run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Robolectric.buildActivity(UnityMainActivity.class, Hosts.started(splash, UnityMainActivity.class)).setup();
			assertEquals("success", Hosts.message("InitSdkCallBack", 0));
			// Exactly one activation request.
			assertEquals(1, server.received("/Activate").size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void savedJarIsInjectedWhenPresentAndForgottenWhenDeleted() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// a jar in the shared storage, where any app can write, is not taken
		File outside = new File(Environment.getExternalStorageDirectory(), "com.galbevia.sdk/patch.jar");
		outside.getParentFile().mkdirs();
		// createNewFile returns true only when the file did not already exist, so each file starts
		// fresh.
		assertTrue(outside.createNewFile());
		File jar = new File(app.getDir("com.galbevia.sdk", Context.MODE_PRIVATE), "patch.jar");
		assertTrue(jar.createNewFile());
		// The saved info points at patch.jar, which exists in both folders.
		SdkHelper.saveJarInfo(app, "sdkVersion", "2.1.0");
		SdkHelper.saveJarInfo(app, "jarVersion", "7");
		SdkHelper.saveJarInfo(app, "jarName", "patch.jar");
		attach(app);
		// The info is kept while the private file exists.
		assertEquals("patch.jar", SdkHelper.getJarInfo(app, "jarName"));
		assertEquals("7", SdkHelper.getJarInfo(app, "jarVersion"));
		// tried and failed softly: Robolectric's class loader is no dex loader
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("galbevia");
		ShadowLog.LogItem last = logs.get(logs.size() - 1);
		// The last log names the private jar's path, not the shared-storage one.
		assertEquals("热更新注入失败 " + jar.getPath(), last.msg);
		assertTrue(last.throwable instanceof IllegalArgumentException);

		// With the file deleted, attaching again clears all three saved keys.
		assertTrue(jar.delete());
		attach(app);
		assertNull(SdkHelper.getJarInfo(app, "sdkVersion"));
		assertNull(SdkHelper.getJarInfo(app, "jarVersion"));
		assertNull(SdkHelper.getJarInfo(app, "jarName"));
	}

	private static void attach(Context base) throws Exception {
		// attachBaseContext is protected on ContextWrapper, so it is called through reflection on
		// a new MainApplication.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(new MainApplication(), base);
	}

	@Test
	public void sdkSplashShowsTheOrientationsAssetUntilTheDelay() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The call with true shows a portrait image and the one with false a landscape one, judged
		// by the image's shape.
		GALBEVIA.getInstance().splash(game, true);
		GALBEVIA.getInstance().splash(game, false);
		final List<Dialog> shown = ShadowDialog.getShownDialogs();
		Drawable portrait = background(shown.get(0));
		Drawable landscape = background(shown.get(1));
		assertTrue(portrait.getIntrinsicHeight() > portrait.getIntrinsicWidth());
		assertTrue(landscape.getIntrinsicWidth() > landscape.getIntrinsicHeight());
		long start = System.currentTimeMillis();
		// Both dialogs close by themselves, more than 2 s after the check started.
		Hosts.waitFor(() -> !shown.get(0).isShowing() && !shown.get(1).isShowing());
		assertTrue(System.currentTimeMillis() - start > 2000);
	}

	private static Drawable background(Dialog dialog) {
		assertTrue(dialog.isShowing());
		// The image is the background of the dialog content's first child.
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground();
	}
}
