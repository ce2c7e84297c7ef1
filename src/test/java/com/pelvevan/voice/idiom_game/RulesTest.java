/*
 * Checks the game's rules below the screens: titles, ranks and share coins by progress, bank
 * unlocking, idiom drawing and its used marks, the database copy, merging a server record into
 * local progress, an upload the server refuses, scoring and the time bonus in play, and shake
 * detection. Most tests set GamePrefs directly against the application, call the app's classes,
 * and read the results through GamePrefs or straight from IdiomDao's database by reflection.
 * Static state such as IdiomDao's fields can carry over between tests in one JVM, so tests that
 * depend on it reset it first.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.data.Idiom;
import com.pelvevan.voice.idiom_game.data.IdiomDao;
import com.pelvevan.voice.idiom_game.data.IdiomDbHelper;
import com.pelvevan.voice.idiom_game.util.ScoreSync;
import com.pelvevan.voice.idiom_game.util.ShakeDetector;
import com.pelvevan.voice.idiom_game.util.ShakeListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The rules the jobs rest on, at the branches their happy paths pass by. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Tests read and write GamePrefs through this context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void titleRankAndShareCoinsFollowTheBandsOfTheHighestBank() {
		// bank, levels passed in it, title, coins a share earns; in the order a player goes
		int[][] rows = { { 40, 31, R.string.status_junior, 50 }, { 40, 32, R.string.status_middle, 50 },
				{ 41, 63, R.string.status_middle, 50 }, { 41, 64, R.string.status_senior, 50 },
				{ 42, 95, R.string.status_senior, 200 }, { 42, 96, R.string.status_score_prime, 200 },
				{ 43, 15, R.string.status_score_prime, 1000 }, { 43, 16, R.string.status_score_novice_1, 1000 },
				{ 43, 17, R.string.status_score_novice_1, 5000 }, { 43, 32, R.string.status_score_novice_2, 8000 },
				{ 43, 48, R.string.status_score_qualified, 10000 }, { 43, 64, R.string.status_score_skilled, 15000 },
				{ 43, 80, R.string.status_score_skilled_pro, 20000 },
				{ 43, 127, R.string.status_score_skilled_pro, 20000 },
				{ 43, 128, R.string.status_score_master, 30000 } };
		// Each row sets the highest bank and the passed count in it, for example bank 43 with 16
		// passed, which must give status_score_novice_1 and 1000 coins for a share.
		for (int[] row : rows) {
			String at = row[0] + "," + row[1];
			GamePrefs.setMaxPassedLevel(app, row[0]);
			// As elsewhere, one less than the passed count is stored.
			GamePrefs.saveLevelPassed(app, row[1] - 1, row[0]);
			// The level select shows the title; the ranking shows the rank the upload carries.
			assertEquals(at, app.getString(row[2]), GamePrefs.getLevelTitle(row[0], app));
			// The rank path goes through computeExamLevel first, so it must agree with the title
			// at every band edge, such as 31 and 32 in bank 40.
			assertEquals(at, app.getString(row[2]),
					GamePrefs.getRankName(GamePrefs.computeExamLevel(row[0], app), app));
			// Share coins change at edges other than the titles: in bank 42, going from 95 to 96
			// changes the title but keeps 200 coins.
			assertEquals(at, row[3], GamePrefs.getRequiredScore(app));
		}
	}

	@Test
	public void aBankOpensOnlyWhenTheOneBeforeIsFull() throws Exception {
		Host.launch();
		ExamLevelSelect select = Robolectric.buildActivity(ExamLevelSelect.class).setup().get();
		// Bank 40 is full at 32 of 32, but bank 41 is one short at 63 of 64, so bank 41 opens and
		// bank 42 does not.
		GamePrefs.saveLevelPassed(app, 31, 40);
		GamePrefs.saveLevelPassed(app, 62, 41);
		assertTrue(opens(select, 1));
		assertFalse(opens(select, 2));
		GamePrefs.saveLevelPassed(app, 63, 41);
		GamePrefs.saveLevelPassed(app, 94, 42);
		assertTrue(opens(select, 2));
		assertFalse(opens(select, 3));
		GamePrefs.saveLevelPassed(app, 95, 42);
		// Opening bank 43 also makes it the playing level.
		assertTrue(opens(select, 3));
		assertEquals(43, GamePrefs.getPlayingLevel(app));
	}

	@Test
	public void drawsUnusedIdiomsFirstAndResetsALevelOnceToppedUp() throws Exception {
		Host.launch();
		// Earlier games in this JVM may have topped a level up; the app starts with none.
		Field mask = IdiomDao.class.getDeclaredField("usedLevelMask");
		mask.setAccessible(true);
		// Static, so set back to 0 by reflection before drawing.
		mask.setInt(null, 0);
		// Level 3 has 10 rows. Drawing 6 from a fresh start takes 6 unused rows, and updateWeights
		// marks exactly those as used with weight 1.
		List<Idiom> first = IdiomDao.findRandomByLevel(3, 6);
		IdiomDao.updateWeights(3, first);
		// unused ends as the 4 rows of level 3 that the first draw left.
		Set<Integer> unused = ids(IdiomDao.findByLevel(3));
		unused.removeAll(ids(first));
		assertEquals(ids(first), used(3));
		// Four unused rows are left: all come, and two used ones top the draw up to six.
		List<Idiom> second = IdiomDao.findRandomByLevel(3, 6);
		assertEquals(6, ids(second).size());
		assertTrue(ids(second).containsAll(unused));
		IdiomDao.updateWeights(3, second);
		// Once a draw has had to use marked rows, updating clears every mark on level 3.
		assertTrue(used(3).isEmpty());
		// With every row used, the draw still comes whole, from the used rows.
		IdiomDao.updateWeights(3, IdiomDao.findRandomByLevel(3, 10));
		// A draw of 4 still returns 4, taken from marked rows.
		assertEquals(4, IdiomDao.findRandomByLevel(3, 4).size());
		// A second top-up resets the level once; a draw from another level meanwhile is marked used.
		List<Idiom> again = IdiomDao.findRandomByLevel(3, 4);
		// Level 1's marks are cleared directly so its draw below comes from unused rows.
		database().execSQL("update Level1 set weight = 0");
		List<Idiom> other = IdiomDao.findRandomByLevel(1, 2);
		IdiomDao.updateWeights(1, other);
		// Updating level 3 after the other level's update still resets it, while level 1 keeps
		// exactly the ids just drawn.
		IdiomDao.updateWeights(3, again);
		assertTrue(used(3).isEmpty());
		assertEquals(ids(other), used(1));
		// The search binds its keyword: a quote is only a character.
		assertTrue(IdiomDao.searchByIdiom("'").isEmpty());
	}

	@Test
	public void theDatabaseIsCopiedAgainOnlyWhenItsVersionChanged() throws Exception {
		Host.launch();
		// Emptying Level3 shows whether the file is copied again: a fresh copy would bring back
		// its 10 rows.
		database().execSQL("delete from Level3");
		IdiomDbHelper.closeDatabase();
		// Reopening with the stored version unchanged keeps the emptied table.
		IdiomDbHelper.getInstance(app);
		assertEquals(0, IdiomDao.findByLevel(3).size());
		IdiomDbHelper.closeDatabase();
		// A different version written to the prefs the helper reads makes the next open copy the
		// database again.
		app.getSharedPreferences("aola_idiom_game", 0).edit().putFloat("user_db_version", 0.3f).commit();
		IdiomDbHelper.getInstance(app);
		assertEquals(10, IdiomDao.findByLevel(3).size());
	}

	@Test
	public void aServerRecordNeverLowersLocalProgress() throws Exception {
		Host.start();
		GamePrefs.setWeixinShareTimes(app, 1);
		ScoreSync.rankRecords = new ArrayList();
		// Seeds this device's record through ScoreSync's upload; its ranking reply filling
		// rankRecords marks the end of the exchange.
		new ScoreSync(Host.DEVICE_ID, "李白", 9, 10, "40,3", false, app);
		Host.settle(() -> !ScoreSync.rankRecords.isEmpty());
		// Local progress is then set above the server's: 4 shares, score 500, bank 41 highest,
		// bank 40 full and 7 passed in bank 41.
		GamePrefs.setWeixinShareTimes(app, 4);
		GamePrefs.setScore(app, 500);
		GamePrefs.setMaxPassedLevel(app, 41);
		GamePrefs.saveLevelPassed(app, 31, 40);
		GamePrefs.saveLevelPassed(app, 6, 41);
		// Opening the app restores from the server; the wait ends once the server's nickname has
		// been applied.
		IdiomGameActivity main = Host.open();
		Host.settle(() -> GamePrefs.getNickname(main) != null);
		// The nickname comes from the server, while score, shares and passes keep the higher local
		// values.
		assertEquals("李白", GamePrefs.getNickname(app));
		assertEquals(500, GamePrefs.getScore(app));
		assertEquals(4, GamePrefs.getWeixinShareTimes(app));
		assertEquals(32, GamePrefs.getPassedLevel(app, 40));
		assertEquals(7, GamePrefs.getPassedLevel(app, 41));
		assertEquals(41, GamePrefs.getPlayingLevel(app));
	}

	@Test
	public void aRefusedUploadUnlocksTheMenuAndOpensNothing() throws Exception {
		Host.start();
		// A phone without an IMEI sends no _id, and the server refuses the record.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		IdiomGameActivity main = Host.open();
		// Lets the entrance animation end so the level button is clickable before it is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GamePrefs.setNickname(main, "王维");
		main.levelButton.performClick();
		// The click locks the menu while the upload runs; the wait then needs the lock lifted
		// after the refusal.
		assertFalse(main.levelButton.isClickable());
		Host.settle(main.levelButton::isClickable);
		assertTrue(main.rankButton.isClickable());
		// Nothing starts after a refused upload.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void quickMatchesRaiseTheStepAndTheClockAndBombCostIsCapped() throws Exception {
		Host.launch();
		com.ralvofen.voice_assistant.speech.SpeechRecognizer.getInstance(app).destroy();
		// The last level of bank 40, with coins for a bomb whose price doubles past the cap.
		GamePrefs.setPlayingLevel(app, 40);
		GamePrefs.setExamGameNum(app, 32);
		GamePrefs.saveLevelPassed(app, 30, 40);
		GamePrefs.setBoomNumber(app, 0);
		GamePrefs.setScore(app, 100000);
		app.getSharedPreferences("aola_idiom_game", 0).edit().putInt("level1_boom_costscore", 50000).commit();
		GamePlayGrid game = Robolectric.buildActivity(GamePlayGrid.class).setup().get();
		// The grid is ready when all 16 cells exist.
		Host.settle(() -> game.gridView.getChildCount() == 16);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two idled seconds take the clock from 60 to 58.
		assertEquals(58, game.timeLeft);
		// Taps each character of the pool's first idiom; the first match pays 10 coins, 100000 to
		// 100010.
		Host.tap(game, game.idiomPool.get(0).getIdiom());
		assertEquals(100010, GamePrefs.getScore(app));
		// Idled so work posted by the match runs before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		// Within a second of the last match: the step grows by the bonus, the clock gains 2 s.
		Host.tap(game, game.idiomPool.get(0).getIdiom());
		// A second match within a second pays 30, 100010 to 100040, and the clock goes from 58 to
		// 60.
		assertEquals(100040, GamePrefs.getScore(app));
		assertEquals(60, game.timeLeft);

		Host.touch(game.findViewById(R.id.boom_score_cost_text));
		// The doubled price, 100000, is capped at 80000.
		assertEquals(80000, app.getSharedPreferences("aola_idiom_game", 0).getInt("level1_boom_costscore", 0));
		// The bomb's match keeps the grown step (30) and the clock at 60 s, which the pass pays 2 each.
		assertEquals(60, game.timeLeft);
		// The total is 100040, less 50000 for the bomb, plus 30 for the bomb's match and 120 for
		// the 60 seconds left at 2 each.
		assertEquals(100040 - 50000 + 30 + 120, GamePrefs.getScore(app));
		// The bank's last level fills it and raises the highest bank.
		assertEquals(32, GamePrefs.getPassedLevel(app, 40));
		assertEquals(41, GamePrefs.getMaxPassedLevel(app));
	}

	@Test
	public void aBurstGivesOneShakeAndAWeakMotionNone() {
		// Counts per callback: index 0 for strong shakes, index 1 for light ones.
		int[] calls = new int[2]; // strong, light
		ShakeDetector detector = new ShakeDetector(app);
		detector.setShakeListener(new ShakeListener() {
			public void onShake() {
				calls[1]++;
			}

			public void onStrongShake() {
				calls[0]++;
			}
		});
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Two strong readings in quick succession, one along x and one along y, count as one
		// strong shake.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 30, 0, 0 }).build());
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0, 30, 0 }).build());
		assertEquals(1, calls[0]);
		// A second of looper time passes before the next readings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A reading of 14 along z gives no light shake.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, 14 }).build());
		assertEquals(0, calls[1]);
		// A strong reading after the pause counts as a new strong shake.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 30, 0, 0 }).build());
		assertEquals(2, calls[0]);
	}

	private static boolean opens(ExamLevelSelect select, int bank) {
		((ViewGroup) select.findViewById(R.id.levelColumn)).getChildAt(bank).findViewById(R.id.itemLayout)
				.performClick();
		// Clicks the bank's itemLayout. An open bank starts a screen, and its intent is consumed
		// here.
		return shadowOf(select).getNextStartedActivity() != null;
	}

	private static Set<Integer> ids(List<Idiom> idioms) {
		Set<Integer> ids = new HashSet<>();
		for (Idiom idiom : idioms)
			ids.add(idiom.getId());
		return ids;
	}

	/** Ids of the rows of a level marked used. */
	private static Set<Integer> used(int level) throws Exception {
		Set<Integer> ids = new HashSet<>();
		// weight = 1 marks a used row; the level number picks the table, Level1 to Level3.
		try (Cursor c = database().rawQuery("select id from Level" + level + " where weight = 1", null)) {
			while (c.moveToNext())
				ids.add(c.getInt(0));
		}
		return ids;
	}

	private static SQLiteDatabase database() throws Exception {
		// Reads whatever connection IdiomDao currently holds, through its static field.
		Field db = IdiomDao.class.getDeclaredField("database");
		db.setAccessible(true);
		return (SQLiteDatabase) db.get(null);
	}
}
