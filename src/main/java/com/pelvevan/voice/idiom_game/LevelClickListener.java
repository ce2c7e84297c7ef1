/*
 * Opens the level tapped on an ExamLevelGrid page when the device is online, after saving the
 * tapped level number through GamePrefs; when offline it only shows the network toast.
 */
package com.pelvevan.voice.idiom_game;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.CustomToast;

final class LevelClickListener implements OnClickListener {

	final ExamLevelAdapter adapter;

	LevelClickListener(ExamLevelAdapter examLevelAdapter) {
		this.adapter = examLevelAdapter;
	}

	@Override
	public final void onClick(View v) {

		int level = (Integer) v.getTag();
		
		if (GamePrefs.isNetworkConnected(adapter.grid)) {
            GamePrefs.setExamGameNum(adapter.grid, level);
            // Level 1 under playing level 40 goes to FirstEnterActivity, and every other
            // combination goes to GamePlayGrid.
            if (GamePrefs.getExamGameNum(adapter.grid)==1 && GamePrefs.getPlayingLevel(adapter.grid)==40) {
                ExamLevelGrid.openActivity(adapter.grid,FirstEnterActivity.class);
            } else {
                ExamLevelGrid.openActivity(adapter.grid,GamePlayGrid.class);
            }
		} else {
			CustomToast.show(adapter.grid, adapter.grid.getResources()
					.getString(R.string.network_invaild));
		}
	}

}
