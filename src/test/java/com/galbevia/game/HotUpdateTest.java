/*
 * Tests the hot update of an SDK jar. At init the game asks /HotUpdate with the saved or default
 * versions, downloads the offered jar into the app's private folder and saves its versions and
 * name, and attaching the application later logs that jar's path. init() serves an SdkServer,
 * starts the game activity and waits until a jar name is saved, so every check comes after the
 * update answer is handled. A last test checks that a 404 download ends as an error and leaves no
 * file.
 */
package com.galbevia.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.MainApplication;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.game.lib.download.DownloadListener;
import com.galbevia.game.lib.download.DownloadManager;
import com.galbevia.game.lib.util.SdkHelper;
import com.galbevia.server.SdkServer;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Writes the text into the cache folder so the server can offer it as a jar.
	 */
	File jar(String name, String text) throws Exception {
		return Files.write(new File(app.getCacheDir(), name).toPath(), text.getBytes()).toFile();
	}

	File saved(String name) {
		// the app's own folder, not the shared storage that other apps can write
		return new File(app.getDir(SdkInfo.packageName, Context.MODE_PRIVATE), name);
	}

	SdkServer init(SdkServer server) throws Exception {
		Hosts.serve(server);
		Robolectric.buildActivity(UnityMainActivity.class).setup();
		// The saved jar name is the last sign that the update answer has been handled.
		Hosts.waitFor(() -> SdkHelper.getJarInfo(app, "jarName") != null);
		return server;
	}

	@Test
	public void initDownloadsTheJarAndTheNextStartInjectsIt() throws Exception {
		// Write permission to shared storage is granted, yet the jar is still expected in the
		// private folder.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The server offers the jar with SDK version "2.1.0" and jar version "1.0.1", which the
		// checks below find saved.
		SdkServer server = init(new SdkServer().offerJar(jar("patch-2.jar", "patch two"), "2.1.0", "1.0.1"));
		server.stop();
		JSONObject sent = server.received("/HotUpdate").get(0);
		// With nothing saved yet, the request carries SdkInfo.version and jar version "1.0.0".
		assertEquals(SdkInfo.version, sent.getString("sdkVersion"));
		assertEquals("1.0.0", sent.getString("jarVersion"));
		assertEquals("2.1.0", SdkHelper.getJarInfo(app, "sdkVersion"));
		assertEquals("1.0.1", SdkHelper.getJarInfo(app, "jarVersion"));
		assertEquals("patch-2.jar", SdkHelper.getJarInfo(app, "jarName"));
		File saved = saved("patch-2.jar");
		assertEquals("patch two", new String(Files.readAllBytes(saved.toPath())));

		((GALBEVIAApplication) new MainApplication()).attachBaseContext(app);
		// A log under "galbevia" ends with a space and the saved file's path.
		assertTrue(ShadowLog.getLogsForTag("galbevia").stream().anyMatch(item -> item.msg.endsWith(" " + saved)));
	}

	@Test
	public void savedVersionsAreReportedAndAPresentJarIsKept() throws Exception {
		// A file with the offered name is already in place; its content "old" differs from the
		// offer.
		Files.write(saved("patch-3.jar").toPath(), "old".getBytes());
		SdkHelper.saveJarInfo(app, "sdkVersion", "2.0.5");
		SdkHelper.saveJarInfo(app, "jarVersion", "1.0.2");
		SdkServer server = init(new SdkServer().offerJar(jar("patch-3.jar", "patch three"), "2.1.0", "1.0.3"));
		server.stop();
		JSONObject sent = server.received("/HotUpdate").get(0);
		// The saved versions are sent instead of the defaults.
		assertEquals("2.0.5", sent.getString("sdkVersion"));
		assertEquals("1.0.2", sent.getString("jarVersion"));
		assertEquals("2.1.0", SdkHelper.getJarInfo(app, "sdkVersion"));
		assertEquals("1.0.3", SdkHelper.getJarInfo(app, "jarVersion"));
		assertEquals("patch-3.jar", SdkHelper.getJarInfo(app, "jarName"));
		// The present file is not fetched again, although the saved info still moves to the
		// offered versions and name.
		assertTrue(server.received("/files/patch-3.jar").isEmpty());
	}

	@Test
	public void aRefusedDownloadIsAnErrorNotAJar() throws Exception {
		MockWebServer web = new MockWebServer();
		// A 404 that still has a body, so the body must not end up as a jar.
		web.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
		String[] result = new String[1];
		DownloadManager.getInstance().download(web.url("/files/gone.jar").toString(), app.getCacheDir().getPath(),
				new DownloadListener() {
					public void onComplete() { result[0] = "complete"; }
					public void onProgress(int progress) {}
					public void onError() { result[0] = "error"; }
				});
		Hosts.waitFor(() -> result[0] != null);
		assertEquals("error", result[0]);
		// No gone.jar is left in the target folder after the error.
		assertFalse(new File(app.getCacheDir(), "gone.jar").exists());
		web.shutdown();
	}
}
