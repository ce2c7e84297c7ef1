/*
 * Runs SiShuMain's grid updates. Code 3 comes from SiShuLoadThread once the three level lists are
 * loaded and creates the adapter; codes 0 to 2 show the junior, middle or senior list, and code 4
 * shows the latest search results. While the adapter is still null, codes 0 to 2 and 4 return
 * without touching the grid.
 */
package com.pelvevan.voice.idiom_game;

import android.os.Handler;
import android.os.Message;

class SiShuHandler extends Handler {
    private final SiShuMain activity;

    SiShuHandler(SiShuMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (this.activity.adapter == null) {
                    return;
                }
                this.activity.adapter.updateItems(this.activity.juniorList);
                break;
            case 1:
                if (this.activity.adapter == null) {
                    return;
                }
                this.activity.adapter.updateItems(this.activity.middleList);
                break;
            case 2:
                if (this.activity.adapter == null) {
                    return;
                }
                this.activity.adapter.updateItems(this.activity.seniorList);
                break;
            case 3:
                this.activity.adapter = new TextListAdapter(this.activity);
                this.activity.adapter.setItems(this.activity.juniorList);
                // Switching to tab 1 and back makes tab 0 a fresh selection, because TabHost does
                // not report re-selecting the current tab.
                this.activity.tabHost.setCurrentTab(1);
                this.activity.tabHost.setCurrentTab(0);
                break;
            case 4:
                if (this.activity.adapter == null) {
                    return;
                }
                this.activity.adapter.updateItems(this.activity.searchResults);
                break;
            default:
                break;
        }
        // Runs for each code that did not return and re-attaches the adapter to the grid.
        this.activity.gridView.setAdapter(this.activity.adapter);
        this.activity.gridView.invalidate();
    }
}
