/*
 * Sends the player's identity and progress to the game server and keeps the answers in two static
 * lists that screens read once the handler's message arrives. Each request runs on its own new
 * thread and replaces its list with a freshly built one instead of filling the old one. A handler
 * must be set before a reply is expected; with none set, results are still stored but no message
 * goes out.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.os.Handler;

import com.pelvevan.voice.idiom_game.R;
import com.pelvevan.voice.idiom_game.data.GamePrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the game server at the string resource netaddrs. Each exchange is JSON over HTTP on a
 * worker thread; results go to the handler set by setHandler: 1 record received, 2 registration
 * refused or failed, 3 upload done, 4 upload failed (3 and 4 only when a screen is to open).
 */
public class ScoreSync {

	/** The device's record from submitScore: one HashMap, or none when the server has none. */
	public static ArrayList resultList = new ArrayList();
	/** Every player from the last upload, most coins first. */
	public static ArrayList rankRecords = new ArrayList();
	/**
	 * One handler serves the whole app: whatever the last setHandler call gave receives every
	 * later message, whichever screen started the request.
	 */
	private static Handler handler;

	public static void setHandler(Handler h) {
		handler = h;
	}

	/**
	 * Asks for the device's record; unless lookupOnly, first registers nickname for the device.
	 */
	public static void submitScore(final String deviceId, final String nickname,
			final boolean lookupOnly, Context context) throws IOException, JSONException {
		// The address is read on the calling thread; the worker uses only final locals and never
		// touches the context.
		final String url = context.getString(R.string.netaddrs) + "/player";
		new Thread() {
			public void run() {
				try {
					JSONObject request = new JSONObject().put("_id", deviceId);
					if (!lookupOnly)
						request.put("yh", nickname);
					JSONObject record = new JSONObject(post(url, request));
					ArrayList list = new ArrayList();
					// An empty object means the server has no record, which leaves resultList
					// empty but still sends 1.
					if (record.length() > 0)
						list.add(toMap(record));
					// A new list replaces the old one rather than being filled in place, so a
					// reader holding the old list never sees it change.
					resultList = list;
					send(1);
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					// 启动时的查询失败不提示：消息2只对应昵称输入框
					if (!lookupOnly)
						send(2);
				}
			}
		}.start();
	}

	/**
	 * Uploads the player's progress; the server's ranking of all players replaces rankRecords.
	 */
	public ScoreSync(final String deviceId, final String nickname, final int examLevel,
			final int score, final String passLevel, final boolean openScreen, Context context) {
		final String url = context.getString(R.string.netaddrs) + "/upload";
		// The share count is read from prefs here, on the caller's thread, and sent as st.
		final int shares = GamePrefs.getWeixinShareTimes(context);
		new Thread() {
			public void run() {
				// Stays 3 unless the request or the parsing fails.
				int what = 3;
				try {
					JSONArray players = new JSONArray(post(url, new JSONObject().put("_id", deviceId)
							.put("yh", nickname).put("zc", examLevel).put("fs", score)
							.put("passlevel", passLevel).put("st", shares)));
					ArrayList list = new ArrayList();
					for (int i = 0; i < players.length(); i++)
						list.add(toMap(players.getJSONObject(i)));
					rankRecords = list;
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					what = 4;
				}
				// Without openScreen neither outcome is reported, although rankRecords is still
				// replaced on success.
				if (openScreen)
					send(what);
			}
		}.start();
	}

	private static void send(int what) {
		// The field is read once, so the null check and the send use the same handler.
		Handler h = handler;
		if (h != null)
			h.sendEmptyMessage(what);
	}

	/** POSTs the JSON body and returns the answer's text; an error status throws IOException. */
	private static String post(String url, JSONObject body) throws IOException {
		// Each call opens its own connection with 5 s connect and read timeouts; a timeout
		// surfaces as an IOException in the worker's catch.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** A record as a HashMap; whole numbers (such as zc) come out as Integer. */
	private static HashMap toMap(JSONObject o) throws JSONException {
		HashMap map = new HashMap();
		for (Iterator keys = o.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// Values keep org.json's types: nested objects and arrays stay JSONObject and
			// JSONArray, and a JSON null becomes JSONObject.NULL, not null.
			map.put(key, o.get(key));
		}
		return map;
	}
}
