/*
 * Snaps a horizontal scroll view to whole pages once a touch lifts or is cancelled, after the
 * normal scroll handling has already run. setPages must come first, because with a page width of 0
 * no snapping happens. When the hosting context is ExamLevelGrid, the chosen page index is handed
 * to it through a static call.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.pelvevan.voice.idiom_game.ExamLevelGrid;

/**
 * Horizontal scroll view in pages: a touch that ends between pages settles on the nearest one.
 * On ExamLevelGrid that page is reported through ExamLevelGrid.setSelectedPage.
 */
public class CustomerHScrollView extends HorizontalScrollView {

	/**
	 * Both stay 0 until setPages; while pageWidth is 0, touches scroll freely and scrollToPage
	 * always goes to x 0.
	 */
	private int pages, pageWidth;

	public CustomerHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the page count and the width of one page step in px. */
	public void setPages(int count, int pageWidth) {
		this.pages = count;
		this.pageWidth = pageWidth;
	}

	/** Scrolls to page (0-based). */
	public void scrollToPage(int page) {
		scrollTo(page * pageWidth, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pageWidth > 0) {
			// Rounds to the nearest page and clamps it to 0..pages-1: a pageWidth of 300 and
			// scrollX of 460 give (460 + 150) / 300 = 2, so the view settles at x 600; with pages
			// at 0 the clamp still yields page 0.
			int page = Math.max(0, Math.min(pages - 1, (getScrollX() + pageWidth / 2) / pageWidth));
			smoothScrollTo(page * pageWidth, 0);
			if (getContext() instanceof ExamLevelGrid)
				ExamLevelGrid.setSelectedPage(page);
		}
		return handled;
	}
}
