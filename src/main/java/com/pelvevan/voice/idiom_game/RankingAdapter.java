/*
 * Renders leaderboard rows from the RAKING screen's rankData, a list of maps read by the keys
 * "_id", "yh", "zc" and "fs". Each row shows a 1-based rank, the "yh" text, a rank name that
 * GamePrefs derives from the Integer "zc", and the "fs" text. When a row's "_id" matches this
 * device's id, the same values also go into the screen's own summary views and share fields. Those
 * fields therefore update only when that row is drawn.
 */
package com.pelvevan.voice.idiom_game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.data.GamePrefs;

import java.util.HashMap;

public final class RankingAdapter extends BaseAdapter {
	final RAKING ranking;

	public RankingAdapter(RAKING raking) {
		this.ranking = raking;
	}

	public int getCount() {
		return this.ranking.rankData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is never reused.
		View view = LayoutInflater.from(this.ranking).inflate(R.layout.item_ranking, null);
		TextView rankIndex = (TextView) view.findViewById(R.id.rank_index);
		TextView rankName = (TextView) view.findViewById(R.id.rank_name);
		TextView rankLevel = (TextView) view.findViewById(R.id.rank_level);
		TextView rankScore = (TextView) view.findViewById(R.id.rank_score);

		if (this.ranking.rankData.size() < pos)
			view = null;
		else {
			if (((HashMap) ranking.rankData.get(pos)).get("_id").toString()
					.equals(GamePrefs.getDeviceId(this.ranking))) {
				// For example, the device's entry at pos 4 sets both the rank text and shareTitle
				// to "5".
				this.ranking.rankIndexView.setText(String.valueOf(pos + 1));
				this.ranking.shareTitle = String.valueOf(pos + 1);
				this.ranking.shareScore = ((HashMap) this.ranking.rankData.get(pos))
						.get("fs").toString();
				// shareFooter gets the same rank name that the level view shows.
				this.ranking.shareFooter = GamePrefs.getRankName(
						((Integer) ((HashMap) this.ranking.rankData.get(pos))
								.get("zc")).intValue(), this.ranking);

				this.ranking.rankNameView.setText(((HashMap) this.ranking.rankData
						.get(pos)).get("yh").toString());
				this.ranking.rankLevelView.setText(GamePrefs.getRankName(
						((Integer) ((HashMap) this.ranking.rankData.get(pos))
								.get("zc")).intValue(), this.ranking));
				this.ranking.rankScoreView.setText(((HashMap) this.ranking.rankData
						.get(pos)).get("fs").toString());
			}

			rankIndex.setText(String.valueOf(pos + 1));
			rankName.setText(((HashMap) this.ranking.rankData.get(pos))
					.get("yh").toString());
			rankLevel.setText(GamePrefs.getRankName(
					((Integer) ((HashMap) this.ranking.rankData.get(pos))
							.get("zc")).intValue(), this.ranking));
			rankScore.setText(((HashMap) this.ranking.rankData.get(pos))
					.get("fs").toString());
		}
		return view;
	}
}
