/*
 * Checks the main menu's startup lock and its exit prompt. The activity is driven step by step,
 * from create to resume, so the buttons can be seen locked before the entrance animation. It is
 * then made visible and the looper advanced one second for the animation to end. The back key must
 * show a dialog whose no button keeps the activity and whose yes button finishes it.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void buttonsUnlockAfterEntranceAndBackAsksBeforeExit() throws Exception {
		Host.start();
		// setup() is not used here because it would make the activity visible at once.
		ActivityController<IdiomGameActivity> screen = Robolectric.buildActivity(IdiomGameActivity.class)
				.create().start().resume();
		IdiomGameActivity main = screen.get();
		assertFalse(main.levelButton.isClickable());
		assertFalse(main.rankButton.isClickable());
		// The host runs the entrance animation on the first frame drawn.
		screen.visible();
		// One second of looper time lets the animation end and unlock the buttons.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.levelButton.isClickable());
		assertTrue(main.rankButton.isClickable());
		assertTrue(main.findViewById(R.id.about_entrance).isClickable());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exit_no_bt).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press shows a new dialog, taken again as the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes_bt).performClick();
		assertTrue(main.isFinishing());
	}
}
