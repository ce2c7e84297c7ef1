package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server, which is not part of this project: a small HTTP server on
 * 127.0.0.1 that keeps players in memory by device id. JSON in and out:
 * POST /player {"_id", "yh"?} answers the device's record, or {} when it has none; with "yh" it
 * first saves that nickname (a new player gets fs 0, zc 9, passlevel "40,0", st 0), and answers
 * 409 when another device holds the name.
 * POST /upload {"_id", "yh", "zc", "fs", "passlevel", "st"} saves the record and answers the array
 * of all players, most coins (fs) first.
 */
public class GameServer {

	public static final int PORT = 18265;
	private static final Map<String, JSONObject> players = new HashMap<>();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("game server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
	}

	/** Starts the server on port, once; a second call leaves the running one as it is. */
	public static synchronized void start(int port) throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/player", ex -> answer(ex, true));
		server.createContext("/upload", ex -> answer(ex, false));
		server.start();
	}

	/** Forgets every player. */
	public static synchronized void clear() {
		players.clear();
	}

	/** Handles one request, one at a time. */
	private static synchronized void answer(HttpExchange ex, boolean player) throws IOException {
		int status = 200;
		String body;
		try {
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			body = player ? player(req) : upload(req);
			if (body == null) {
				status = 409;
				body = "{\"error\":\"nickname taken\"}";
			}
		} catch (JSONException e) {
			status = 400;
			body = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The look-up and registration; null when the nickname belongs to another device. */
	private static String player(JSONObject req) throws JSONException {
		String id = req.getString("_id");
		JSONObject rec = players.get(id);
		if (req.has("yh")) {
			String name = req.getString("yh");
			for (JSONObject other : players.values())
				if (name.equals(other.optString("yh")) && !id.equals(other.getString("_id")))
					return null;
			if (rec == null) {
				rec = new JSONObject().put("_id", id).put("fs", 0).put("zc", 9)
						.put("passlevel", "40,0").put("st", 0);
				players.put(id, rec);
			}
			rec.put("yh", name);
		}
		return rec == null ? "{}" : rec.toString();
	}

	/** Saves the uploaded record and returns every player, most coins first. */
	private static String upload(JSONObject req) throws JSONException {
		players.put(req.getString("_id"), req);
		List<JSONObject> all = new ArrayList<>(players.values());
		all.sort((a, b) -> Integer.compare(b.optInt("fs"), a.optInt("fs")));
		return new JSONArray(all).toString();
	}
}
