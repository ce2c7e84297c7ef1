/*
 * Keeps a seconds counter running for GamePlayGrid: message 5 adds one to the owner's
 * secondsSinceMatch and schedules itself again, so once sent it repeats every second until
 * removed.
 */
package com.pelvevan.voice.idiom_game;

import android.os.Handler;
import android.os.Message;

/**
 * A self-rescheduling one-second tick. Each message adds one to secondsSinceMatch and posts the
 * next, so the count is the number of seconds since updateClickBonus last zeroed it and sent the
 * first tick.
 */
class DoubleClickHandler extends Handler {
	final GamePlayGrid owner;

	DoubleClickHandler(GamePlayGrid owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5:
			this.owner.secondsSinceMatch += 1;
			// Dropping any pending tick before posting the next keeps a single tick in flight,
			// even if 5 was also sent from elsewhere.
			this.owner.doubleClickHandler.removeMessages(5);
			this.owner.doubleClickHandler.sendEmptyMessageDelayed(5, 1000L);
			break;
		}
	}
}
