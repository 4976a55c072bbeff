/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this
 * machine, built on the JDK's com.sun.net.httpserver. It serves the live config per build,
 * the files of its data folder (feeds, images, media), checks login credentials against
 * salted hashes, stores posted messages and photos, checks session pings and records them in
 * the store's sessions.log, and answers the ad proxy with a plain ad page. Nothing is
 * canned: every answer is read from
 * the data folder or computed from the request.
 *
 * Run: java com.cyvotia.standin.StandInServer [port] [data dir] [store dir]
 */
package com.cyvotia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class StandInServer {

	private static final int MAX_UPLOAD = 5 * 1024 * 1024;

	private final HttpServer server;
	private final File data;
	private final File store;
	private final Properties settings = new Properties();

	public StandInServer(int port, File data, File store) throws IOException {
		this.data = data;
		this.store = store;
		try (InputStream in = new FileInputStream(new File(data, "server.properties"))) {
			settings.load(in);
		}
		new File(store, "messages").mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serveFile);
		server.createContext(settings.getProperty("config.path"), this::serveConfig);
		server.createContext(settings.getProperty("session.path"), this::sessionPing);
		server.createContext("/login", this::login);
		server.createContext("/messages", this::messages);
		server.createContext("/mproxy/", this::adPage);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		File store = new File(args.length > 2 ? args[2] : "target/standin");
		new StandInServer(port, data, store).start();
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + data);
	}

	public StandInServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void serveFile(HttpExchange ex) throws IOException {
		File root = new File(data, "public");
		File file = new File(root, ex.getRequestURI().getPath());
		if (!"GET".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "method not allowed");
		} else if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
			send(ex, 404, "text/plain", "not found");
		} else {
			String type = Files.probeContentType(file.toPath());
			if (file.getName().endsWith(".xml")) {
				type = "application/xml";
			}
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
		}
	}

	private void serveConfig(HttpExchange ex) throws IOException {
		String build = query(ex).get("build");
		File file = new File(new File(data, "config"), build + ".json");
		if (build == null || !build.matches("[0-9]+") || !file.isFile()) {
			send(ex, 404, "text/plain", "no config for build " + build);
			return;
		}
		String host = "http://127.0.0.1:" + getPort();
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		send(ex, 200, "application/json", json.replace("{host}", host));
	}

	private void sessionPing(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String expected = md5Hex(settings.getProperty("session.salt") + q.get("udid") + q.get("app"))
				.toUpperCase(Locale.US);
		if (q.get("build") == null || !expected.equals(q.get("k"))) {
			send(ex, 403, "text/plain", "bad key");
			return;
		}
		synchronized (this) {
			Files.write(new File(store, "sessions.log").toPath(),
					(ex.getRequestURI().getRawQuery() + "\n").getBytes(StandardCharsets.UTF_8),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		}
		send(ex, 200, "text/plain", "ok");
	}

	private void login(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "method not allowed");
			return;
		}
		byte[] raw = readBody(ex);
		if (raw == null) {
			send(ex, 413, "text/plain", "too large");
			return;
		}
		String body = new String(raw, StandardCharsets.ISO_8859_1);
		Map<String, String> form = parseForm(body, contentCharset(ex, StandardCharsets.ISO_8859_1));
		String user = form.get("username");
		String password = form.get("password");
		if (user == null || password == null) {
			send(ex, 400, "text/plain", "username and password are required");
			return;
		}
		boolean authenticated = false;
		for (String line : Files.readAllLines(new File(data, "users.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(":");
			if (f.length == 3 && f[0].equals(user)) {
				authenticated = f[2].equalsIgnoreCase(sha256Hex(f[1] + password));
			}
		}
		send(ex, 200, "application/json", "{\"authenticated\": " + authenticated + "}");
	}

	private void messages(HttpExchange ex) throws IOException {
		File dir = new File(store, "messages");
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "method not allowed");
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
			send(ex, 400, "text/plain", "multipart/form-data expected");
			return;
		}
		byte[] body = readBody(ex);
		if (body == null) {
			send(ex, 413, "text/plain", "too large");
			return;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		Properties fields = new Properties();
		byte[] photo = null;
		String photoName = null;
		List<Part> parts = parseMultipart(body, boundary);
		if (parts == null) {
			send(ex, 400, "text/plain", "incomplete multipart body");
			return;
		}
		for (Part part : parts) {
			if (part.filename != null) {
				photo = part.body;
				photoName = new File(part.filename).getName();
			} else {
				fields.setProperty(part.name, new String(part.body, part.charset));
			}
		}
		if (fields.getProperty("message", "").trim().isEmpty()) {
			send(ex, 400, "text/plain", "empty message");
			return;
		}
		synchronized (this) {
			String id = String.format("%06d", dir.list().length + 1);
			fields.setProperty("time", String.valueOf(System.currentTimeMillis()));
			if (photo != null) {
				fields.setProperty("photo", id + "-" + photoName);
				Files.write(new File(dir, id + "-" + photoName).toPath(), photo);
			}
			try (OutputStream out = new FileOutputStream(new File(dir, id + ".properties"))) {
				fields.store(out, null);
			}
		}
		send(ex, 201, "text/plain", "stored");
	}

	private void adPage(HttpExchange ex) throws IOException {
		// f/{network}/{site}/0/w.{width}/h.{height}/d.{device id}/mmn.{model}/
		String[] p = ex.getRequestURI().getPath().substring("/mproxy/".length()).split("/");
		if (p.length < 7 || !"f".equals(p[0]) || !p[4].startsWith("w.") || !p[5].startsWith("h.")) {
			send(ex, 404, "text/plain", "unknown ad request");
			return;
		}
		String width = p[4].substring(2);
		String height = p[5].substring(2);
		String html = "<html><body style=\"margin:0\"><a href=\"http://127.0.0.1:" + getPort() + "/\">"
				+ "<div style=\"width:" + width + "px;height:" + height + "px;background:#1565c0;color:#fff;"
				+ "font:bold 16px sans-serif;text-align:center;line-height:" + height + "px\">Ad " + p[1] + "/"
				+ p[2] + "</div></a></body></html>";
		send(ex, 200, "text/html; charset=UTF-8", html);
	}

	private static final class Part {
		String name;
		String filename;
		Charset charset = StandardCharsets.US_ASCII;
		byte[] body;
	}

	/** The parts, or null when the body ends before the closing delimiter. */
	private static List<Part> parseMultipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<Part>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return parts;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
			int next = indexOf(body, delimiter, start);
			if (headersEnd < 0 || next < 0) {
				return null;
			}
			Part part = new Part();
			for (String header : new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1).split("\r\n")) {
				String lower = header.toLowerCase(Locale.US);
				if (lower.startsWith("content-disposition:")) {
					part.name = param(header, "name");
					part.filename = param(header, "filename");
				} else if (lower.startsWith("content-type:") && lower.contains("charset=")) {
					part.charset = Charset.forName(header.substring(lower.indexOf("charset=") + 8).split(";")[0].trim());
				}
			}
			int end = next - 2; // the CRLF before the delimiter
			part.body = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(end, headersEnd + 4));
			if (part.name != null) {
				parts.add(part);
			}
			pos = next;
		}
		return null;
	}

	private static String param(String header, String name) {
		for (String piece : header.split(";")) {
			String[] kv = piece.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equalsIgnoreCase(name)) {
				return kv[1].replaceAll("^\"|\"$", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static Charset contentCharset(HttpExchange ex, Charset fallback) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.US).contains("charset=")) {
			return Charset.forName(type.substring(type.toLowerCase(Locale.US).indexOf("charset=") + 8).trim());
		}
		return fallback;
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getRawQuery();
		return parseForm(raw == null ? "" : raw, StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body, Charset charset) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], charset.name()),
						kv.length > 1 ? URLDecoder.decode(kv[1], charset.name()) : "");
			}
		}
		return form;
	}

	/** The request body, or null when it is larger than MAX_UPLOAD. */
	private static byte[] readBody(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			if (out.size() > MAX_UPLOAD) {
				return null;
			}
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String md5Hex(String text) {
		return hex("MD5", text);
	}

	static String sha256Hex(String text) {
		return hex("SHA-256", text);
	}

	private static String hex(String algorithm, String text) {
		try {
			StringBuilder out = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				out.append(String.format("%02x", b));
			}
			return out.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
