/*
 * Turns the grid's character cells into buttons with hidden text and plays a start animation on
 * them after each data change. notifyDataSetChanged sets a flag that makes getView build fresh
 * buttons, each with its own AnimationEndListener. The flag clears once the last position has been
 * built. Each getView call also leaves its button in the grid's shared actionButton field.
 */
package com.pelvevan.voice.idiom_game;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

final class AnimatedGridAdapter extends BaseAdapter {
	/**
	 * Set by notifyDataSetChanged; while true, recycled views are ignored so every cell gets a new
	 * animated button.
	 */
	private boolean animating = false;
	final GamePlayGrid grid;

	AnimatedGridAdapter(GamePlayGrid gamePlayGrid) {
		this.grid = gamePlayGrid;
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
		if ((convertView == null) || (this.animating)) {
			this.grid.actionButton = new Button(this.grid);
			// Layout params are built once, square at iconSize, and shared by every button this
			// adapter creates.
			if (this.grid.cellLayoutParams == null)
				this.grid.cellLayoutParams = new AbsListView.LayoutParams(
						this.grid.iconSize, this.grid.iconSize);
			this.grid.actionButton.setLayoutParams(this.grid.cellLayoutParams);
			this.grid.actionButton.setTag(row);
			this.grid.actionButton.setBackgroundDrawable(this.grid.cellBgDefault);
			
			this.grid.actionButton.setGravity(Gravity.CENTER_VERTICAL);
			this.grid.actionButton.setTextColor(Color.TRANSPARENT);
			this.grid.actionButton.setText(this.grid.cellChars.get(row));
			this.grid.actionButton.setClickable(false);
			this.grid.actionButton.setFocusable(false);
			if (this.animating) {
				Animation startAnimation = AnimationUtils.loadAnimation(
						this.grid, R.anim.game_start_animation);
				this.grid.actionButton.startAnimation(startAnimation);
				startAnimation
						.setAnimationListener(new AnimationEndListener(this));
			}
			// Once the last position is built, the animated pass ends and later calls reuse views;
			// with 16 cells, building position 15 clears the flag.
			if (row == -1 + getCount())
				this.animating = false;
			convertView = this.grid.actionButton;
		} else {
			// A recycled button is returned as it is; its text and tag are not rebound to this
			// row.
			this.grid.actionButton = ((Button) convertView);
			convertView = this.grid.actionButton;
		}
		return convertView;
	}

	public void notifyDataSetChanged() {
		this.animating = true;
		super.notifyDataSetChanged();
	}
}
