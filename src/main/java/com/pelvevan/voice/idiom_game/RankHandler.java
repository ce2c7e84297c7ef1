/*
 * Attaches the ranking adapter when RAKING sends message 0, creating RankingAdapter on the first
 * such message and reusing it afterwards; other codes do nothing.
 */
package com.pelvevan.voice.idiom_game;

import android.os.Handler;
import android.os.Message;

class RankHandler extends Handler {
    private final RAKING activity;

    RankHandler(RAKING activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (this.activity.rankAdapter == null) {
                    this.activity.rankAdapter = new RankingAdapter(this.activity);
                }
                this.activity.rankList.setAdapter(this.activity.rankAdapter);
                // Notifies the adapter so the list redraws after each resume.
                this.activity.rankAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
