/*
 * Shared setup and helpers for the Robolectric tests. start() runs GameServer locally and clears
 * its players, then gives the shadow phone a device id and the phone-state permission; open()
 * builds the launcher activity and waits until IdiomDao's static database field changes. settle()
 * is the wait the other helpers rely on: it idles the main looper again and again, so results the
 * app's threads post there get run, until a condition holds or ten seconds pass. post() and
 * record() seed or read server records over HTTP, and await() and next() turn the intent an
 * activity started into a live screen. Call start() before anything that reaches the server.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pelvevan.voice.idiom_game.data.IdiomDao;

import gameserver.GameServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as a phone and the game's server give it: the stand-in server, the device id,
 * the main looper run until the app's own threads are done, and the screens the app starts.
 */
final class Host {
	/**
	 * The id the shadow TelephonyManager reports; record() looks up this device's server record by
	 * the same id, so the two must agree.
	 */
	static final String DEVICE_ID = "860000000000001";

	/** Starts the stand-in server (players of earlier runs cleared) and gives the phone its id. */
	static void start() throws Exception {
		// clear() follows start() so each test begins with no players, whatever earlier tests in
		// this JVM uploaded.
		GameServer.start(GameServer.PORT);
		GameServer.clear();
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app may read the device id set on the next line.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
	}

	/** start(), then open(). */
	static IdiomGameActivity launch() throws Exception {
		start();
		return open();
	}

	/** Launches the app at its launcher activity and waits for the database that it opens. */
	static IdiomGameActivity open() throws Exception {
		// The old value of the static field is kept so the wait below can tell when the launched
		// activity has opened a new database. Comparing by identity still works when an earlier
		// test left one open.
		Field db = IdiomDao.class.getDeclaredField("database");
		db.setAccessible(true);
		Object before = db.get(null);
		// setup() drives create, start, resume and visible, so the activity's startup work has
		// begun before the settle.
		IdiomGameActivity main = Robolectric.buildActivity(IdiomGameActivity.class).setup().get();
		settle(() -> {
			try {
				return db.get(null) != before;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return main;
	}

	/** Runs the main looper until done holds: the app's threads post their results to it. */
	static void settle(BooleanSupplier done) {
		// A ten-second deadline from now. The loop idles, checks, then sleeps 10 ms, so a result a
		// background thread posts between idles is run on the next pass.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything already posted to the main looper. done is checked only after this,
			// so state set by those posts is visible to it.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Fails the test rather than looping forever when done never holds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A press and release on a view that reacts to touch. */
	static void touch(View view) {
		// Goes through dispatchTouchEvent rather than performClick, because the targeted views
		// react to touch; both events use time 0 and point 1,1.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps, in order, the visible cells of the game's grid that show the characters. */
	static void tap(GamePlayGrid game, String chars) {
		// Holds the positions already tapped, so a repeated character such as "AA" hits two
		// different cells instead of the same one twice.
		Set<Integer> taken = new HashSet<>();
		for (char ch : chars.toCharArray()) {
			for (int c = 0; c < game.gridView.getChildCount(); c++) {
				Button cell = (Button) game.gridView.getChildAt(c);
				// Only each cell's first character is compared, and hidden cells are skipped; a
				// character with no matching cell is passed over without failing.
				if (!taken.contains(c) && cell.getVisibility() == View.VISIBLE && cell.getText().charAt(0) == ch) {
					taken.add(c);
					// Drives the grid's item click listener with position and id both set to the
					// child index.
					game.gridView.performItemClick(cell, c, c);
					break;
				}
			}
		}
	}

	/** POSTs JSON to the stand-in server, as the app does, and returns its answer. */
	static String post(String path, String json) {
		try {
			// Any IOException becomes an AssertionError, including an HTTP error status, which
			// getInputStream raises as one.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.PORT
					+ path).openConnection();
			// setDoOutput makes HttpURLConnection send the body as a POST.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** This device's record on the server. */
	static JSONObject record() {
		try {
			// Asks /player for the record keyed by DEVICE_ID; an answer that is not valid JSON
			// fails the test.
			return new JSONObject(post("/player", "{\"_id\":\"" + DEVICE_ID + "\"}"));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that from starts once its exchange with the server is done, as next() makes it. */
	static <T extends Activity> T await(Activity from, Class<T> screen) {
		// Peeks rather than takes, so the intent stays queued for next() to consume.
		settle(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, screen);
	}

	/** The screen that from started last, created and shown as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent, so each started screen can be taken only
		// once; the class check fails when a different screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The intent that was actually sent is passed in, so the new screen sees the extras its
		// caller set.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
