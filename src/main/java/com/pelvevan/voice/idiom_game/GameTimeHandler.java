/*
 * Drives the game clock with message 4, which posts itself again each second while timeLeft counts
 * down and is drawn on timeBar. When time runs out it stops the clock and opens AchieveDialog for
 * a result, passing whether the level counts as passed and the owner's doubleClickCount.
 */
package com.pelvevan.voice.idiom_game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvevan.voice.idiom_game.data.GamePrefs;

/**
 * One-second countdown. Starting from 60, the bar shows 59 down to 0. The tick that finds 0 leaves
 * timeLeft at -1 and opens AchieveDialog, about 61 s after the first message unless bonuses extend
 * it.
 */
class GameTimeHandler extends Handler {
	final GamePlayGrid owner;

	GameTimeHandler(GamePlayGrid owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			// the game ends on the tick after the counter has reached zero
			if (this.owner.timeLeft-- == 0) {
				// Removing message 4 here leaves no tick behind, so the clock stays stopped while
				// the result screen is open.
				this.owner.timeHandler.removeMessages(4);
				Intent intent = new Intent(this.owner, AchieveDialog.class);
				intent.putExtra("game_over", false);
				// On timeout, game_over stays false unless the exam number is within the passed
				// count for this level and the max passed level has reached it.
				if ((GamePrefs.getExamGameNum(this.owner) <= GamePrefs
						.getPassedLevel(this.owner, GamePrefs.getPlayingLevel(this.owner)))
						&& (GamePrefs.getMaxPassedLevel(this.owner) >= GamePrefs.getPlayingLevel(this.owner))) {
					// For example, exam 2 with 1 passed on this level gives 2 <= 1, which is
					// false, so a timeout reports not passed.
					intent.putExtra("game_over", true);
				}
				intent.putExtra("double_click_time", this.owner.doubleClickCount);
				// The result comes back to onActivityResult, which finishes the game screen.
				this.owner.startActivityForResult(intent, 0);
			} else {
				// Removing the pending tick first keeps a single tick in flight.
				this.owner.timeHandler.removeMessages(4);
				this.owner.timeHandler.sendEmptyMessageDelayed(4, 1000L);
				this.owner.timeBar.setProgress(this.owner.timeLeft);
				return;
			}
		}
	}
}
