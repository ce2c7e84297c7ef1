/*
 * Applies the events GamePlayGrid receives to its shared fields on this handler's thread. Message
 * 2 is the loader's result: it merges the three pools into idiomPool, fills cellChars and
 * remainingWords, shows the grid and only then hands shake events to the owner. Voice results are
 * split into the character queue and checked. A strong shake reshuffles the cells onto
 * shuffledAdapter, 3103 switches back to gridAdapter with the selection cleared, and a light shake
 * only toasts a hint.
 */
package com.pelvevan.voice.idiom_game;

import android.os.Handler;
import android.os.Message;

import com.pelvevan.voice.idiom_game.util.CustomToast;

import java.util.Collections;

/**
 * Created in the activity constructor, so it runs on the main thread. It applies loader results,
 * voice results and shake events to the owner.
 */
class GameDataHandler extends Handler {
	final GamePlayGrid owner;

	GameDataHandler(GamePlayGrid owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case GamePlayGrid.MSG_VOICE_RESULT_HIT:
			// The text comes from the message's "voice_result_msg" extra, and stripPunctuation
			// runs before it is shown, queued or checked, so punctuation never reaches the queue.
			String voiceResult = GamePlayGrid
					.stripPunctuation(msg.getData().getString(
							"voice_result_msg"));
			this.owner.messageText.setText(GamePlayGrid
					.stripPunctuation(voiceResult));
			// Characters are queued one by one, and checkAnswer clears the queue only after a
			// match.
			for (int i = 0; i < voiceResult.length(); i++) {
				this.owner.voiceQueue.add(voiceResult.substring(i, i + 1));
			}
			owner.checkAnswer(voiceResult, true, false);
			break;
		// Returns to the unshuffled gridAdapter, and the selection is dropped along with the
		// switch so no half-made choice survives the redraw.
		case 3103:
			if ((this.owner.shuffledAdapter == null)
					|| (this.owner.gridView == null)
					|| (this.owner.shuffledAdapter == null))
				return;

			this.owner.selectedCells.clear();
			this.owner.selectedText = "";

			this.owner.gridView.setAdapter(this.owner.gridAdapter);
			this.owner.gridAdapter.notifyDataSetChanged();
			break;
		case GamePlayGrid.MSG_LIGHT_SHAKE:
			CustomToast.show(this.owner, this.owner.getResources().getText(
					R.string.hint_shuffling));
			break;
		case GamePlayGrid.MSG_SHAKE_DETECTED:
			if ((this.owner.shuffledAdapter == null)
					|| (this.owner.gridView == null)
					|| (this.owner.shuffledAdapter == null))
				return;
			// cellChars is shuffled in place, and the current selection is kept.
			Collections.shuffle(this.owner.cellChars);
			// Showing shuffledAdapter and notifying it redraws the cells in the new order of
			// cellChars.
			this.owner.gridView.setAdapter(this.owner.shuffledAdapter);
			this.owner.shuffledAdapter.notifyDataSetChanged();
			break;
		// Runs once the loader has filled pool1 to pool3. cellChars and remainingWords are only
		// appended to, so they must start empty for the cut to cellCount to keep only this load's
		// characters.
		case 2:
			boolean success = false;
			if ((this.owner.pool1 != null) && !this.owner.pool1.isEmpty()) {
				// idiomPool becomes pool1 itself, so the addAll calls and later removals also
				// change pool1.
				this.owner.idiomPool = this.owner.pool1;
			}
			if ((this.owner.pool2 != null) && (!this.owner.pool2.isEmpty())) {
				this.owner.idiomPool.addAll(this.owner.pool2);
			}
			if ((this.owner.pool3 != null) && (!this.owner.pool3.isEmpty())) {
				this.owner.idiomPool.addAll(this.owner.pool3);
			}
			if (this.owner.idiomPool != null) {
				Collections.shuffle(this.owner.idiomPool);
				// Kept as a float so cellTotal / 4 keeps its fraction for ceil: 16 cells give 4
				// idioms and 16 characters, with nothing cut because 16 % 4 is 0.
				float cellTotal = this.owner.cellCount;
				// Keeps ceil(cellCount / 4) idioms of four characters each, then cuts cellChars
				// down to cellCount. The cut happens before the shuffle, so the dropped characters
				// all belong to the last idiom, which is then removed. For example, 18 cells keep
				// 5 idioms, their 20 characters become 18, and 4 idioms remain solvable.
				while (this.owner.idiomPool.size() > (int) Math
						.ceil(cellTotal / 4.0F)) {
					this.owner.idiomPool.remove(this.owner.idiomPool.size() - 1);
				}
				// Needs at least ceil(cellCount / 4) idioms of four or more characters each; with
				// fewer, get or substring throws.
				for (int c = 0; c < (int) Math.ceil(cellTotal / 4.0F); c++) {
					for (int r = 0; r < 4; r++) {
						this.owner.cellChars.add(this.owner.idiomPool.get(c)
								.getIdiom().substring(r, r + 1));
					}
				}

				while (this.owner.cellChars.size() > this.owner.cellCount) {
					this.owner.cellChars.remove(this.owner.cellChars.size() - 1);
				}

				Collections.shuffle(this.owner.cellChars);

				if (cellTotal % 4.0F != 0.0F) {
					this.owner.idiomPool.remove(this.owner.idiomPool.size() - 1);
				}
				// remainingWords holds each idiom plus its mark, if any, and voice matching
				// searches it.
				for (int i = 0; i < this.owner.idiomPool.size(); i++) {
					this.owner.remainingWords.add(this.owner.idiomPool.get(i)
							.getIdiom());
					if (this.owner.idiomPool.get(i).getMark() != null) {
						this.owner.remainingWords.add(this.owner.idiomPool
								.get(i).getMark());
					}
				}

				success = true;
			}
			if ((!success) && (this.owner.loaderThread.isAlive())) {
				this.owner.loaderThread.interrupt();
				// A thread starts only once, so the load runs again on a new one.
				new Thread(this.owner.loaderThread).start();
			}
			// This runs even when loading failed.
			this.owner.applyLevelStyle();
			// gridAdapter lays out cellChars as shuffled above, and the owner starts receiving
			// shakes only after this point.
			this.owner.gridView.setAdapter(this.owner.gridAdapter);
			this.owner.shakeDetector.setShakeListener(this.owner);
			break;
		}
	}
}
