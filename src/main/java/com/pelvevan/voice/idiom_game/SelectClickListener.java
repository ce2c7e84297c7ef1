package com.pelvevan.voice.idiom_game;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelvevan.voice.idiom_game.util.CustomToast;

final class SelectClickListener implements OnClickListener {

	final ExamLevelSelect select;

	SelectClickListener(ExamLevelSelect examLevelSelect) {
		this.select = examLevelSelect;
	}

	@Override
	public final void onClick(View v) {

		// The tag must be the bank's level code, 40 to 43, as an Integer.
		int level = (Integer) v.getTag();

		// A closed bank shows a toast instead of opening.
		if (ExamLevelSelect.isLevelOpen(select, level)) {
			select.openLevelGrid(level);
		} else {
			CustomToast.show(select, select.getResources().getText(
					R.string.gplnc));
		}
	}

}
