/*
 * On each tab switch, moves the main grid view to its top at once. It then sends the current tab
 * index to the main handler as the message code.
 */
package com.pelvevan.voice.idiom_game;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	final SiShuMain main;

	TabChangeListener(SiShuMain siShuMain) {
		this.main = siShuMain;
	}

	/**
	 * 取得选择的标签
	 */
	@Override
	public void onTabChanged(String tabId) {
		this.main.gridView.smoothScrollToPositionFromTop(0, 0, 0);
		// Uses the current tab index, not tabId; only indexes 0 to 2 send a message.
		switch (this.main.tabHost.getCurrentTab()) {
		case 0:
			this.main.handler.sendEmptyMessage(0);
			break;
		case 1:
			this.main.handler.sendEmptyMessage(1);
			break;
		case 2:
			this.main.handler.sendEmptyMessage(2);
			break;
		}
	}
}
