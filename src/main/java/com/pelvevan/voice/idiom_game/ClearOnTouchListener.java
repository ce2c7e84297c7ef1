/*
 * Clears the main screen's search box whenever it is touched while it holds text.
 */
package com.pelvevan.voice.idiom_game;

import android.view.MotionEvent;
import android.view.View;

final class ClearOnTouchListener implements View.OnTouchListener {
	final SiShuMain main;

	ClearOnTouchListener(SiShuMain siShuMain) {
		this.main = siShuMain;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!this.main.searchInput.getText().toString().equals(""))
			this.main.searchInput.setText("");
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
