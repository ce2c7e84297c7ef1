/*
 * Exercises the level screens in play order: ExamLevelSelect's four banks, the ExamLevelGrid pages
 * of one bank, the FirstEnterActivity intro, GamePlayGrid with its PauseDialog, and the
 * AchieveDialog result. Progress is seeded through GamePrefs before a screen is built, because the
 * screens read it when they are created. openGrid() builds the chain from launch to bank 40's
 * grid. Started screens are checked by the class in the intent each activity queued, and the game
 * clock is moved with idleFor on the main looper instead of real waiting.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.data.GamePrefs;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelScreensTest {

	@Test
	public void levelSelectShowsBanksAndOpensOnlyOpenOnes() throws Exception {
		IdiomGameActivity main = Host.launch();
		// A nickname is set so the level button uploads instead of asking for a name.
		// saveLevelPassed stores one more than its argument as passed, so 4 in bank 40 shows 5/32
		// and 1 in bank 41 shows 2/64.
		GamePrefs.setNickname(main, "tester");
		GamePrefs.saveLevelPassed(main, 4, 40);
		GamePrefs.saveLevelPassed(main, 1, 41);
		// A stale playing level: bank 40 must set its own.
		GamePrefs.setPlayingLevel(main, 41);
		main.levelButton.performClick();
		// await covers the upload, which ends before the select screen starts.
		ExamLevelSelect select = Host.await(main, ExamLevelSelect.class);
		idle();
		// Passed/total per bank, in row order: bank 40 holds 32 levels, then 64, 96 and 128.
		String[] counts = { "5/32", "2/64", "0/96", "0/128" };
		for (int i = 0; i < 4; i++) {
			assertEquals(counts[i], ((TextView) bank(select, i).findViewById(R.id.itemCount)).getText().toString());
		}
		// Bank 41 stays shut while bank 40 is not full (5 of 32), so its click only toasts and
		// starts nothing.
		bank(select, 1).performClick();
		assertEquals(select.getString(R.string.gplnc), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		bank(select, 0).performClick();
		// Clicking bank 40 stores it as the playing level, replacing the stale 41 set above.
		assertEquals(40, GamePrefs.getPlayingLevel(select));
		started(select, ExamLevelGrid.class);
		select.findViewById(R.id.shopBtn).performClick();
		started(select, SiShuMain.class);
	}

	@Test
	public void levelGridOpensLevelsByProgressAndPagesBySwipe() throws Exception {
		ExamLevelGrid grid = openGrid(3);
		assertEquals(2, ((ViewGroup) grid.findViewById(R.id.pageColumn)).getChildCount());
		// openGrid(3) records levels 1 to 3 as passed, so level 4, the next to play, is clickable
		// and level 5 is locked.
		assertTrue(cell(grid, 4).isClickable());
		assertFalse(cell(grid, 5).isClickable());
		// Level 1 leads to the intro first; level 2 goes straight to the game and is stored as the
		// current game number.
		cell(grid, 1).performClick();
		started(grid, FirstEnterActivity.class);
		cell(grid, 2).performClick();
		started(grid, GamePlayGrid.class);
		assertEquals(2, GamePrefs.getExamGameNum(grid));

		// With the default network marked inactive, opening level 3 is refused with a toast and no
		// screen starts.
		shadowOf(grid.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		cell(grid, 3).performClick();
		assertEquals(grid.getString(R.string.network_invaild), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(grid).getNextStartedActivity());

		View pages = grid.findViewById(R.id.ScrollLayoutGroup);
		// A slow drag: the host has no touch mode, so a fling would move the focus and the scroll.
		long t = SystemClock.uptimeMillis();
		// Drags from x=300 to x=0 in 20-pixel steps one second apart, too slow to count as a
		// fling, which turns to the second page, shown as 2/2.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		for (int x = 280; x >= 0; x -= 20) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, MotionEvent.ACTION_MOVE, x, 50, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 50, 0));
		idle();
		assertEquals("2/2", ((TextView) grid.findViewById(R.id.pageIndicator)).getText().toString());

		// A view handed back for another level shows that level.
		GridView page = (GridView) grid.findViewById(R.id.pageGrid);
		// Level 1's cell is handed in as convertView for position 5, so the adapter must retag it
		// as level 6 and, with only 3 passed, leave it unclickable.
		View level6 = page.getAdapter().getView(5, cell(grid, 1), page);
		assertEquals(6, level6.getTag());
		assertFalse(level6.isClickable());

		// A stored bank outside 40 to 43 on first use (item count 0) gives no pages.
		Field items = ExamLevelGrid.class.getDeclaredField("totalItems");
		items.setAccessible(true);
		items.setInt(null, 0);
		// 44 is past the last bank, so the new grid has nothing to page and builds no columns.
		GamePrefs.setPlayingLevel(grid, 44);
		ExamLevelGrid none = Robolectric.buildActivity(ExamLevelGrid.class).setup().get();
		assertEquals(0, ((ViewGroup) none.findViewById(R.id.pageColumn)).getChildCount());
	}

	@Test
	public void introButtonShowsPlayWhichOpensTheGame() throws Exception {
		// With nothing passed, level 1 is still open and, as the first level, leads to the intro.
		ExamLevelGrid grid = openGrid(0);
		cell(grid, 1).performClick();
		FirstEnterActivity intro = Host.next(grid, FirstEnterActivity.class);
		View play = intro.findViewById(R.id.goplaybtn);
		// The play button stays hidden until the intro button is pressed.
		assertEquals(View.GONE, play.getVisibility());
		intro.findViewById(R.id.introbtn).performClick();
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		started(intro, GamePlayGrid.class);
		// The intro finishes itself, so backing out of the game skips it.
		assertTrue(intro.isFinishing());
	}

	@Test
	public void pauseResumesRestartsAndGoesHome() throws Exception {
		ExamLevelGrid grid = openGrid(3);
		cell(grid, 2).performClick();
		// Built from the grid's real intent and kept as a controller, so the test can drive pause
		// and resume itself.
		ActivityController<GamePlayGrid> playing = Robolectric.buildActivity(GamePlayGrid.class,
				shadowOf(grid).getNextStartedActivity()).setup();
		GamePlayGrid game = playing.get();
		game.findViewById(R.id.pause_button).performClick();
		// The pause button only starts PauseDialog. The game is paused by hand here, as the system
		// would when the dialog covers it.
		playing.pause();
		PauseDialog pause = Host.next(game, PauseDialog.class);
		int left = game.timeLeft;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds idled while paused must leave timeLeft unchanged: the clock stops on
		// pause.
		assertEquals(left, game.timeLeft);
		tap(pause, R.id.pausedialog_resume_button);
		assertTrue(pause.isFinishing());
		playing.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After resume the clock runs again, and three idled seconds take three off it.
		assertEquals(left - 3, game.timeLeft);

		// A fresh dialog is built for the home case and another for restart, so each button's
		// effect is checked on its own instance.
		pause = Robolectric.buildActivity(PauseDialog.class).setup().get();
		tap(pause, R.id.pausedialog_home_button);
		// Home finishes the game, the dialog and the level grid together.
		assertTrue(game.isFinishing() && pause.isFinishing() && grid.isFinishing());

		pause = Robolectric.buildActivity(PauseDialog.class).setup().get();
		tap(pause, R.id.pausedialog_restart_button);
		started(pause, GamePlayGrid.class);
		assertTrue(pause.isFinishing());
	}

	@Test
	public void resultScreenOffersNextOnlyAfterAPass() throws Exception {
		ExamLevelGrid grid = openGrid(3);
		// Level 2 was passed before, so its time-out counts as a pass; level 4 was not.
		AchieveDialog result = timeOut(grid, 2);
		// After a pass, next moves the game number from 2 to 3, starts the game again and finishes
		// the result screen.
		tap(result, R.id.playnext);
		assertEquals(3, GamePrefs.getExamGameNum(result));
		started(result, GamePlayGrid.class);
		assertTrue(result.isFinishing());

		result = timeOut(grid, 4);
		tap(result, R.id.playnext);
		// Level 4 had not been passed, so next is refused with a toast and nothing starts.
		assertEquals(result.getString(R.string.next_level_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());
		tap(result, R.id.playagain);
		started(result, GamePlayGrid.class);
		tap(result, R.id.playtomain);
		// Back to main finishes the result, the running game, reached through
		// GamePlayGrid.instance, and the level grid.
		assertTrue(result.isFinishing() && GamePlayGrid.instance.isFinishing() && grid.isFinishing());
	}

	/** ExamLevelGrid of bank 40 with passed levels done, opened from the level select. */
	private static ExamLevelGrid openGrid(int passed) throws Exception {
		IdiomGameActivity main = Host.launch();
		// passed − 1 is stored so that passed levels count as done; with passed 0 the value stored
		// is -1.
		GamePrefs.saveLevelPassed(main, passed - 1, 40);
		ExamLevelSelect select = Robolectric.buildActivity(ExamLevelSelect.class).setup().get();
		// Row 0 of the select screen is bank 40.
		bank(select, 0).performClick();
		ExamLevelGrid grid = Host.next(select, ExamLevelGrid.class);
		idle();
		return grid;
	}

	/** Plays level of the grid until its 60 s run out; returns the result screen. */
	private static AchieveDialog timeOut(ExamLevelGrid grid, int level) {
		cell(grid, level).performClick();
		GamePlayGrid game = Host.next(grid, GamePlayGrid.class);
		// 62 s covers the 60 s clock with margin, so the time-out has fired and started the result
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		return Host.next(game, AchieveDialog.class);
	}

	private static View bank(ExamLevelSelect select, int i) {
		// The row at the given index in levelColumn, down to its clickable itemLayout.
		return ((ViewGroup) select.findViewById(R.id.levelColumn)).getChildAt(i).findViewById(R.id.itemLayout);
	}

	private static View cell(ExamLevelGrid grid, int level) {
		// Cells carry their level number as tag, so findViewWithTag finds a level on any page; it
		// gives null for a level with no cell.
		return grid.findViewById(R.id.pageColumn).findViewWithTag(level);
	}

	private static void started(Activity from, Class<?> screen) {
		// Consumes the queued intent, so a later call sees only what was started after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	/** A press and release on the button, which reacts to touch. */
	private static void tap(Activity screen, int id) {
		// Goes through Host.touch because these buttons react to touch events, not clicks.
		Host.touch(screen.findViewById(id));
	}

	private static void idle() {
		// Runs what is already posted to the main looper, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
