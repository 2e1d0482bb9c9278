// Stand-in for the GALBEVIA SDK server (ServerUrls; not available here): a small HTTP server on 127.0.0.1.
package com.galbevia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	private HttpServer server;
	private ExecutorService executor;
	private int port;
	private File apk;
	private int apkVersionCode;
	private File jar;
	private String sdkVersion;
	private String jarVersion;
	private final AtomicInteger orderCount = new AtomicInteger();
	private final List<String> paths = new ArrayList<String>();
	private final List<JSONObject> datas = new ArrayList<JSONObject>();

	public SdkServer offerApk(File apk, int versionCode) {
		this.apk = apk;
		this.apkVersionCode = versionCode;
		return this;
	}

	public SdkServer offerJar(File jar, String sdkVersion, String jarVersion) {
		this.jar = jar;
		this.sdkVersion = sdkVersion;
		this.jarVersion = jarVersion;
		return this;
	}

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", new byte[0]);
			} finally {
				exchange.close();
			}
		});
		server.start();
		port = server.getAddress().getPort();
		return port;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public List<JSONObject> received(String path) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		synchronized (datas) {
			for (int i = 0; i < paths.size(); i++) {
				if (paths.get(i).equals(path)) {
					result.add(datas.get(i));
				}
			}
		}
		return result;
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!path.matches("/(Activate|GameInfo|Login|Pay|PayPage|Version|HotUpdate|Announcement|OrderCheck|files/.+)")) {
			send(exchange, 200, "text/plain", new byte[0]); // Bugly 等其他上报
			return;
		}
		JSONObject data;
		if (path.equals("/OrderCheck")) {
			data = new JSONObject(body);
		} else if ("POST".equals(exchange.getRequestMethod())) {
			String text = parseForm(body).optString("data");
			data = new JSONObject(new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8));
		} else {
			data = parseForm(exchange.getRequestURI().getRawQuery());
		}
		synchronized (datas) {
			paths.add(path);
			datas.add(data);
		}

		if (path.equals("/Activate") || path.equals("/GameInfo")) {
			answer(exchange, new JSONObject().put("result", 1));
		} else if (path.equals("/Login")) {
			if (data.optString("token").isEmpty()) {
				answer(exchange, new JSONObject().put("result", 0).put("msg", "token为空"));
			} else {
				String uid = data.optString("uid");
				answer(exchange, new JSONObject().put("result", 1).put("userid", uid).put("uid", uid)
						.put("sessionid", data.optString("sessionid")).put("ext", data.optString("ext")));
			}
		} else if (path.equals("/Pay")) {
			String orderId = "O" + orderCount.incrementAndGet() + System.currentTimeMillis();
			answer(exchange, new JSONObject().put("result", 1).put("orderid", orderId)
					.put("url", url("/PayPage?order=" + orderId)));
		} else if (path.equals("/PayPage")) {
			html(exchange, "<html><body>订单 " + data.optString("order")
					+ "<script>YNSDK.show('未支付');</script></body></html>");
		} else if (path.equals("/Version")) {
			int version;
			try {
				version = Integer.parseInt(data.optString("version_code"));
			} catch (NumberFormatException e) {
				version = 0;
			}
			if (apk != null && apkVersionCode > version) {
				answer(exchange, new JSONObject().put("result", 1).put("data", new JSONObject().put("flag", 1)
						.put("version_code", apkVersionCode).put("url", url("/files/" + apk.getName()))));
			} else {
				answer(exchange, new JSONObject().put("result", 0).put("msg", "已是最新版本"));
			}
		} else if (path.equals("/HotUpdate")) {
			if (jar != null && !jarVersion.equals(data.optString("jarVersion"))) {
				answer(exchange, new JSONObject().put("result", 1).put("url", url("/files/" + jar.getName()))
						.put("sdkVersion", sdkVersion).put("jarVersion", jarVersion));
			} else {
				answer(exchange, new JSONObject().put("result", 0));
			}
		} else if (path.equals("/Announcement")) {
			html(exchange, "<html><body><h3>公告</h3><p>欢迎来到游戏</p></body></html>");
		} else if (path.startsWith("/files/")) {
			sendFile(exchange, path.substring("/files/".length()));
		} else if (path.equals("/OrderCheck")) {
			JSONObject result = new JSONObject();
			String ids = data.has("queryIds") ? data.optString("queryIds") : data.optString("confirmIds");
			for (String id : ids.split(",")) {
				if (!id.isEmpty()) {
					result.put(id, new JSONObject().put("state", 2).put("orderId", id));
				}
			}
			send(exchange, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	// 文件下载，支持 Range: bytes=a-b（b 超出文件末尾时截到末尾）
	private void sendFile(HttpExchange exchange, String name) throws IOException {
		File file = apk != null && apk.getName().equals(name) ? apk
				: jar != null && jar.getName().equals(name) ? jar : null;
		if (file == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		long length = file.length();
		long start = 0;
		long end = length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
		if (partial) {
			String[] parts = range.substring("bytes=".length()).split("-", -1);
			start = Long.parseLong(parts[0]);
			if (!parts[1].isEmpty()) {
				end = Math.min(Long.parseLong(parts[1]), length - 1);
			}
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				send(exchange, 416, "text/plain", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		long count = end - start + 1;
		exchange.sendResponseHeaders(partial ? 206 : 200, count > 0 ? count : -1);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			OutputStream out = exchange.getResponseBody();
			byte[] buffer = new byte[65536];
			while (count > 0) {
				int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
				if (read < 0) {
					break;
				}
				out.write(buffer, 0, read);
				count -= read;
			}
		} finally {
			in.close();
		}
	}

	private void answer(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] coded = Base64.getEncoder().encode(json.toString().getBytes(StandardCharsets.UTF_8));
		send(exchange, 200, "text/plain; charset=utf-8", coded);
	}

	private void html(HttpExchange exchange, String page) throws IOException {
		send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length > 0 ? bytes.length : -1);
		if (bytes.length > 0) {
			exchange.getResponseBody().write(bytes);
		}
	}

	private static JSONObject parseForm(String text) throws UnsupportedEncodingException, JSONException {
		JSONObject form = new JSONObject();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}
}
