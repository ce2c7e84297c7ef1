package com.pelvevan.voice.idiom_game.util;

/**
 * Receives the Weibo sign-in state and the share result.
 */
public interface AuthCallback {

    /** The share finished; true when it was posted. */
    void onAuthDone(boolean result);

    /** The sign-in finished with errCode, 0 on success; returns true when handled. */
    boolean handleAuthState(int errCode);
}
