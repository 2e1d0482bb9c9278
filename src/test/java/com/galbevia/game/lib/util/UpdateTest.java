/*
 * Tests the app update. Login leads to a PromptDialog, and OK opens a DownloadDialog that fetches
 * the apk into Update/ on external storage in pieces, then starts an install intent and finishes
 * the game. confirm() builds an UpdateManager and presses OK, and installed() waits for the
 * install intent. Other tests resume from piece progress saved in the "ycx_updata" preferences,
 * skip a file already complete, and show a failure toast.
 */
package com.galbevia.game.lib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.R;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.server.SdkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * 2 × 1024 × 1024 = 2,097,152 bytes, filled from seed 7 so every run gets the same bytes.
	 */
	final byte[] apk = new byte[2 * 1024 * 1024];
	{
		new Random(7).nextBytes(apk);
	}

	File offered(String name) throws Exception {
		return Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).toPath(), apk).toFile();
	}

	static File saved(String name) {
		// Creates the Update folder so tests can write the file before the download starts.
		File file = new File(Environment.getExternalStorageDirectory(), "Update/" + name);
		file.getParentFile().mkdirs();
		return file;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static UpdateManager confirm(Activity activity, String url) {
		// Shows the update dialog for the url and presses OK, which starts the download.
		UpdateManager manager = new UpdateManager(activity).configure(true, "", "", url);
		manager.createUpdateDialog().show();
		click(R.id.galbevia_btn_ok);
		return manager;
	}

	static Intent installed(Activity activity) throws Exception {
		Intent[] found = new Intent[1];
		// Each poll takes the next started intent, so intents without a MIME type are passed over
		// until one with a type appears.
		Hosts.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null
				&& found[0].getType() != null);
		return found[0];
	}

	@Test
	public void loginShowsTheUpdateAndOkDownloadsAndInstallsIt() throws Exception {
		SdkServer server = Hosts.serve(new SdkServer().offerApk(offered("qyj3d-9.apk"), 99999));
		try {
			UnityMainActivity game = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
			// Login leads to the version check, whose answer shows the PromptDialog.
			game.loginSdk("");
			Hosts.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("版本更新", text(dialog, R.id.galbevia_title));
			assertEquals("请您更新游戏版本", text(dialog, R.id.galbevia_msg));
			// The two-button row is shown and the single-button row is hidden.
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.galbevia_double_btn).getVisibility());
			assertEquals(View.GONE, dialog.findViewById(R.id.galbevia_single_btn).getVisibility());
			click(R.id.galbevia_btn_ok);
			assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
			Intent install = installed(game);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the file saved under Update/.
			assertEquals(saved("qyj3d-9.apk").getPath(), install.getData().getPath());
			assertArrayEquals(apk, Files.readAllBytes(saved("qyj3d-9.apk").toPath()));
			assertEquals(4, server.received("/files/qyj3d-9.apk").size()); // the size, then three pieces
			// Starting the install finishes the game.
			assertTrue(game.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void flag0OrResult0ShowsNothing() {
		Activity activity = activity();
		// Neither a zero flag nor a zero result leads to a dialog.
		new VersionUpdateCallback(activity).onComplete("{\"result\":1,\"data\":{\"flag\":0}}");
		new VersionUpdateCallback(activity).onComplete("{\"result\":0,\"data\":{\"flag\":1}}");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aDownloadResumesFromTheSavedPieceProgress() throws Exception {
		MockWebServer files = new MockWebServer();
		files.setDispatcher(new Dispatcher() {
			public MockResponse dispatch(RecordedRequest request) {
				// No Range header means the whole file (the size request); a Range is answered 206
				// with just those bytes, throttled to 64 KiB per 100 ms.
				String range = request.getHeader("Range");
				if (range == null) {
					return new MockResponse().setBody(new Buffer().write(apk));
				}
				// substring(6) skips "bytes="; for "bytes=1398102-2097152" the end clamps to
				// 2097151, giving 699,050 bytes.
				String[] ends = range.substring(6).split("-");
				int from = Integer.parseInt(ends[0]);
				int to = Math.min(Integer.parseInt(ends[1]), apk.length - 1);
				return new MockResponse().setResponseCode(206).setBody(new Buffer().write(apk, from, to - from + 1))
						.throttleBody(65536, 100, TimeUnit.MILLISECONDS);
			}
		});
		// The first 100,000 bytes are already on disk.
		Files.write(saved("part.apk").toPath(), Arrays.copyOf(apk, 100000));
		SharedPreferences progress = RuntimeEnvironment.getApplication().getSharedPreferences("ycx_updata", 0);
		// Saved progress for thread 1: resume at 100,000 and end at 699,050, the first third of
		// 2,097,152 rounded up to 699,051-byte pieces.
		progress.edit().putLong("part.apk_thread1_start", 100000).putLong("part.apk_thread1_end", 699050)
				.putLong("part.apk_totalReadSize", 100000).commit();
		Activity activity = activity();
		UpdateManager manager = confirm(activity, files.url("/files/part.apk").toString());
		installed(activity);
		assertArrayEquals(apk, Files.readAllBytes(saved("part.apk").toPath()));
		HashSet<String> ranges = new HashSet<String>();
		// Four requests: the size request with no Range, thread 1 resuming at 100,000, and the
		// other two pieces from their starts.
		for (int i = 0; i < 4; i++) {
			ranges.add(files.takeRequest().getHeader("Range"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(null, "bytes=100000-699050", "bytes=699051-1398101",
				"bytes=1398102-2097152")), ranges);
		// Shown as digit.two digits MB of 2.00MB.
		assertTrue(manager.progressText.getText().toString().matches("\\d\\.\\d\\dMB/2\\.00MB"));
		// The saved progress is cleared once the file is complete.
		assertTrue(progress.getAll().isEmpty());
		files.shutdown();
	}

	@Test
	public void aCompleteFileIsNotFetchedAgain() throws Exception {
		SdkServer server = new SdkServer().offerApk(offered("done.apk"), 2);
		server.start();
		Files.write(saved("done.apk").toPath(), apk);
		Activity activity = activity();
		// The full file is already saved under the same name.
		UpdateManager manager = confirm(activity, server.url("/files/done.apk"));
		installed(activity);
		assertEquals("2.00MB/2.00MB", manager.progressText.getText().toString());
		// Only the size request is made, and no piece is fetched.
		assertEquals(1, server.received("/files/done.apk").size());
		server.stop();
	}

	@Test
	public void aFailedPieceOrARefusedFileShowsTheFailureAndClosesTheProgress() throws Exception {
		// With 3, the size request succeeds and each piece then gets a 404; with 0, the size
		// request itself gets a 404.
		for (int pieces : new int[] {3, 0}) {
			MockWebServer files = new MockWebServer();
			files.enqueue(new MockResponse().setResponseCode(pieces == 0 ? 404 : 200).setBody(new Buffer().write(apk)));
			for (int i = 0; i < pieces; i++) {
				files.enqueue(new MockResponse().setResponseCode(404));
			}
			ShadowToast.reset();
			Activity activity = activity();
			confirm(activity, files.url("/files/failed.apk").toString());
			Dialog progress = ShadowDialog.getLatestDialog();
			Hosts.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			// After a failure the progress dialog closes and the activity stays open.
			assertFalse(progress.isShowing());
			assertFalse(activity.isFinishing());
			files.shutdown();
		}
	}
}
