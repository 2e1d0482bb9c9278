/*
 * Tests DownloadManager against a local web server. A queued file is fetched, checked against its
 * MD5, unzipped into the target folder when asked, and its ending is reported to Unity under
 * DownloadFileCallBack. fetch queues one file and polls the Unity messages for the one that starts
 * with the file name and separator. Two worker threads are requested before every test.
 */
package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource download queue Unity fills (its worker threads live once per JVM). */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final MockWebServer web = new MockWebServer();

	@Before
	public void start() throws Exception {
		web.setDispatcher(new Dispatcher() {
			public MockResponse dispatch(RecordedRequest request) {
				// Serves whatever bytes files holds for the request path, so each test registers
				// its files before calling fetch.
				return new MockResponse().setBody(new Buffer().write(files.get(request.getPath())));
			}
		});
		web.start();
		DownloadManager.InitDownLoadThread(2);
	}

	@After
	public void stop() throws Exception {
		web.shutdown();
	}

	/**
	 * Builds a zip with one entry, of the given name, holding the text hello.
	 */
	static byte[] zip(String entry) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(entry));
		zip.write("hello".getBytes());
		zip.close();
		return bytes.toByteArray();
	}

	static String md5(byte[] bytes) throws Exception {
		// The %032x format pads with leading zeros, so a digest that starts with zero bytes still
		// gives all 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

	File file(String name) {
		return new File(dir.getRoot(), "res/" + name);
	}

	/** Queues the file served at /name and returns the ending Unity receives: "0" done, "1" failed. */
	String fetch(String name, String md5, boolean unzip) throws Exception {
		final String head = name + SdkUnityFunction.Seperator;
		DownloadManager.AddDownloadFile(web.url("/" + name).toString(), file(name).getPath(), name, md5, unzip);
		final String[] end = new String[1];
		Hosts.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String message : Hosts.unity(SdkUnityFunction.DownloadFileCallBack)) {
					if (message.startsWith(head)) {
						// Keeps the part after the head, which is the ending code; a later match
						// overwrites an earlier one.
						end[0] = message.substring(head.length());
					}
				}
				return end[0] != null;
			}
		});
		return end[0];
	}

	@Test
	public void zipUnpacked() throws Exception {
		files.put("/pack.zip", zip("a/inner.txt"));
		assertEquals("0", fetch("pack.zip", md5(files.get("/pack.zip")), true));
		assertEquals("hello", new String(Files.readAllBytes(file("a/inner.txt").toPath())));
		// After unpacking, the temporary download file is gone.
		assertFalse(file("pack.zip.temp").exists());
	}

	@Test
	public void md5MismatchAndEscapingEntryFailAfterThreeTries() throws Exception {
		files.put("/bad.zip", zip("b.txt"));
		// The expected MD5 belongs to other bytes, so every try fails the check, and neither the
		// zip nor its entry is left under res.
		assertEquals("1", fetch("bad.zip", md5("other".getBytes()), true));
		assertFalse(file("bad.zip").exists());
		assertFalse(file("b.txt").exists());
		files.put("/evil.zip", zip("../res2/evil.txt")); // zip4j's own check lets this one by
		assertEquals("1", fetch("evil.zip", md5(files.get("/evil.zip")), true));
		assertFalse(new File(dir.getRoot(), "res2/evil.txt").exists());
		// Three requests for each of the two failing files.
		assertEquals(6, web.getRequestCount());
	}

	@Test
	public void plainFileWithoutMd5() throws Exception {
		files.put("/note.txt", "plain".getBytes());
		// With no md5 given and unzip false, the body is stored as-is under res/note.txt.
		assertEquals("0", fetch("note.txt", "", false));
		assertEquals("plain", new String(Files.readAllBytes(file("note.txt").toPath())));
	}
}
