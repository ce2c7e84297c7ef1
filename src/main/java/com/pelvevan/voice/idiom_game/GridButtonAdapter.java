/*
 * Shows the grid's character cells as styled, non-clickable buttons and hides each cell whose
 * character appears in the grid's usedChars list. getView styles a button only when there is none
 * to reuse, then binds text, tag and visibility for the row. Each call leaves its button in the
 * grid's shared actionButton field. notifyDataSetChanged refreshes only once both usedChars and
 * cellChars exist.
 */
package com.pelvevan.voice.idiom_game;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;

final class GridButtonAdapter extends BaseAdapter {
	final GamePlayGrid grid;

	GridButtonAdapter(GamePlayGrid gamePlayGrid) {
		this.grid = gamePlayGrid;
	}

	/**
	 * Scans usedChars in order, comparing with equals; a null list counts as holding nothing, and
	 * an empty one returns false at once.
	 */
	private boolean contains(String text) {
		if (this.grid.usedChars == null)
			return false;
		for (int i = 0;; ++i)
			if (i >= this.grid.usedChars.size())
				return false;
			else if (text.equals(this.grid.usedChars.get(i)))
				return true;
	}

	public int getCount() {
		return this.grid.cellCount;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int row, View convertView, ViewGroup parent) {
		this.grid.actionButton = null;
		// Only a newly created button is styled. Every button, recycled ones too, is bound to
		// row below.
		if (convertView == null) {
			this.grid.actionButton = new Button(this.grid);
			// Fresh square params at iconSize are made for each new button and also stored in the
			// grid's cellLayoutParams.
			this.grid.cellLayoutParams = new AbsListView.LayoutParams(
					this.grid.iconSize, this.grid.iconSize);
			this.grid.actionButton.setLayoutParams(this.grid.cellLayoutParams);
			this.grid.actionButton.setBackgroundDrawable(this.grid.cellBgDefault);
			// Padding is the screen width * 0.002 rounded to the nearest int. For example, a width
			// of 1000 gives (int)(0.5 + 2.0) = 2 px.
			this.grid.actionButton.setPadding(
					(int) (0.5F + GameConstants.screenWidth * 0.002F),
					(int) (0.5F + GameConstants.screenWidth * 0.002F), 0, 0);
			
			// Playing levels 40 to 43 each pick a text colour; any other level keeps the button's
			// default colour.
			if (GamePrefs.getPlayingLevel(this.grid) == 42) {
				this.grid.actionButton.setTextColor(this.grid.getResources()
						.getColor(R.color.yellow));
			} else if (GamePrefs.getPlayingLevel(this.grid) == 40){
				this.grid.actionButton.setTextColor(this.grid.getResources()
						.getColor(R.color.white));
			} else if (GamePrefs.getPlayingLevel(this.grid) == 41){
				this.grid.actionButton.setTextColor(this.grid.getResources()
						.getColor(R.color.deepskyblue));
			} else if (GamePrefs.getPlayingLevel(this.grid) == 43){
				this.grid.actionButton.setTextColor(this.grid.getResources()
						.getColor(R.color.red));
			}
			
			this.grid.actionButton.setTypeface(Typeface.SANS_SERIF);
			this.grid.actionButton.setShadowLayer(10.0F, 5.0F, 5.0F,
					this.grid.getResources().getColor(R.color.black));
			this.grid.actionButton.setTextSize(this.grid.fontSize);
			this.grid.actionButton.setClickable(false);
			this.grid.actionButton.setFocusable(false);
		} else {
			this.grid.actionButton = ((Button) convertView);
		}
		// row is a 0-based index into cellChars, and the tag carries that same index on the
		// button.
		this.grid.actionButton.setText(this.grid.cellChars.get(row));
		this.grid.actionButton.setTag(row);
		// The match is by text, so a used character hides every cell that shows the same
		// character.
		this.grid.actionButton.setVisibility(contains(this.grid.cellChars.get(row))
				? View.GONE : View.VISIBLE);
		return this.grid.actionButton;
	}

	public void notifyDataSetChanged() {
		// Skipping the refresh keeps getView from reading cellChars while it is null.
		if ((this.grid.usedChars == null) || (this.grid.cellChars == null)) {
			return;
		}
		super.notifyDataSetChanged();
	}
}
