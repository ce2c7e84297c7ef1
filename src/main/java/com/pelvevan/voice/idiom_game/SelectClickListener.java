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

		// The tag must be the page index as an Integer.
		int page = (Integer) v.getTag();

		// A closed page shows a toast instead of opening.
		if (ExamLevelSelect.isLevelOpen(select, page)) {
			select.openLevelGrid(page);
		} else {
			CustomToast.show(select, select.getResources().getText(
					R.string.gplnc));
		}
	}

}
