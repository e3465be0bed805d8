/*
 * Stand-in for the app's back-end services (the main API, the per-area logistics API and the
 * Wisydcy follow-up check API), which can't be had here. One HTTP server on 127.0.0.1 answers
 * every path that assets/service.properties names, with the envelopes the app parses:
 * {IsSuccess, Message, Result, TotalCount} and, for the ".do" paths, {success, msg, data, total}.
 * Its data is held in memory, seeded from seed.json beside this folder; every write changes what
 * later reads return.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class StubServer {

	/** One route: the request in, the reply's JSON out. */
	public interface Route {
		JsonObject handle(Request request) throws Exception;
	}

	/** A raw route, for files and multipart bodies. */
	public interface RawRoute {
		void handle(HttpExchange exchange, byte[] body) throws IOException;
	}

	/** Form fields (body first, then the query string), the token and the store. */
	public static class Request {
		public final Map<String, String> params;
		public final String token;
		public final StubServer server;

		Request(Map<String, String> params, String token, StubServer server) {
			this.params = params;
			this.token = token;
			this.server = server;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int defaultValue) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}

		/** The user the token names, or null. */
		public JsonObject user() {
			return server.userByToken(token);
		}

		/** The "filter" field of the Wisydcy calls, as JSON (empty when it is not JSON). */
		public JsonObject filter() {
			try {
				JsonElement element = JsonParser.parseString(get("filter"));
				return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
			} catch (RuntimeException e) {
				return new JsonObject();
			}
		}
	}

	public static final int PORT = Integer.parseInt(settings().getProperty("URL").replaceAll(".*:(\\d+)/.*", "$1"));
	public static final Gson GSON = new Gson();

	/** The seeded data; route classes read and change it. */
	public final JsonObject data;
	/** The last SMS code "sent" to each phone: the SMS gateway can't be had. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, RawRoute> rawRoutes = new LinkedHashMap<>();
	private final Properties paths = settings();
	private HttpServer http;

	public StubServer() {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		// the update service's address, which the app probes before it asks the update SDK
		raw("pgyer/", (exchange, body) -> send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
		UserRoutes.register(this);
		NoticeRoutes.register(this);
		GateRoutes.register(this);
		MyRoutes.register(this);
		StartRoutes.register(this);
		CheckRoutes.register(this);
		FormRoutes.register(this);
		WuLiuRoutes.register(this);
		DeclRoutes.register(this);
	}

	static Properties settings() {
		Properties properties = new Properties();
		try (InputStream in = StubServer.class.getResourceAsStream("/assets/service.properties")) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties;
	}

	/** Answers the service.properties key with the route. */
	public void route(String key, Route route) {
		String path = paths.getProperty(key);
		if (path == null) {
			throw new IllegalArgumentException("no path for " + key);
		}
		routes.put(path.replaceAll("\\?.*", ""), route);
	}

	/** Answers every path that starts with the prefix (after the base's own prefix). */
	public void raw(String prefix, RawRoute route) {
		rawRoutes.put(prefix, route);
	}

	/** Binds the port, waiting while another stand-in on this machine still holds it. */
	public StubServer start() throws IOException {
		for (int tries = 0; http == null; tries++) {
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (java.net.BindException e) {
				if (tries > 600) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException interrupted) {
					throw new IOException(interrupted);
				}
			}
		}
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath().replaceFirst("^/(Wisydcy|QZAPI)/", "/").substring(1);
			for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
				if (path.startsWith(raw.getKey())) {
					raw.getValue().handle(exchange, body);
					return;
				}
			}
			Route route = routes.get(path);
			if (route == null) {
				send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String token = auth == null ? "" : auth.replaceFirst("^BasicAuth ?", "");
			JsonObject reply;
			synchronized (this) {
				reply = route.handle(new Request(params, token, this));
			}
			send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- users and tokens ----

	public synchronized String issueToken(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.get("LOGIN_NO").getAsString());
		return token;
	}

	public synchronized JsonObject userByToken(String token) {
		String loginNo = token == null ? null : tokens.get(token);
		return loginNo == null ? null : findBy(data.getAsJsonArray("users"), "LOGIN_NO", loginNo);
	}

	/** The first object of the array whose field equals the value, or null. */
	public static JsonObject findBy(JsonArray array, String field, String value) {
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
				return object;
			}
		}
		return null;
	}

	public static String str(JsonObject object, String field) {
		JsonElement element = object.get(field);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	// ---- envelopes ----

	/** {IsSuccess:true, Message:"", Result, TotalCount} */
	public static JsonObject ok(JsonElement result, int total) {
		JsonObject reply = new JsonObject();
		reply.addProperty("IsSuccess", true);
		reply.addProperty("Message", "");
		reply.add("Result", result);
		reply.addProperty("TotalCount", total);
		return reply;
	}

	public static JsonObject ok(JsonElement result) {
		return ok(result, result.isJsonArray() ? result.getAsJsonArray().size() : 1);
	}

	public static JsonObject fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("IsSuccess", false);
		reply.addProperty("Message", message);
		reply.addProperty("Result", "");
		reply.addProperty("TotalCount", 0);
		return reply;
	}

	/** {success:true, msg:"", data, total} */
	public static JsonObject ok2(JsonElement data, int total) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", true);
		reply.addProperty("msg", "");
		reply.add("data", data);
		reply.addProperty("total", total);
		return reply;
	}

	public static JsonObject fail2(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", false);
		reply.addProperty("msg", message);
		reply.addProperty("data", "");
		reply.addProperty("total", 0);
		return reply;
	}

	/** Page pageIndex (1-based) of the rows, ten a page, as the app's lists ask for them. */
	public static JsonArray page(JsonArray rows, int pageIndex) {
		JsonArray page = new JsonArray();
		int from = (Math.max(pageIndex, 1) - 1) * 10;
		for (int i = from; i < rows.size() && i < from + 10; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** Rows in which any text field contains the keyword (all rows for an empty keyword). */
	public static JsonArray matching(JsonArray rows, String keyword) {
		JsonArray found = new JsonArray();
		for (JsonElement row : rows) {
			boolean match = keyword == null || keyword.isEmpty();
			for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
				match |= field.getValue().isJsonPrimitive() && field.getValue().getAsString().contains(keyword);
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	/** Runs the stand-in in the foreground: java stubserver.StubServer */
	public static void main(String[] args) throws IOException {
		new StubServer().start();
		System.out.println("stand-in back-end on 127.0.0.1:" + PORT);
	}
}
