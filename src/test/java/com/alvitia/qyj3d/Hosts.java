package com.alvitia.qyj3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galbevia.game.lib.config.ServerUrls;
import com.galbevia.server.SdkServer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

/** The hosts' part for the start and the tests: the server stand-in, and what Unity receives. */
public class Hosts {

	/** Starts the server stand-in and points the SDK's urls and Bugly at it. */
	public static SdkServer serve(SdkServer server) throws Exception {
		server.start();
		// Every url points at one server and differs only by path.
		ServerUrls.payUrl = server.url("/Pay");
		ServerUrls.loginUrl = server.url("/Login");
		ServerUrls.activateUrl = server.url("/Activate");
		ServerUrls.gameInfoUrl = server.url("/GameInfo");
		ServerUrls.versionUrl = server.url("/Version");
		// Both version urls share /Version, so counts of /Version include both kinds of call.
		ServerUrls.versionCheckUrl = server.url("/Version");
		ServerUrls.announcementUrl = server.url("/Announcement");
		ServerUrls.hotUpdateUrl = server.url("/HotUpdate");
		CrashReport.setServerUrl(server.url("/bugly"));
		return server;
	}

	/** The messages Unity received for this method, in order. */
	public static List<String> unity(String method) {
		List<String> found = new ArrayList<String>();
		// Unity messages are read back from the log tag UnitySendMessage, in the form
		// "App.<method>:<message>".
		String head = "App." + method + ":";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			if (item.msg.startsWith(head)) {
				found.add(item.msg.substring(head.length()));
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked before each wait, so a condition that never holds fails after
		// about 10 s.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			// Idling runs callbacks posted to the main thread. The sleep gives worker threads time
			// to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until Unity has received message number index (from 0) for this method, and returns it. */
	public static String message(final String method, final int index) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unity(method).size() > index;
			}
		});
		return unity(method).get(index);
	}

	/** The start of that activity by this one (waiting for it; other starts, e.g. permission requests, pass by). */
	public static Intent started(final Activity from, final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		Hosts.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes each start. Starts of other classes are dropped
				// here and cannot be found later.
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null && found[0].getComponent() != null
						&& cls.getName().equals(found[0].getComponent().getClassName());
			}
		});
		return found[0];
	}
}
