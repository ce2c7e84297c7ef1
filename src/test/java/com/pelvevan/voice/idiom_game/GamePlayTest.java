/*
 * Plays GamePlayGrid under Robolectric on bank 40, where a level lays out 16 cells and so four
 * idioms, and checks tap solving, bombs, shakes and voice against the prefs, the hidden cells and
 * idiomPool. Each test launches the app through Host and then advances the grid's main looper by
 * hand with idle, so timers fire only when the test moves the clock on.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pelvevan.voice.idiom_game.data.GamePrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private IdiomGameActivity main;
	private GamePlayGrid grid;

	@Before
	public void launch() throws Exception {
		main = Host.launch();
		// Drops the shared recogniser so that the next getInstance builds a new platform one,
		// which say then reaches through getLatestSpeechRecognizer.
		com.ralvofen.voice_assistant.speech.SpeechRecognizer.getInstance(main).destroy();
	}

	/** Level n of bank 40 as the level grid leaves it; waits until the loader's cells are laid out. */
	private void play(int n) {
		GamePrefs.setPlayingLevel(main, 40);
		GamePrefs.setExamGameNum(main, n);
		grid = Robolectric.buildActivity(GamePlayGrid.class).setup().get();
		// Sixteen laid-out children show that the loader's result was applied and the grid drawn.
		Host.settle(() -> grid.gridView.getChildCount() == 16);
	}

	/** Taps the visible cells holding text's characters, last first. */
	private void tap(String text) {
		Host.tap(grid, new StringBuilder(text).reverse().toString());
	}

	private int gone() {
		int n = 0;
		// Solved cells are hidden with GONE, so the count grows by four for each solved idiom.
		for (int c = 0; c < 16; c++)
			n += grid.gridView.getChildAt(c).getVisibility() == View.GONE ? 1 : 0;
		return n;
	}

	private String idiom(int i) {
		return grid.idiomPool.get(i).getIdiom();
	}

	/** Job 7: taps in any order solve, a wrong four clears; three solved pass; the clock ends a game. */
	@Test
	public void playLevel() {
		play(1);
		// 16 cells keep ceil(16 / 4) = 4 idioms, and none is dropped because 16 is a multiple of
		// 4.
		assertEquals(4, grid.idiomPool.size());
		// A button handed back for another cell shows that cell.
		View button = grid.gridAdapter.getView(1, grid.gridAdapter.getView(0, null, grid.gridView), grid.gridView);
		assertEquals(grid.cellChars.get(1), ((Button) button).getText().toString());
		assertEquals(1, button.getTag());
		// Taking the first character of each idiom gives four characters that form no idiom, so
		// the selection clears and nothing is solved or scored.
		tap("" + idiom(0).charAt(0) + idiom(1).charAt(0) + idiom(2).charAt(0) + idiom(3).charAt(0));
		assertTrue(grid.selectedCells.isEmpty());
		assertEquals(0, gone());
		assertEquals(4, grid.idiomPool.size());
		assertEquals(0, GamePrefs.getScore(grid));

		// Read before tapping, because solving removes the idiom from idiomPool and shifts the
		// rest down.
		String first = idiom(0);
		tap(first);
		assertEquals(4, gone());
		assertFalse(grid.idiomPool.stream().anyMatch(i -> i.getIdiom().equals(first)));
		assertEquals(10, GamePrefs.getScore(grid));
		// After each solve, idiom(0) is the next unsolved idiom.
		tap(idiom(0));
		tap(idiom(0));
		assertEquals(12, gone());
		// Three solved out of four pass the level: 12 hidden cells and a passed count of 1 for
		// bank 40.
		assertEquals(1, GamePrefs.getPassedLevel(grid, 40));
		// The result screen opens after a delay, so the looper is advanced first.
		idle(500);
		assertResult(true);

		play(2); // now open, not yet passed
		// Exam 2 with 1 passed fails the 2 <= 1 check, so the timeout must report not passed;
		// after 60 s the clock has not yet run out, and 2 s later it has.
		idle(60000);
		assertNull(shadowOf(grid).getNextStartedActivity());
		idle(2000);
		assertResult(false);
	}

	/** Job 8: a stored bomb, then coins (the cost doubles and is saved), then too few coins. */
	@Test
	public void bomb() {
		// Stored before the grid is built, so the first bomb uses it instead of coins.
		GamePrefs.setBoomNumber(main, 1);
		play(1);
		idle(1500);
		// The bomb solves the last idiom in the pool, so that idiom is read beforehand.
		String last = idiom(3);
		boom();
		assertEquals(0, GamePrefs.getBoomNumber(grid));
		assertEquals(3, grid.idiomPool.size());
		assertFalse(grid.idiomPool.stream().anyMatch(i -> i.getIdiom().equals(last)));
		assertEquals(4, gone());
		assertEquals(10, GamePrefs.getScore(grid));

		boom(); // 10 spent, 10 won
		assertEquals(10, GamePrefs.getScore(grid));
		assertEquals(2, grid.idiomPool.size());
		assertEquals(8, gone());
		// The cost doubles from 10 to 20 once paid and is saved under this pref key.
		assertEquals(20, grid.getSharedPreferences("aola_idiom_game", 0).getInt("level1_boom_costscore", 0));

		// A cost of 20 is more than the 10 coins held, so only the toast appears and nothing else
		// changes.
		boom();
		assertEquals(grid.getString(R.string.boom_no_score), ShadowToast.getTextOfLatestToast());
		assertEquals(10, GamePrefs.getScore(grid));
		assertEquals(2, grid.idiomPool.size());
	}

	/** Job 9: a strong shake reshuffles the cells, a light one only hints. */
	@Test
	public void shake() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before play so that ShakeDetector.start finds a default
		// sensor.
		shadowOf(sensors).addSensor(accel);
		play(1);
		List<String> before = new ArrayList<>(grid.cellChars);
		// (0, 0, 30) is about 20.2 past gravity, above 15, so the detector reports a strong shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accel).setValues(new float[] {0, 0, 30}).build());
		// Waits for the grid to return to gridAdapter and lay out all 16 cells again.
		Host.settle(() -> grid.gridView.getAdapter() == grid.gridAdapter && grid.gridView.getChildCount() == 16);
		assertFalse(before.equals(grid.cellChars));
		for (int c = 0; c < 16; c++)
			assertEquals(grid.cellChars.get(c), ((Button) grid.gridView.getChildAt(c)).getText().toString());
		// Matching sorted copies show the shuffle kept the same characters.
		before.sort(null);
		List<String> after = new ArrayList<>(grid.cellChars);
		after.sort(null);
		assertEquals(before, after);

		// Advancing 1 s moves past the detector's quiet window, so the next event is not dropped.
		idle(1000);
		List<String> shuffled = new ArrayList<>(grid.cellChars);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accel).setValues(new float[] {0, 0, 18}).build());
		idle(0);
		assertEquals(grid.getString(R.string.hint_shuffling), ShadowToast.getTextOfLatestToast());
		assertEquals(shuffled, grid.cellChars);
	}

	/** Job 10: a sentence holding an idiom of the grid solves it; one holding none toasts. */
	@Test
	public void voice() {
		play(1);
		String first = idiom(0);
		// The idiom sits inside a longer sentence, with other characters before and after it.
		say("我想是" + first + "吧");
		assertEquals(4, gone());
		assertEquals(3, grid.idiomPool.size());
		assertEquals(10, GamePrefs.getScore(grid));
		// No idiom of the grid is in this sentence, so only the no-match toast appears.
		say("今天天气很好");
		assertEquals(grid.getString(R.string.msg_no_match), ShadowToast.getTextOfLatestToast());
		assertEquals(3, grid.idiomPool.size());
	}

	private void idle(long ms) {
		// idleFor runs the tasks that fall due on the grid's main looper within ms and moves the
		// clock on by that much.
		shadowOf(grid.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void assertResult(boolean passed) {
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(AchieveDialog.class.getName(), next.getComponent().getClassName());
		// The default is the opposite of passed, so a missing extra fails the check.
		assertEquals(passed, next.getBooleanExtra("game_over", !passed));
	}

	private void boom() {
		// A lone ACTION_UP at (0, 0), with no down before it, is enough to fire the bomb here.
		grid.boomContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void say(String text) {
		Bundle results = new Bundle();
		results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<>(List.of(text)));
		// Delivered to the latest recogniser's onResults, which SpeechRecognizer forwards as
		// texts.get(0) with finish true; the idle that follows lets the grid handle it.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		idle(0);
	}
}
