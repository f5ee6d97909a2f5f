/*
 * STAND-IN for the data share server (an outside server that can't be had here); see README.
 */
package standin.datashare;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server on this machine (JDK HttpServer) that the app reaches through its setting
 * "dataShareServer". It stores shares (name, user, data, description, tags), answers where a
 * share's data is, serves that data, and counts views and imports. Run it with a port (0 for a
 * free one): it prints its address.
 */
public class ShareServer {
	private static final Gson GSON = new Gson();

	/** A stored share and its counts. */
	public static class Share {
		public String id, name, userId, data, description;
		public List<String> tags;
		public int views, imports;
	}

	/** Views and imports to add to a share. */
	static class Counts {
		String userId, shareId;
		int views, imports;
	}

	private final Map<String, Share> shares = new ConcurrentHashMap<>();
	private final HttpServer server;

	public ShareServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to put in the app's setting. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public Share find(String name) {
		for (Share share : shares.values())
			if (share.name.equals(name))
				return share;
		return null;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		try {
			if (method.equals("POST") && path.equals("/api/shares")) {
				Share share = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Share.class);
				share.id = Integer.toString(shares.size() + 1);
				shares.put(share.id, share);
				JsonObject stored = new JsonObject();
				stored.addProperty("id", share.id);
				stored.addProperty("url", share.id);
				JsonObject answer = new JsonObject();
				answer.add("share", stored);
				reply(exchange, 200, answer.toString());
			} else if (method.equals("GET") && path.startsWith("/api/shares/") && shares.containsKey(path.substring(12))) {
				Share share = shares.get(path.substring(12));
				JsonObject answer = new JsonObject();
				answer.addProperty("userId", share.userId);
				answer.addProperty("shareId", share.id);
				answer.addProperty("dataUrl", getAddress() + "/data/" + share.id);
				reply(exchange, 200, answer.toString());
			} else if (method.equals("GET") && path.startsWith("/data/") && shares.containsKey(path.substring(6))) {
				reply(exchange, 200, shares.get(path.substring(6)).data);
			} else if (method.equals("POST") && path.equals("/api/stats")) {
				Counts counts = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Counts.class);
				Share share = shares.get(counts.shareId);
				if (share == null) {
					reply(exchange, 404, "No such share");
					return;
				}
				share.views += counts.views;
				share.imports += counts.imports;
				reply(exchange, 200, GSON.toJson(share));
			} else {
				reply(exchange, 404, "Not found: " + method + " " + path);
			}
		} catch (RuntimeException e) {
			reply(exchange, 400, String.valueOf(e.getMessage()));
		}
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new ShareServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).getAddress());
	}
}
