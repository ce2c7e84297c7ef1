/*
 * Supplies one page of 16 level buttons for an ExamLevelGrid, where page p covers level indices
 * p*16 to p*16+15. For each open level, getView builds a picture of its 1-based number by loading
 * one image per digit and drawing them side by side on a new bitmap; locked levels get the closed
 * background and no picture. Every intermediate and result bitmap is written into the grid's
 * cachedBitmap1 to cachedBitmap5 fields, so each call overwrites what the previous call left
 * there. The tag set on each view is the level number that LevelClickListener reads.
 */
package com.pelvevan.voice.idiom_game;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.BitmapDecoder;

final class ExamLevelAdapter extends BaseAdapter {
	
	/**
	 * Zero-based page number; getView offsets every position by page*16.
	 */
	int page;
	final ExamLevelGrid grid;

	public ExamLevelAdapter(ExamLevelGrid examLevelGrid, int index) {

		this.grid = examLevelGrid;
		this.page = index;

	}

	/**
	 * Draws the one digit image at an x offset equal to its height, on a canvas four digit-widths
	 * wide, and returns that canvas bitmap, which is also held in cachedBitmap4.
	 */
	private Bitmap composeOneDigit(int i) {
		grid.cachedBitmap1 = loadDigitImage(i);
		grid.cachedBitmap4 = null;
		
		int composedBitmapWidth = grid.cachedBitmap1.getWidth()*4;
		int composedBitmapHeight = grid.cachedBitmap1.getHeight();
		
		
		try {
			grid.cachedBitmap4 = Bitmap.createBitmap(composedBitmapWidth, composedBitmapHeight,
					Config.ARGB_8888);
		} catch (OutOfMemoryError e1) {
			// 内存不足时回收后以少一行的高度重试
			while (grid.cachedBitmap4 == null) {
				System.gc();
				System.runFinalization();
				grid.cachedBitmap4 = Bitmap.createBitmap(
						composedBitmapWidth, composedBitmapHeight-1, Config.ARGB_8888);
			}
		}
		Canvas canvas = new Canvas(grid.cachedBitmap4);
		

		canvas.drawBitmap(grid.cachedBitmap1,grid.cachedBitmap1.getHeight(), 0.0F, null);
		return grid.cachedBitmap4;
	}

	/**
	 * i is the ones digit and j the tens digit. The tens image goes one digit-width in and the
	 * ones image two widths in, on a canvas four widths wide, so 12 arrives as (2, 1) and reads 1
	 * then 2 in the middle two slots.
	 */
	private Bitmap composeTwoDigits(int i, int j) {
		grid.cachedBitmap1 = loadDigitImage(j);
		grid.cachedBitmap2 = loadDigitImage(i);
		grid.cachedBitmap4 = null;
		
		int composedBitmapWidth = grid.cachedBitmap1.getWidth()*4;
		int composedBitmapHeight = Math.max(
						grid.cachedBitmap1.getHeight(),
						grid.cachedBitmap2.getHeight());
		
		
		try {
			grid.cachedBitmap4 = Bitmap.createBitmap(composedBitmapWidth, composedBitmapHeight,
					Config.ARGB_8888);
		} catch (OutOfMemoryError e1) {
			while (grid.cachedBitmap4 == null) {
				System.gc();
				System.runFinalization();
				grid.cachedBitmap4 = Bitmap.createBitmap(
						composedBitmapWidth, composedBitmapHeight-1, Config.ARGB_8888);
			}
		}
		Canvas canvas = new Canvas(grid.cachedBitmap4);
		

		canvas.drawBitmap(grid.cachedBitmap1,grid.cachedBitmap1.getWidth(), 0.0F, null);
		canvas.drawBitmap(grid.cachedBitmap2,2*grid.cachedBitmap1.getWidth(), 0.0F, null);
		return grid.cachedBitmap4;
	}

	/**
	 * i, j and k are the ones, tens and hundreds digits; 123 arrives as (3, 2, 1). On a canvas
	 * five widths wide the hundreds, tens and ones images go one, two and three widths in, all
	 * measured with the hundreds image's width, and the height is the larger of the hundreds and
	 * tens images.
	 */
	private Bitmap composeThreeDigits(int i, int j, int k) {
		grid.cachedBitmap1 = loadDigitImage(k);
		grid.cachedBitmap2 = loadDigitImage(j);
		grid.cachedBitmap3 = loadDigitImage(i);
		grid.cachedBitmap4 = null;
		
		int composedBitmapWidth = grid.cachedBitmap1.getWidth()*5;
		int composedBitmapHeight = Math.max(grid.cachedBitmap1.getHeight(),
								grid.cachedBitmap2.getHeight());
		
		
		try {
			grid.cachedBitmap4 = Bitmap.createBitmap(composedBitmapWidth, composedBitmapHeight,
					Config.ARGB_8888);
		} catch (OutOfMemoryError localOutOfMemoryError) {
			while (grid.cachedBitmap4 == null) {
				System.gc();
				System.runFinalization();
				grid.cachedBitmap4 = Bitmap.createBitmap(
						composedBitmapWidth, composedBitmapHeight-1, Config.ARGB_8888);
			}
		}
		Canvas canvas = new Canvas(grid.cachedBitmap4);
		

		canvas.drawBitmap(grid.cachedBitmap1,grid.cachedBitmap1.getWidth(), 0.0F, null);
		canvas.drawBitmap(grid.cachedBitmap2,2*grid.cachedBitmap1.getWidth(), 0.0F, null);
		canvas.drawBitmap(grid.cachedBitmap3,3*grid.cachedBitmap1.getWidth(), 0.0F, null);
		return grid.cachedBitmap4;
	}

	/**
	 * Maps a single digit from 0 to 9 to its image resource and decodes it; the bitmap is both
	 * returned and kept in cachedBitmap5. Any other value leaves resId at -1.
	 */
	private Bitmap loadDigitImage(int i) {
		
		int resId = -1;
		switch (i) {
		case 0:
			resId = R.drawable.jq_0;
			break;
		case 1:
			resId = R.drawable.jq_1;
			break;
		case 2:
			resId = R.drawable.jq_2;
			break;
		case 3:
			resId = R.drawable.jq_3;
			break;
		case 4:
			resId = R.drawable.jq_4;
			break;
		case 5:
			resId =R.drawable.jq_5;
			break;
		case 6:
			resId = R.drawable.jq_6;
			break;
		case 7:
			resId =R.drawable.jq_7;
			break;
		case 8:
			resId = R.drawable.jq_8;
			break;
		case 9:
			resId = R.drawable.jq_9;
			break;
		}
		grid.cachedBitmap5 = BitmapDecoder
				.decodeBitmapFromResource(grid, resId);
		return grid.cachedBitmap5;
	}

	@Override
	public final int getCount() {

		// Every page shows 16 slots, matching the page*16 offsets used in getView.
		return 16;
	}

	@Override
	public final Object getItem(int position) {

		// No item objects are exposed; each view is built from its position alone.
		return null;
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		// Views are built once. A view passed back in may have shown another level, so every view
		// is bound to position below.
		if (view == null) {
			view = new ImageView(grid);

			// The square side is 18% of screenWidth, rounded: 720 gives 129.6 + 0.5, truncated to
			// 130.
			int i = (int) (GameConstants.screenWidth * 0.18f + 0.5f);

			grid.itemLayoutParams = new AbsListView.LayoutParams(i, i);
			view.setLayoutParams(grid.itemLayoutParams);
			// The listener is attached only when the view is created and reads the level from the
			// tag, so rebinding a view only has to update the tag.
			view.setOnClickListener(new LevelClickListener(this));
		}
		ImageView iv = (ImageView) view;
		int index = page * 16+ position;
		
		boolean locked;

		// Index 0 is always open; any other index opens once it is no greater than the passed
		// value stored for the current playing level. With a stored value of 3, indices 0 to 3
		// (levels 1 to 4) are open and index 4 is locked.
		if (index == 0
				|| index <= GamePrefs.getPassedLevel(grid,
						GamePrefs.getPlayingLevel(grid)))
			locked = false;
		else
			locked = true;

		Bitmap bm = null;
		if (!locked) {
			iv.setBackgroundDrawable(grid.openDrawable);
			int num = page * 16 + position + 1;
			// The digit count picks the composer, which takes digits lowest first: 27 has two
			// characters and calls composeTwoDigits(7, 2). A number of four or more digits matches
			// no case and leaves bm null.
			switch (String.valueOf(num).length()) {
			case 1:
				bm = composeOneDigit(num);
				break;
			case 2:
				bm = composeTwoDigits(num % 10,
						num / 10 % 10);
				break;
			case 3:
				bm = composeThreeDigits(num % 10, num / 10 % 10,
						num / 100 % 10);
				break;
			}

			iv.setClickable(true);
		} else {
			iv.setBackgroundDrawable(grid.closedDrawable);
			// Not clickable, so touches on a locked level do not reach the listener.
			iv.setClickable(false);
		}
		// bm stays null for a locked level, which clears a recycled view's number.
		iv.setImageBitmap(bm);
		// The 1-based level number, the same value as num for an open level.
		iv.setTag(page * 16 + position + 1);

		return view;
	}

}
