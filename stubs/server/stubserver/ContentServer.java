/*
 * Stand-in: a replacement of the app's content server (URLContainer.TENGE_DOMAIN, images under
 * TENGE_IMAGE_DOMAIN) and joke server (URLContainer.getJoke), for the tests and the start. Every
 * answer is computed from stubs/data/content.json; images come from stubs/data/images. The app
 * reaches it through the JVM's http proxy (http.proxyHost=127.0.0.1, http.proxyPort=port()).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
	/** Content kinds as the API names them; the list item type is the index + 1. */
	private static final String[] KINDS = { "Critic", "Novel", "Diagram" };
	private static final Path DATA = Paths.get("stubs", "data").toAbsolutePath().normalize();
	private static final Path IMAGES = DATA.resolve("images");

	private final JsonObject data;
	private final HttpServer server;

	/** Reads stubs/data/content.json (relative to the working directory) and listens on a free loopback port. */
	public static ContentServer start() throws IOException {
		return new ContentServer();
	}

	private ContentServer() throws IOException {
		try (Reader reader = Files.newBufferedReader(DATA.resolve("content.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JsonObject answer = answer(path, query(exchange.getRequestURI().getRawQuery()));
		if (answer != null) {
			send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		Path file = DATA.resolve(path.replaceFirst("^/+", "")).normalize();
		if (file.startsWith(IMAGES) && Files.isRegularFile(file)) {
			send(exchange, 200, "image/png", Files.readAllBytes(file));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON answer for an API path, or null when the path is no API route. */
	private synchronized JsonObject answer(String path, Map<String, String> query) {
		if (path.equals("/api/joke/getjoke")) {
			JsonArray jokes = new JsonArray();
			for (JsonElement joke : data.getAsJsonArray("jokes")) {
				if (joke.getAsJsonObject().get("group_id").getAsString().equals(query.get("group_id"))) {
					jokes.add(joke);
				}
			}
			JsonObject result = new JsonObject();
			result.addProperty("status", "ok");
			result.addProperty("code", 0);
			result.add("jokes", jokes);
			return result;
		}
		if (path.equals("/api/Ad/GetAdContent")) {
			return content("ad", query.get("id"));
		}
		if (path.equals("/api/Times/GetTimes")) {
			JsonObject item = null;
			try {
				item = find(KINDS[Integer.parseInt(query.get("type")) - 1].toLowerCase(), query.get("id"));
			} catch (RuntimeException e) {
				// a missing or unknown type counts as an unknown item
			}
			if (item == null) {
				return status("no item " + query.get("id") + " of type " + query.get("type"));
			}
			item.addProperty("times", item.get("times").getAsLong() + 1);
			JsonObject result = status(null);
			result.add("times", item.get("times"));
			return result;
		}
		for (int i = 0; i < KINDS.length; i++) {
			String kind = KINDS[i];
			if (path.equals("/api/" + kind + "/Get" + kind + "List")) {
				JsonArray list = new JsonArray();
				for (JsonElement item : data.getAsJsonArray(kind.toLowerCase())) {
					JsonObject entry = new JsonObject();
					entry.add("id", item.getAsJsonObject().get("id"));
					entry.addProperty("type", i + 1);
					list.add(entry);
				}
				JsonObject result = status(null);
				result.add("result", list);
				return result;
			}
			if (path.equals("/api/" + kind + "/Get" + kind + "Content")) {
				return content(kind.toLowerCase(), query.get("id"));
			}
		}
		return null;
	}

	private JsonObject content(String kind, String id) {
		JsonObject item = find(kind, id);
		if (item == null) {
			return status("no " + kind + " with id " + id);
		}
		JsonObject result = item.deepCopy();
		result.addProperty("status", 0);
		return result;
	}

	private JsonObject find(String kind, String id) {
		for (JsonElement item : data.getAsJsonArray(kind)) {
			if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** A BaseData answer: status 0, or status -1 with errMsg when one is given. */
	private static JsonObject status(String errMsg) {
		JsonObject result = new JsonObject();
		result.addProperty("status", errMsg == null ? 0 : -1);
		if (errMsg != null) {
			result.addProperty("errMsg", errMsg);
		}
		return result;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
