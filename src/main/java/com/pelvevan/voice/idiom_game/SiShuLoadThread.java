/*
 * Loads the idiom lists for levels 1, 2 and 3 into SiShuMain off the main thread, then sends
 * message 3 so its handler builds the adapter.
 */
package com.pelvevan.voice.idiom_game;

import com.pelvevan.voice.idiom_game.data.IdiomDao;

class SiShuLoadThread extends Thread {
    private final SiShuMain activity;

    SiShuLoadThread(SiShuMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.juniorList = IdiomDao.findByLevel(1);
        this.activity.middleList = IdiomDao.findByLevel(2);
        this.activity.seniorList = IdiomDao.findByLevel(3);
        this.activity.handler.sendEmptyMessage(3);
    }
}
