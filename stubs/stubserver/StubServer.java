// Stands in for the app's backend (API host, image host, Qiniu upload host), reached through the JVM HTTP proxy settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	static class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One API call: its params and the identity its token belongs to. */
	static class Req {
		Map<String, String> p = new HashMap<String, String>();
		JsonObject acc, me;
		String token;

		String p(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v;
		}

		int pi(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String uid() {
			return s(me, "uid");
		}

		String did() {
			return s(me, "did");
		}

		boolean parent() {
			return me.get("title").getAsInt() == 41;
		}

		String nick() {
			return s(acc, "nickname");
		}

		/** The child this parent identity stands for, or null for staff. */
		JsonObject child() {
			return find(arr("children"), "eid", s(me, "eid"));
		}
	}

	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Routes that need no token: the five fixed-host pre-login calls. */
	static final List<String> open = new ArrayList<String>();
	static JsonObject db;
	static final Map<String, JsonObject[]> sessions = new ConcurrentHashMap<String, JsonObject[]>();
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	static final Random rnd = new Random();
	static int seq;
	private static HttpServer server;
	private static ExecutorService pool;

	static {
		UserApi.register();
		CommonApi.register();
		HomeApi.register();
		AttendApi.register();
		MyApi.register();
		FindApi.register();
		NfcApi.register();
	}

	public static synchronized int start(int port) throws Exception {
		stop();
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		db = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		in.close();
		sessions.clear();
		codes.clear();
		UserApi.tickets.clear();
		files.clear();
		seq = 1000;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		});
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			pool.shutdownNow();
		}
	}

	/** The last verify code sent to this mobile by common/getVerifyCode.json, or null. */
	public static String verifyCode(String mobile) {
		return codes.get(mobile);
	}

	/** A file stored by the upload host, or null. */
	public static byte[] file(String key) {
		return files.get(key);
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on 127.0.0.1:" + port);
	}

	static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			int i = path.indexOf("/v1.2/");
			if (i >= 0) {
				send(ex, 200, "application/json;charset=UTF-8", api(path.substring(i + 6), ex, body).getBytes("UTF-8"));
			} else if ("POST".equals(ex.getRequestMethod())) {
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				ex.getResponseHeaders().add("X-Reqid", "stub" + nextId());
				send(ex, 200, "application/json", FileStore.upload(path, ct, body).getBytes("UTF-8"));
			} else {
				byte[] f = FileStore.get(path.substring(1));
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(ex, 200, FileStore.type(path), f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	static String api(String route, HttpExchange ex, byte[] body) throws Exception {
		Req r = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), r.p);
		parseForm(new String(body, "UTF-8"), r.p);
		JsonObject env = new JsonObject();
		try {
			Handler h = routes.get(route);
			if (h == null) {
				throw new ApiError(404, "接口不存在");
			}
			if (!open.contains(route)) {
				r.token = r.p("token");
				JsonObject[] s = sessions.get(r.token);
				if (s == null || (s[1] == null && !"user/login.json".equals(route))) {
					throw new ApiError(1001, "登录已失效，请重新登录");
				}
				r.acc = s[0];
				r.me = s[1];
			}
			Object data;
			synchronized (StubServer.class) {
				data = h.handle(r);
			}
			env.addProperty("code", 0);
			env.addProperty("msg", "");
			env.addProperty("state", "00");
			env.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data == null ? "" : data)));
			if ("common/right.json".equals(route)) {
				env.addProperty("directExit", 0);
			}
		} catch (ApiError e) {
			env.addProperty("code", e.code);
			env.addProperty("msg", e.getMessage());
			env.addProperty("state", "00");
			env.add("data", new JsonObject());
		}
		return env.toString();
	}

	static void parseForm(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) {
				into.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
			}
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// ---- helpers shared by the area classes ----

	static ApiError err(String msg) {
		return new ApiError(1, msg);
	}

	static JsonArray arr(String name) {
		JsonArray a = db.getAsJsonArray(name);
		if (a == null) {
			a = new JsonArray();
			db.add(name, a);
		}
		return a;
	}

	/** Adds o as the first element of the named list. */
	static void prepend(String name, JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		a.addAll(arr(name));
		db.add(name, a);
	}

	static List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : arr(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	static JsonObject find(JsonArray a, String k, String v) {
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (v.equals(s(o, k))) {
				return o;
			}
		}
		return null;
	}

	static JsonObject must(String list, String k, String v) {
		JsonObject o = find(arr(list), k, v);
		if (o == null) {
			throw err("记录不存在");
		}
		return o;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v == null ? "" : v.toString()));
		}
		return o;
	}

	/** Copies the named fields of o (missing ones as ""). */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys) {
			JsonElement e = o.get(k);
			c.add(k, e == null ? new JsonPrimitive("") : e);
		}
		return c;
	}

	static JsonArray toArr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	/** {dataList:[...]} with one page of l (params page from 1, pageSize). */
	static JsonObject page(List<JsonObject> l, Req r) {
		int size = r.pi("pageSize", 20), from = (r.pi("page", 1) - 1) * size;
		List<JsonObject> sub = from >= l.size() || from < 0 ? Collections.<JsonObject>emptyList()
				: l.subList(from, Math.min(l.size(), from + size));
		return obj("dataList", toArr(sub));
	}

	static JsonElement parse(String json) {
		return json.isEmpty() ? new JsonArray() : JsonParser.parseString(json);
	}

	static boolean has(JsonObject o, String arrKey, String v) {
		JsonArray a = o.getAsJsonArray(arrKey);
		for (JsonElement e : a == null ? new JsonArray() : a) {
			if (e.getAsString().equals(v)) {
				return true;
			}
		}
		return false;
	}

	static synchronized String nextId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String fmt(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static String token(JsonObject acc, JsonObject identity) {
		String t = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		sessions.put(t, new JsonObject[]{acc, identity});
		return t;
	}

	static JsonObject cls(String did) {
		return find(arr("classes"), "did", did);
	}

	static String qn() {
		return s(db, "qnUrl");
	}

}
